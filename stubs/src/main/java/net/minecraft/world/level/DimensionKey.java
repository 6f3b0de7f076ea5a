// Stand-in for the engine class net.minecraft.world.level.DimensionKey: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level;

import net.minecraft.resources.ResourceLocation;

/** Names a dimension by its id (what ServerLevel.m_46472_() returns). */
public record DimensionKey(ResourceLocation m_135782_) {
    /** Stand-in only: the one dimension the host's server has. */
    public static final DimensionKey OVERWORLD = new DimensionKey(new ResourceLocation("minecraft", "overworld"));
}
