/*
 * Moves a village's pillager threat level between 0 and 3, at most once per two-day cooldown. The
 * level is lowered when security clearly outweighs fear and raised when fear pressure or a
 * pillager-rumor event builds. Each rise applies stat penalties, writes a chronicle entry and
 * tells nearby players; from level 2 it also spawns pillagers just outside the village edge.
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
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.level.levelgen.Heightmap;

public final class VillageThreatManager {
    private static final int THREAT_COOLDOWN_DAYS = 2;

    private VillageThreatManager() {
    }

    /**
     * Reduction is tried before escalation, so one call moves the level at most one step.
     * lastThreatDay is stamped only on a change, so an unchanged village is checked again on the
     * next call; at level 3, escalation keeps 3 and replays its effects.
     */
    public static void tick(ServerLevel level, VillageMemory village, long day) {
        if (village.abandoned() || village.population() <= 0 || day - village.lastThreatDay() < THREAT_COOLDOWN_DAYS) {
            return;
        }

        if (shouldReduceThreat(village)) {
            village.setThreatLevel(village.threatLevel() - 1);
            village.setLastThreatDay(day);
            return;
        }

        if (shouldEscalate(village)) {
            int next = Math.min(3, village.threatLevel() + 1);
            village.setThreatLevel(next);
            village.setLastThreatDay(day);
            applyThreat(level, village, next);
        }
    }

    /**
     * An active pillager-rumor event forces escalation even at stage 0. Otherwise fear minus
     * security, plus 80 for FRONTIER or 50 for FEARFUL, must exceed 160, so a FRONTIER village
     * with 300 fear and 220 security sits at exactly 160 and does not escalate.
     */
    private static boolean shouldEscalate(VillageMemory village) {
        if (village.activeEvent().equals(VillageDynamicEvent.PILLAGER_RUMORS.id())) {
            return true;
        }
        int pressure = village.fear() - village.security();
        if (village.trait() == VillageTrait.FRONTIER) {
            pressure += 80;
        }
        if (village.trait() == VillageTrait.FEARFUL) {
            pressure += 50;
        }
        return village.stage() >= 1 && pressure > 160;
    }

    private static boolean shouldReduceThreat(VillageMemory village) {
        // Security must beat fear by more than 180, e.g. 400 against 200; the level check keeps
        // the level from dropping below 0.
        return village.threatLevel() > 0 && village.security() > village.fear() + 180;
    }

    private static void applyThreat(ServerLevel level, VillageMemory village, int threatLevel) {
        switch (threatLevel) {
            case 1 -> {
                village.addFear(25);
                village.addTrust(-4);
                village.addMorale(-10);
                VillageChronicle.add(village, WorldStage.dayNumber(level), "Comenzaron rumores de saqueadores.");
                notifyPlayers(level, village, "[Pueblo Vivo] Se oyen rumores de saqueadores cerca de " + shortId(village) + ".");
            }
            case 2 -> {
                village.addFear(45);
                village.addSecurity(-15);
                village.addMorale(-22);
                VillageChronicle.add(village, WorldStage.dayNumber(level), "Un explorador saqueador rondó los límites.");
                spawnPillagers(level, village, 1);
                notifyPlayers(level, village, "[Pueblo Vivo] Un explorador saqueador ronda la aldea " + shortId(village) + ".");
            }
            case 3 -> {
                village.addFear(80);
                village.addSecurity(-35);
                village.addProsperity(-20);
                village.addMorale(-45);
                VillageChronicle.add(village, WorldStage.dayNumber(level), "La aldea sufrió una mini incursión.");
                spawnPillagers(level, village, 3);
                notifyPlayers(level, village, "[Pueblo Vivo] Mini incursión: saqueadores atacan los límites de " + shortId(village) + ".");
            }
            default -> {
            }
        }
    }

    private static void spawnPillagers(ServerLevel level, VillageMemory village, int count) {
        BlockPos base = edgeSpawn(level, village);
        for (int i = 0; i < count; i++) {
            // Each pillager lands within 3 blocks of the base on x and z, then is moved to the
            // surface height at that column.
            BlockPos pos = base.m_7918_(level.f_46441_.m_188503_(7) - 3, 0, level.f_46441_.m_188503_(7) - 3);
            pos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
            Pillager pillager = EntityType.f_20513_.m_20615_(level);
            if (pillager != null) {
                pillager.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
                pillager.m_6518_(level, level.m_6436_(pos), MobSpawnType.EVENT, null, null);
                level.m_7967_(pillager);
                level.m_8767_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, pos.m_123342_() + 1.0, pos.m_123343_() + 0.5, 8, 0.35, 0.2, 0.35, 0.0);
            }
        }
        level.m_5594_(null, base, SoundEvents.f_12355_.get(), SoundSource.HOSTILE, 0.7F, 1.25F);
    }

    private static BlockPos edgeSpawn(ServerLevel level, VillageMemory village) {
        // The spawn line sits 16 blocks beyond the village radius and at least 24 from the center;
        // one of four sides is picked and the other axis varies uniformly, so radius 40 on side 0
        // gives x = center + 56 and z from center - 56 to center + 56.
        int radius = Math.max(24, village.radius() + 16);
        int side = level.f_46441_.m_188503_(4);
        int x = village.center().m_123341_();
        int z = village.center().m_123343_();
        if (side == 0) {
            x += radius;
            z += level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        } else if (side == 1) {
            x -= radius;
            z += level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        } else if (side == 2) {
            z += radius;
            x += level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        } else {
            z -= radius;
            x += level.f_46441_.m_188503_(radius * 2 + 1) - radius;
        }
        return level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, village.center().m_123342_(), z));
    }

    private static void notifyPlayers(ServerLevel level, VillageMemory village, String message) {
        // Compares against the square of radius + 96, so with radius 32 only players within 128
        // blocks of the center get the message.
        level.m_6907_().stream()
                .filter(player -> player.m_20183_().m_123331_(village.center()) <= (village.radius() + 96.0) * (village.radius() + 96.0))
                .forEach(player -> player.m_213846_(Component.m_237113_(message)));
    }

    /**
     * Keeps at most the first 8 characters of the village id for the player messages.
     */
    private static String shortId(VillageMemory village) {
        return village.villageId().length() <= 8 ? village.villageId() : village.villageId().substring(0, 8);
    }
}
