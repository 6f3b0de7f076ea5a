// Stand-in for the engine class net.minecraft.world.entity.ai.village.poi.PoiTypes: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.resources.ResourceLocation;

/**
 * The engine's bed type has the id minecraft:home.
 */
public class PoiTypes {
    /** The type of bed points of interest (the mod looks for beds with it). */
    public static final PoiType f_218060_ = new PoiType(new ResourceLocation("minecraft", "f_218060_"));
}
