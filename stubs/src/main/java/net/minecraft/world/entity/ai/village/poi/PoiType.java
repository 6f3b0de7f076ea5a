// Stand-in for the engine class net.minecraft.world.entity.ai.village.poi.PoiType: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.resources.ResourceLocation;

/** A kind of point of interest, known by its id. */
public record PoiType(ResourceLocation id) {
    /** Whether this is the given type. */
    public boolean m_203565_(PoiType type) {
        return equals(type);
    }
}
