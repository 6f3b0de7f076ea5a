/*
 * Recomputes a village's stored stats from what is physically inside its area and applies smaller
 * deltas when single events happen. recalc counts villagers, iron golems and beds inside the box
 * from bounds. It then builds new food, security, prosperity, fear, trust and morale from the old
 * values plus trait and specialization modifiers, clamps them to configured limits and derives the
 * stage from the clamped results.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.phys.AABB;

public final class VillageStatsCalculator {
    private VillageStatsCalculator() {
    }

    /**
     * Reads the old stats in each formula and writes the new ones only near the end, so every
     * formula sees the previous values rather than partly updated ones.
     */
    public static void recalc(VillageMemory village, ServerLevel level, long day) {
        AABB area = bounds(village.center(), village.radius());
        List<Villager> villagers = level.m_6443_(Villager.class, area, v -> !v.m_213877_());
        List<IronGolem> golems = level.m_6443_(IronGolem.class, area, v -> !v.m_213877_());

        // A villager found here counts as a worker when it has any profession other than the
        // default one; farmers add both to food and to workstations.
        int villagerCount = Math.max(0, villagers.size());
        int golemCount = Math.max(0, golems.size());
        int farmerCount = 0;
        int workstationCount = 0;

        for (Villager villager : villagers) {
            var profession = villager.m_7141_().m_35571_();
            if (profession == VillagerProfession.f_35590_) {
                farmerCount++;
            }
            if (profession != VillagerProfession.f_35585_) {
                workstationCount++;
            }
        }

        village.setPopulation(villagerCount);
        village.setGolemCount(golemCount);
        village.setWorkstationCount(workstationCount);
        village.setBedCount(countBeds(level, area));

        // Farmers add 12 each, while half the villagers (rounded down) and the configured daily
        // decay are subtracted; with 300 food, 3 farmers and 7 villagers this is 300 + 36 - 3 -
        // decay. The extra 6 below depends on the old stored food, not on this new total.
        int food = village.food() + farmerCount * 12 - Math.max(0, villagerCount / 2) - PuebloConfig.dailyFoodDecay.get();
        if (village.food() < 200) {
            food -= 6;
        }

        // Security always loses 2 per update and a further 8 when the previous fear exceeds 500,
        // so a village with no golems, farmers or workstations drifts down.
        int security = village.security() + golemCount * 20 + farmerCount * 2 + workstationCount / 2;
        if (village.fear() > 500) {
            security -= 8;
        }
        security -= 2;

        int prosperity = village.prosperity() + workstationCount / 2 + golemCount / 2;
        if (village.fear() > 650) {
            prosperity -= 10;
        }

        if (villagerCount < PuebloConfig.minVillagersForVillage.get()) {
            prosperity -= PuebloConfig.prosperityDecayWhenHungry.get();
        }

        int fear = village.fear() - 6;
        int trust = village.trust();
        int morale = village.morale();

        // Trait modifiers apply first and specialization modifiers stack on top, so an
        // AGRICULTURAL village with FOOD specialization and 2 farmers gains 26 + 34 = 60 food from
        // the two switches.
        switch (village.trait()) {
            case AGRICULTURAL -> {
                food += 18 + farmerCount * 4;
                prosperity += 2;
                morale += 2;
            }
            case MINING -> {
                prosperity += 8;
                security += 4;
                food -= 4;
            }
            case TRADING -> {
                prosperity += 10;
                trust += 3;
                morale += 2;
            }
            case FRONTIER -> {
                security += 12;
                fear += 5;
                morale -= 1;
            }
            case FEARFUL -> {
                fear += 12;
                security -= 4;
                morale -= 3;
            }
            case PROSPEROUS -> {
                prosperity += 14;
                food -= 6;
                trust += 2;
                morale += 3;
            }
            case ISOLATED -> {
                prosperity -= 3;
                trust -= 1;
                fear = Math.max(0, fear - 3);
            }
            default -> {
            }
        }

        switch (village.specialization()) {
            case FOOD -> {
                food += 28 + farmerCount * 3;
                prosperity += 4;
                morale += 4;
            }
            case MINING -> {
                prosperity += 14;
                security += 8;
                food -= 5;
            }
            case TRADE -> {
                prosperity += 18;
                trust += 6;
                food -= 2;
                morale += 3;
            }
            case DEFENSE -> {
                security += 24;
                fear = Math.max(0, fear - 8);
                prosperity -= 3;
                morale += 2;
            }
            default -> {
            }
        }

        // These morale thresholds test the unclamped totals just computed, modifiers included,
        // whereas the emergency flag is read as currently stored.
        if (food > 450) {
            morale += 6;
        }
        if (security > 350) {
            morale += 4;
        }
        if (fear > 500) {
            morale -= 12;
        }
        if (food < 160) {
            morale -= 10;
        }
        // With no villagers, both this branch and the villagerCount == 0 one below apply, so an
        // empty village takes -20 morale, +8 fear, -3 trust and -12 food.
        if (villagerCount <= 0) {
            morale -= 20;
        }
        if (village.emergency()) {
            morale -= 6;
        }
        if (villagerCount == 0) {
            fear += 8;
            trust -= 3;
            food -= 12;
        }

        // Clamping happens only here, so intermediate values may go negative or past the maxima;
        // trust alone has the fixed range -1000 to 1000.
        village.setFood(clamp(food, 0, PuebloConfig.maxFood.get()));
        village.setSecurity(clamp(security, 0, PuebloConfig.maxSecurity.get()));
        village.setProsperity(clamp(prosperity, 0, PuebloConfig.maxProsperity.get()));
        village.setFear(clamp(fear, 0, PuebloConfig.maxFear.get()));
        village.setTrust(clamp(trust, -1000, 1000));
        village.setMorale(clamp(morale, 0, PuebloConfig.maxMorale.get()));
        // Stage must be computed after the setters above, because computeStage reads the stored,
        // clamped values.
        village.setStage(computeStage(village));
        village.setLastUpdatedDay(day);
        village.setAbandoned(villagerCount == 0);
    }

    /**
     * Checks tiers from highest to lowest and returns the first match, so a village meeting stage
     * 4 is never reported lower. Stage 4 reuses the stage 3 fear threshold, stage 3 ignores trust,
     * and stage 2 needs only half the stage 2 food threshold by integer division, e.g. 100 food
     * when that threshold is 201.
     */
    public static int computeStage(VillageMemory village) {
        int food = village.food();
        int security = village.security();
        int prosperity = village.prosperity();
        int fear = village.fear();
        int trust = village.trust();

        if (food >= PuebloConfig.stage4FoodThreshold.get()
                && security >= PuebloConfig.stage4SecurityThreshold.get()
                && prosperity >= PuebloConfig.stage4ProsperityThreshold.get()
                && trust >= PuebloConfig.stage4TrustThreshold.get()
                && fear <= PuebloConfig.stage3FearThreshold.get()) {
            return 4;
        }
        if (security >= PuebloConfig.stage3SecurityThreshold.get()
                && fear <= PuebloConfig.stage3FearThreshold.get()
                && food >= PuebloConfig.stage2FoodThreshold.get()) {
            return 3;
        }
        if (trust >= PuebloConfig.stage1TrustThreshold.get()
                && food >= PuebloConfig.stage2FoodThreshold.get() / 2) {
            return 2;
        }
        if (trust >= PuebloConfig.stage1TrustThreshold.get()
                && fear <= PuebloConfig.stage1FearThreshold.get()) {
            return 1;
        }
        return 0;
    }

    public static void onMonsterKilled(VillageMemory village) {
        village.addSecurity(3);
        village.addTrust(2);
        village.addMorale(4);
        // Fear falls by 8 and then by 4 more, never below 0.
        village.addFear(-8);
        village.setEmergency(false);
        village.setFear(Math.max(0, village.fear() - 4));
    }

    /**
     * Morale gain is the sum of the food, security, prosperity and trust deltas divided by 25,
     * never below 4; fear is left out, so deltas of 60, 20, 10 and 110 give 8, while any sum under
     * 125, negative ones included, gives 4.
     */
    public static void onContractCompleted(VillageMemory village, int food, int security, int prosperity, int fear, int trust) {
        village.addFood(food);
        village.addSecurity(security);
        village.addProsperity(prosperity);
        village.addFear(fear);
        village.addTrust(trust);
        village.addMorale(Math.max(4, (food + security + prosperity + trust) / 25));
        village.setEmergency(false);
    }

    public static void onTrade(VillageMemory village) {
        village.addProsperity(3);
        village.addFood(1);
        village.addTrust(1);
        village.addMorale(1);
    }

    public static void applyDecayOnNoActivity(VillageMemory village) {
        village.reduceFear(PuebloConfig.fearDecayPerDay.get());
        village.addFood(-1);
        village.addProsperity(-1);
        village.addMorale(-1);
    }

    /**
     * Walks the box with x outermost, then y, then z, counting bed blocks, and stops once the cap
     * (the configured value, at least 100) is reached. With radius 32 the box spans 66 by 33 by
     * 66, or 143748 positions, so a smaller cap leaves beds in the later x columns uncounted.
     */
    private static int countBeds(ServerLevel level, AABB bounds) {
        int minX = (int) Math.floor(bounds.f_82288_);
        int minY = (int) Math.max(level.m_141937_(), Math.floor(bounds.f_82289_));
        int minZ = (int) Math.floor(bounds.f_82290_);
        int maxX = (int) Math.ceil(bounds.f_82291_);
        int maxY = (int) Math.min(level.m_151558_() - 1, Math.ceil(bounds.f_82292_));
        int maxZ = (int) Math.ceil(bounds.f_82293_);

        int count = 0;
        int scanned = 0;
        int cap = Math.max(100, PuebloConfig.maxBlocksScannedPerVillage.get());

        for (int x = minX; x <= maxX && scanned < cap; x++) {
            for (int y = minY; y <= maxY && scanned < cap; y++) {
                for (int z = minZ; z <= maxZ && scanned < cap; z++) {
                    scanned++;
                    if (level.m_8055_(new BlockPos(x, y, z)).m_60734_() instanceof BedBlock) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Spans radius blocks below to radius + 1 above the center on x and z, and 16 down and up on
     * y; with radius 32 at x 100 it covers x 68 to 133.
     */
    public static AABB bounds(BlockPos center, int radius) {
        return new AABB(center.m_123341_() - radius, center.m_123342_() - 16, center.m_123343_() - radius,
                center.m_123341_() + radius + 1.0, center.m_123342_() + 16, center.m_123343_() + radius + 1.0);
    }
}
