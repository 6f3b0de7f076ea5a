// Stand-in for the engine class net.minecraft.world.entity.ai.village.poi.PoiManager: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.ai.village.poi;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;

/** A level's points of interest: one bed POI per bed, at the half placed first. */
public class PoiManager {
    /** Which POIs a query takes by whether they are claimed; nothing claims them here, so all count. */
    public enum Occupancy {
        ANY
    }

    private final Map<BlockPos, PoiRecord> records = new LinkedHashMap<>();
    private final Map<BlockPos, BlockPos> otherHalf = new HashMap<>();

    /** POIs whose type passes the test, within radius blocks (straight-line distance) of center. */
    public Stream<PoiRecord> m_27181_(Predicate<PoiType> typeTest, BlockPos center, int radius, Occupancy occupancy) {
        double max = (double) radius * radius;
        return List.copyOf(records.values()).stream()
                .filter(r -> typeTest.test(r.type()) && r.m_27257_().m_123331_(center) <= max);
    }

    /** Stand-in only: the level reports bed blocks placed and removed; a half next to a lone bed half joins it. */
    public void bedChanged(BlockPos pos, boolean placed) {
        if (placed) {
            int x = pos.m_123341_(), y = pos.m_123342_(), z = pos.m_123343_();
            for (BlockPos side : List.of(new BlockPos(x - 1, y, z), new BlockPos(x + 1, y, z), new BlockPos(x, y, z - 1), new BlockPos(x, y, z + 1))) {
                if (records.containsKey(side) && !otherHalf.containsKey(side)) {
                    otherHalf.put(side, pos);
                    otherHalf.put(pos, side);
                    return;
                }
            }
            records.put(pos, new PoiRecord(pos, PoiTypes.f_218060_));
        } else {
            BlockPos other = otherHalf.remove(pos);
            if (other != null) otherHalf.remove(other);
            if (records.remove(pos) != null && other != null) records.put(other, new PoiRecord(other, PoiTypes.f_218060_));
        }
    }
}
