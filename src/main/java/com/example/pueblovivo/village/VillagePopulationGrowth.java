/*
 * Adds at most one migrant villager per call to a village that qualifies, then charges the village
 * for it. tick stops early when growth is disabled, the village is abandoned or locked, or canGrow
 * fails. findSpawn picks a surface position and the villager is added to the level. Only after the
 * level accepts the villager do food, prosperity, trust, fear, growth day, population and
 * chronicle change, followed by sound and particles.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Crecimiento conservador de poblacion. Para que una familia entre se pide
 * infraestructura real: camas libres, comida, confianza, seguridad y poca tension.
 */
public final class VillagePopulationGrowth {
    private VillagePopulationGrowth() {}

    public static void tick(ServerLevel level, VillageMemory village, long currentDay) {
        if (!PuebloConfig.enablePopulationGrowth.get()) return;
        if (village.abandoned() || !village.populationGrowthUnlocked()) return;
        if (!canGrow(village, currentDay)) return;

        BlockPos spawn = findSpawn(level, village);
        Villager migrant = EntityType.f_20492_.m_20615_(level);
        // Entity creation may yield null, and then the call ends with no changes.
        if (migrant == null) return;
        migrant.m_34375_(migrant.m_7141_().m_35567_(VillagerType.f_35821_));
        // Puts the villager in the middle of the block, one block above the returned y, with a
        // random yaw of 0 to 360.
        migrant.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_() + 1.0D, spawn.m_123343_() + 0.5D,
                level.f_46441_.m_188501_() * 360.0F, 0.0F);
        migrant.m_21530_();
        // If the level refuses the entity, nothing is charged or recorded.
        if (!level.m_7967_(migrant)) return;

        village.addFood(-PuebloConfig.populationGrowthFoodCost.get());
        village.addProsperity(8);
        village.addTrust(4);
        village.reduceFear(12);
        village.setLastGrowthDay(currentDay);
        // Population is counted up here directly, before any rescan sees the newcomer.
        village.setPopulation(village.population() + 1);
        VillageChronicle.add(village, currentDay, "Llegó una nueva familia a la aldea.");

        level.m_5594_(null, spawn, SoundEvents.f_12504_, SoundSource.NEUTRAL, 0.85F, 1.1F);
        level.m_8767_(ParticleTypes.f_123748_, spawn.m_123341_() + 0.5D, spawn.m_123342_() + 1.4D, spawn.m_123343_() + 0.5D,
                10, 0.45D, 0.35D, 0.45D, 0.02D);
    }

    /**
     * Each call needs the cooldown to have passed and a free bed. Example: cooldown 3 with last
     * growth on day 5 allows day 8 but not day 7. Population must stay below bedCount, so 5
     * villagers with 5 beds block growth. Food, trust and security need minimums and fear has a
     * maximum, all from config.
     */
    private static boolean canGrow(VillageMemory village, long currentDay) {
        if (currentDay - village.lastGrowthDay() < PuebloConfig.populationGrowthCooldownDays.get()) return false;
        if (village.population() >= village.bedCount()) return false;
        return village.food() >= PuebloConfig.populationGrowthMinFood.get()
                && village.trust() >= PuebloConfig.populationGrowthMinTrust.get()
                && village.fear() <= PuebloConfig.populationGrowthMaxFear.get()
                && village.security() >= PuebloConfig.populationGrowthMinSecurity.get();
    }

    private static BlockPos findSpawn(ServerLevel level, VillageMemory village) {
        // Search radius is half the village radius, clamped to 8..24. Example: radius 60 gives 24
        // and radius 10 gives 8.
        int radius = Math.max(8, Math.min(24, village.radius() / 2));
        for (int attempt = 0; attempt < 12; attempt++) {
            // nextInt(2r+1) - r gives an offset from -r to r inclusive around the center.
            int x = village.center().m_123341_() + level.f_46441_.m_188503_(radius * 2 + 1) - radius;
            int z = village.center().m_123343_() + level.f_46441_.m_188503_(radius * 2 + 1) - radius;
            BlockPos surface = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    new BlockPos(x, village.center().m_123342_(), z));
            // Accepts the surface only when both it and the block above pass m_60795_.
            if (level.m_8055_(surface).m_60795_() && level.m_8055_(surface.m_7494_()).m_60795_()) return surface;
        }
        // After 12 failed tries, falls back to the surface above the center without checking it.
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, village.center());
    }
}
