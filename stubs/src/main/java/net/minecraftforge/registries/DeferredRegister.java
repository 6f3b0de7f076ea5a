// Stand-in for the engine class net.minecraftforge.registries.DeferredRegister: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

/** Entries a mod declares up front; they are created when the registries fill, if the register was attached to a bus. */
public class DeferredRegister<T> {
    private static final List<DeferredRegister<?>> ATTACHED = new ArrayList<>();

    private final ForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<?>, Supplier<?>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    /** Declares an entry; its supplier runs when the registry fills. */
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>(new ResourceLocation(modId, name));
        entries.put(object, supplier);
        return object;
    }

    /** Attaches the register to the mod bus, so the registry fill creates its entries. */
    public void register(IEventBus bus) {
        // The bus is ignored here. Forge adds a listener to it that fills the entries during the
        // registry event.
        if (!ATTACHED.contains(this)) ATTACHED.add(this);
    }

    /**
     * Stand-in only: the registry fill the loader runs after constructing mods. Creates the entries of
     * every attached register, in attach and declaration order; entries already made stay (a second boot).
     */
    @SuppressWarnings("unchecked")
    public static void fillAll() {
        for (DeferredRegister<?> register : new ArrayList<>(ATTACHED)) {
            for (Map.Entry<RegistryObject<?>, Supplier<?>> e : register.entries.entrySet()) {
                RegistryObject<Object> object = (RegistryObject<Object>) e.getKey();
                if (object.isPresent()) continue;
                Object value = e.getValue().get();
                ((ForgeRegistry<Object>) register.registry).register(object.getId(), value);
                object.set(value);
            }
        }
    }
}
