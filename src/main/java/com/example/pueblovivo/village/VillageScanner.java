/*
 * Builds a candidate VillageMemory from the area around a position. scanEnvironment counts live
 * villagers and iron golems in a box and takes bed positions from bed POIs, or from a budgeted
 * ring scan when none exist. It then derives a center and radius from the villagers and beds.
 * findOrCreate rejects scans below the villager or bed minimum and seeds food, security,
 * prosperity and fear from the counts. The result is not stored here.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.AABB;

public final class VillageScanner {
    private VillageScanner() {
    }

    public static Optional<VillageMemory> findOrCreate(ServerLevel level, BlockPos origin, int maxRadius) {
        // Uses the smaller of the configured radius and maxRadius, with a floor of 16.
        int radius = Math.max(16, Math.min(PuebloConfig.villageRadius.get(), maxRadius));
        // At least one villager is always required. Beds may be zero when the minimum allows it.
        int minVillagers = Math.max(1, PuebloConfig.minVillagersForVillage.get());
        int minBeds = Math.max(0, PuebloConfig.minBedsForVillage.get());
        ScanContext context = scanEnvironment(level, origin, radius);
        if (context.villagerCount < minVillagers) return Optional.empty();
        if (context.bedCount < minBeds) return Optional.empty();

        String dimension = level.m_46472_().m_135782_().toString();
        // The id comes from the dimension and the scanned center and radius, not from origin.
        String id = VillageMemory.makeVillageId(dimension, context.center, context.radius);
        VillageMemory memory = new VillageMemory(id, dimension, context.center, context.radius,
                initialFoodFromContext(context),
                initialSecurityFromContext(context),
                initialProsperityFromContext(context),
                initialFearFromContext(context),
                0, true);
        memory.setPopulation(context.villagerCount);
        memory.setGolemCount(context.golemCount);
        memory.setBedCount(context.bedCount);
        memory.setWorkstationCount(context.workstationCount);
        return Optional.of(memory);
    }

    public static ScanContext scanEnvironment(ServerLevel level, BlockPos center, int radius) {
        // The block budget has a floor of 100, whatever the config says.
        int maxBlocks = Math.max(100, PuebloConfig.maxBlocksScannedPerVillage.get());
        // The +1 on the upper x and z edges includes the block at +radius. Vertically the box runs
        // from 16 below to 16 above center.
        AABB bounds = new AABB(center.m_123341_() - radius, center.m_123342_() - 16, center.m_123343_() - radius,
                center.m_123341_() + radius + 1, center.m_123342_() + 16, center.m_123343_() + radius + 1);
        // Removed entities are excluded. Villagers are capped at maxEntitiesScannedPerVillage, so
        // villagerCount and later estimates see at most that many.
        List<Villager> villagers = level.m_6443_(Villager.class, bounds, v -> !v.m_213877_()).stream()
                .limit(PuebloConfig.maxEntitiesScannedPerVillage.get())
                .toList();
        int villagerCount = villagers.size();
        int golemCount = Math.min(level.m_6443_(IronGolem.class, bounds, g -> !g.m_213877_()).size(),
                PuebloConfig.maxEntitiesScannedPerVillage.get());

        // Prefer bed POIs; fall back to a bounded block scan when none are registered
        List<BlockPos> bedPositions = findBedPois(level, center, radius);
        if (bedPositions.isEmpty()) {
            bedPositions = findBedsNear(level, center, radius, maxBlocks);
        }
        int bedCount = bedPositions.size();
        // The center comes from the capped villager and bed lists, and the radius is then measured
        // from that new center.
        BlockPos actualCenter = computeVillageCenter(center, villagers, bedPositions);
        int actualRadius = computeVillageRadius(actualCenter, radius, villagers, bedPositions);
        int workstationCount = 0;
        // Counts villagers whose profession is not f_35585_. Workstation blocks are not counted.
        for (Villager villager : villagers) {
            VillagerProfession profession = villager.m_7141_().m_35571_();
            if (profession != VillagerProfession.f_35585_) workstationCount++;
        }
        return new ScanContext(villagerCount, golemCount, bedCount, workstationCount, actualCenter, actualRadius, villagers, bedPositions);
    }

    private static List<BlockPos> findBedPois(ServerLevel level, BlockPos center, int radius) {
        // Collects POIs matching PoiTypes.f_218060_ within radius, at any occupancy. The count is
        // capped by the raw config value, not the 100 floor.
        return level.m_8904_()
                .m_27181_(poiType -> poiType.m_203565_(PoiTypes.f_218060_), center, radius, PoiManager.Occupancy.ANY)
                .limit(PuebloConfig.maxBlocksScannedPerVillage.get())
                .map(poi -> poi.m_27257_())
                .toList();
    }

    /**
     * Each column spans 25 blocks, from 12 below to 12 above center. Ring 0 is one column and ring
     * r adds 8r columns. checked counts whole columns, so the scan may stop with a column cut
     * short. Example: budget 100 covers the center column, then (-1,-1), (-1,1) and (0,-1). The
     * call for (0,1) gets a budget of 0.
     */
    private static List<BlockPos> findBedsNear(ServerLevel level, BlockPos center, int radius, int maxBlocks) {
        int checked = 0;
        List<BlockPos> beds = new ArrayList<>();
        int yMin = center.m_123342_() - 12;
        int yMax = center.m_123342_() + 12;
        // Walk square rings outward from the center until the block budget runs out
        for (int ring = 0; ring <= radius && checked < maxBlocks; ring++) {
            for (int dx = -ring; dx <= ring && checked < maxBlocks; dx++) {
                scanBedColumn(level, center, dx, -ring, yMin, yMax, maxBlocks - checked, beds);
                checked += yMax - yMin + 1;
                if (ring > 0) {
                    scanBedColumn(level, center, dx, ring, yMin, yMax, maxBlocks - checked, beds);
                    checked += yMax - yMin + 1;
                }
            }
            for (int dz = -ring + 1; dz <= ring - 1 && checked < maxBlocks; dz++) {
                scanBedColumn(level, center, -ring, dz, yMin, yMax, maxBlocks - checked, beds);
                checked += yMax - yMin + 1;
                if (ring > 0) {
                    scanBedColumn(level, center, ring, dz, yMin, yMax, maxBlocks - checked, beds);
                    checked += yMax - yMin + 1;
                }
            }
        }
        return beds;
    }

    /**
     * Every BedBlock position is added, so a bed found here adds one entry for each of its two
     * blocks.
     */
    private static void scanBedColumn(ServerLevel level, BlockPos center, int dx, int dz, int yMin, int yMax, int remainingBudget, List<BlockPos> beds) {
        int checked = 0;
        for (int y = yMin; y <= yMax && checked < remainingBudget; y++) {
            checked++;
            BlockPos pos = new BlockPos(center.m_123341_() + dx, y, center.m_123343_() + dz);
            if (level.m_8055_(pos).m_60734_() instanceof BedBlock) beds.add(pos);
        }
    }

    /**
     * Each villager and bed counts once. Example: a villager at x=0 and beds at x=10 and x=20 give
     * x=10. With no villagers or beds, the origin is returned.
     */
    private static BlockPos computeVillageCenter(BlockPos fallback, List<Villager> villagers, List<BlockPos> beds) {
        long x = 0L;
        long y = 0L;
        long z = 0L;
        int count = 0;
        for (Villager villager : villagers) {
            BlockPos pos = villager.m_20183_();
            x += pos.m_123341_(); y += pos.m_123342_(); z += pos.m_123343_(); count++;
        }
        for (BlockPos pos : beds) {
            x += pos.m_123341_(); y += pos.m_123342_(); z += pos.m_123343_(); count++;
        }
        if (count <= 0) return fallback;
        return new BlockPos((int) Math.round((double) x / count), (int) Math.round((double) y / count), (int) Math.round((double) z / count));
    }

    /**
     * Takes the farthest horizontal distance plus 24, rounded up and capped at 192. A baseRadius
     * above 192 still wins. Example: 30.2 gives 55, and 55 is kept over a base of 32.
     */
    private static int computeVillageRadius(BlockPos center, int baseRadius, List<Villager> villagers, List<BlockPos> beds) {
        double farthest = 0.0D;
        for (Villager villager : villagers) farthest = Math.max(farthest, horizontalDistance(center, villager.m_20183_()));
        for (BlockPos bed : beds) farthest = Math.max(farthest, horizontalDistance(center, bed));
        return Math.max(baseRadius, Math.min(192, (int) Math.ceil(farthest + 24.0D)));
    }

    /**
     * Height differences are ignored.
     */
    private static double horizontalDistance(BlockPos a, BlockPos b) {
        int dx = a.m_123341_() - b.m_123341_();
        int dz = a.m_123343_() - b.m_123343_();
        return Math.sqrt(dx * dx + dz * dz);
    }

    private static int initialFoodFromContext(ScanContext context) {
        // Food is 250, plus 40 per villager with profession f_35590_, plus 5 per bed and 4 per
        // workstation. Example: 2 such villagers, 6 beds and 3 workstations give 372.
        int farmers = (int) context.villagers.stream().filter(v -> v.m_7141_().m_35571_() == VillagerProfession.f_35590_).count();
        return 250 + farmers * 40 + context.bedCount * 5 + context.workstationCount * 4;
    }

    private static int initialSecurityFromContext(ScanContext context) {
        // Security is 150, plus 80 per golem and 10 per scanned villager. Example: 1 golem and 5
        // villagers give 280.
        return 150 + context.golemCount * 80 + context.villagers.size() * 10;
    }

    private static int initialProsperityFromContext(ScanContext context) {
        // Prosperity is 100, plus 15 per workstation and 5 per bed. Example: 3 workstations and 6
        // beds give 175.
        return 100 + context.workstationCount * 15 + context.bedCount * 5;
    }

    private static int initialFearFromContext(ScanContext context) {
        // Fear is 200 minus 30 per golem, with a floor of 0. Seven or more golems give 0.
        return Math.max(0, 200 - context.golemCount * 30);
    }

    /**
     * Holds the capped counts and the villager and bed lists that findOrCreate reads to seed
     * stats. Its fields are set once in the constructor.
     */
    public static final class ScanContext {
        public final int villagerCount;
        public final int golemCount;
        public final int bedCount;
        public final int workstationCount;
        public final BlockPos center;
        public final int radius;
        public final List<Villager> villagers;
        public final List<BlockPos> beds;

        public ScanContext(int villagerCount, int golemCount, int bedCount, int workstationCount,
                           BlockPos center, int radius, List<Villager> villagers, List<BlockPos> beds) {
            this.villagerCount = villagerCount;
            this.golemCount = golemCount;
            this.bedCount = bedCount;
            this.workstationCount = workstationCount;
            this.center = center;
            this.radius = radius;
            this.villagers = villagers;
            this.beds = beds;
        }
    }
}
