// Stand-in for the engine class net.minecraft.world.entity.ai.village.poi.PoiRecord: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.ai.village.poi;

import net.minecraft.core.BlockPos;

/** A point of interest: its position (m_27257_) and type. */
public record PoiRecord(BlockPos m_27257_, PoiType type) {
}
