/*
 * Spawns an occasional visitor into a remembered village, gated by a day cooldown and the
 * village's trust, morale and fear. tick picks one of three paths: a trader when prosperity is
 * high, a refugee when security is high and there are spare beds, or a traveler otherwise. Each
 * path places an entity near the village, adjusts village stats, adds a chronicle entry and
 * messages nearby players. Only a spawn that succeeds records the visitor day and marks the
 * village data dirty, so a failed spawn lets a later tick try again. Every spawned visitor carries
 * a PuebloVivoVisitor flag in its persistent data.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.util.WorldStage;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.entity.npc.WanderingTrader;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;

public final class VillageVisitorManager {
    /**
     * Minimum gap in days between visitors; with lastVisitorDay 10, day 13 gives 3 and returns
     * early, while day 14 goes on.
     */
    private static final int VISITOR_COOLDOWN_DAYS = 4;

    private VillageVisitorManager() {
    }

    public static void tick(ServerLevel level, VillageMemory village, long day) {
        if (village.abandoned() || village.population() <= 0) {
            return;
        }
        // Each limit must hold at once: trust of at least 80, morale of at least 180 and fear of
        // at most 520.
        if (day - village.lastVisitorDay() < VISITOR_COOLDOWN_DAYS || village.trust() < 80 || village.morale() < 180 || village.fear() > 520) {
            return;
        }

        boolean spawned;
        // The trader is checked first; if prosperity is high but the one-in-three roll fails,
        // control falls to the refugee check and then to the traveler, which is the fallback with
        // no roll.
        if (village.prosperity() > 520 && level.f_46441_.m_188503_(3) == 0) {
            spawned = spawnTrader(level, village);
        } else if (village.security() > 420 && village.bedCount() > village.population() && level.f_46441_.m_188503_(2) == 0) {
            spawned = spawnRefugee(level, village);
        } else {
            spawned = spawnTraveler(level, village);
        }

        if (spawned) {
            village.setLastVisitorDay(day);
            VillageMemoryManager.data(level).markDirtyNow();
        }
    }

    private static boolean spawnTrader(ServerLevel level, VillageMemory village) {
        BlockPos spawn = findSpawn(level, village);
        // The trader does not go through spawnVillager, so it sets its own position, name and
        // persistence and calls feedback itself.
        WanderingTrader trader = EntityType.f_20494_.m_20615_(level);
        if (trader == null) return false;
        // Adding 0.5 centres the entity on the block, adding 1.0 lifts it one block above the
        // found ground position, and the yaw is random in 0 to 360 degrees.
        trader.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_() + 1.0D, spawn.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        trader.m_6593_(Component.m_237113_("Mercader visitante"));
        trader.m_20340_(false);
        trader.m_21530_();
        trader.getPersistentData().m_128379_("PuebloVivoVisitor", true);
        level.m_7967_(trader);
        village.addProsperity(20);
        village.addMorale(12);
        VillageChronicle.add(village, WorldStage.dayNumber(level), "Llegó un mercader visitante.");
        announce(level, village, "Un mercader visitante llegó atraído por la prosperidad.");
        feedback(level, spawn);
        return true;
    }

    private static boolean spawnRefugee(ServerLevel level, VillageMemory village) {
        Villager refugee = spawnVillager(level, village, "Refugiado agradecido");
        if (refugee == null) return false;
        refugee.getPersistentData().m_128359_("PuebloVivoRole", "gatherer");
        refugee.getPersistentData().m_128379_("PuebloVivoVisitor", true);
        // Population is raised on the memory directly, and the newcomer costs the village 40 food.
        village.setPopulation(village.population() + 1);
        village.addFood(-40);
        village.addTrust(18);
        village.addMorale(18);
        VillageChronicle.add(village, WorldStage.dayNumber(level), "Un refugiado decidió quedarse.");
        announce(level, village, "Un refugiado decidió quedarse en la aldea.");
        return true;
    }

    private static boolean spawnTraveler(ServerLevel level, VillageMemory village) {
        Villager traveler = spawnVillager(level, village, "Viajero agradecido");
        if (traveler == null) return false;
        traveler.getPersistentData().m_128379_("PuebloVivoVisitor", true);
        traveler.m_5552_(new ItemStack(Items.f_42616_, 1), 0.5F);
        village.addProsperity(10);
        village.addTrust(8);
        village.addMorale(8);
        VillageChronicle.add(village, WorldStage.dayNumber(level), "Un viajero dejó noticias y ayuda.");
        announce(level, village, "Un viajero dejó noticias y una pequeña ayuda.");
        return true;
    }

    /**
     * Shared by the refugee and traveler paths; it returns null without spawning when the entity
     * cannot be created, and it plays feedback itself, so callers only adjust stats.
     */
    private static Villager spawnVillager(ServerLevel level, VillageMemory village, String name) {
        BlockPos spawn = findSpawn(level, village);
        Villager villager = EntityType.f_20492_.m_20615_(level);
        if (villager == null) return null;
        villager.m_34375_(villager.m_7141_().m_35567_(VillagerType.f_35821_).m_35565_(VillagerProfession.f_35585_));
        villager.m_7678_(spawn.m_123341_() + 0.5D, spawn.m_123342_() + 1.0D, spawn.m_123343_() + 0.5D, level.f_46441_.m_188501_() * 360.0F, 0.0F);
        villager.m_6593_(Component.m_237113_(name));
        villager.m_20340_(false);
        villager.m_21530_();
        level.m_7967_(villager);
        feedback(level, spawn);
        return villager;
    }

    // Tries random surface spots around the center; falls back to the center's surface.
    private static BlockPos findSpawn(ServerLevel level, VillageMemory village) {
        // The search half-width is half the radius, clamped to 10..28; radius 40 gives 20, radius
        // 10 gives 10, and radius 100 gives 28.
        int edge = Math.max(10, Math.min(28, village.radius() / 2));
        for (int i = 0; i < 12; i++) {
            // The bounded roll gives 0..2*edge, and subtracting edge centres it, so with edge 20
            // the offset runs from -20 to +20.
            int x = village.center().m_123341_() + level.f_46441_.m_188503_(edge * 2 + 1) - edge;
            int z = village.center().m_123343_() + level.f_46441_.m_188503_(edge * 2 + 1) - edge;
            // The centre's y is only a placeholder; the heightmap lookup replaces it with the
            // surface height at that column.
            BlockPos ground = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, village.center().m_123342_(), z));
            // A spot is accepted only when the block at the surface position and the one above it
            // both pass the check, leaving room for a two-block-tall entity.
            if (level.m_8055_(ground).m_60795_() && level.m_8055_(ground.m_7494_()).m_60795_()) {
                return ground;
            }
        }
        // After 12 failed tries the centre's surface is returned without the space check.
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, village.center());
    }

    private static void feedback(ServerLevel level, BlockPos spawn) {
        level.m_5594_(null, spawn, SoundEvents.f_12504_, SoundSource.NEUTRAL, 0.7F, 1.2F);
        level.m_8767_(ParticleTypes.f_123748_, spawn.m_123341_() + 0.5D, spawn.m_123342_() + 1.35D, spawn.m_123343_() + 0.5D, 8, 0.45D, 0.30D, 0.45D, 0.02D);
    }

    private static void announce(ServerLevel level, VillageMemory village, String message) {
        // Squared distances are compared to avoid a square root; radius 30 reaches players within
        // 94 blocks of the centre.
        level.m_6907_().stream()
            .filter(player -> player.m_20183_().m_123331_(village.center()) <= (village.radius() + 64.0D) * (village.radius() + 64.0D))
            .forEach(player -> player.m_213846_(Component.m_237113_("[Pueblo Vivo] " + message)));
    }
}
