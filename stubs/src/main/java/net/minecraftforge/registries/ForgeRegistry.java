// Stand-in for the engine class net.minecraftforge.registries.ForgeRegistry: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.registries;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/** Stand-in only (the mod names no registry type): entries by id, and the id of each entry. */
public class ForgeRegistry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new IdentityHashMap<>();

    /** The entry with this id, or null. */
    public T m_7745_(ResourceLocation id) {
        return byId.get(id);
    }

    /** Stand-in only: the entry's id, or null when it is not registered. */
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    /** Stand-in only: the registered ids, in registration order. */
    public Set<ResourceLocation> ids() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    /** Stand-in only: adds an entry; an id can be taken once. */
    public void register(ResourceLocation id, T value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration " + id);
        byId.put(id, value);
        keys.put(value, id);
    }
}
