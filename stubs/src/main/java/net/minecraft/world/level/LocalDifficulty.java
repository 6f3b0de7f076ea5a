// Stand-in for the engine class net.minecraft.world.level.LocalDifficulty: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

/** How hard the world is at a place (what ServerLevel.m_6436_ returns): the place and the day it was asked on. */
public record LocalDifficulty(BlockPos pos, long day) {
}
