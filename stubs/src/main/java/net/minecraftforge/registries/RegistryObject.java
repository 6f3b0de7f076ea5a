// Stand-in for the engine class net.minecraftforge.registries.RegistryObject: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

/** A registry entry that exists once its DeferredRegister has filled it. */
public class RegistryObject<T> implements java.util.function.Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) {
        this.id = id;
    }

    /** The entry; throws while it is not registered yet. */
    @Override
    public T get() {
        // This throws IllegalStateException, where Forge throws NullPointerException.
        if (value == null) throw new IllegalStateException("Not registered yet: " + id);
        return value;
    }

    /** Stand-in only: the entry's id. */
    public ResourceLocation getId() {
        return id;
    }

    boolean isPresent() {
        return value != null;
    }

    void set(T value) {
        this.value = value;
    }
}
