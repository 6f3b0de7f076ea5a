/*
 * Keeps a per-level memory of villages up to date on the server tick, with two timers. At the scan
 * interval it looks around players and folds each village it finds into VillageMemoryData through
 * upsert. upsert merges a candidate into the closest stored village of the same dimension that is
 * in range, or stores the candidate as new. At the update interval it recalculates every stored
 * village, runs population growth, flags or revives abandoned villages, and ticks village events.
 * The event hooks change the stats of a looked-up village, and each mutating path ends with
 * markDirtyNow.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.util.WorldStage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public final class VillageMemoryManager {
    // Kept per level, so each dimension, and each world loaded in the same session, has its own
    // timers.
    private static final Map<ServerLevel, Long> lastScanTick = new WeakHashMap<>();
    /**
     * A level with no entry reads as 0. So the first tick whose gameTime already meets an interval
     * runs that job at once.
     */
    private static final Map<ServerLevel, Long> lastUpdateTick = new WeakHashMap<>();

    private VillageMemoryManager() {
    }

    /**
     * The timers store the gameTime at which a job ran, not the time it was due. Example: interval
     * 100, last scan at 100, gameTime 250 gives 150 >= 100, so it scans and the next scan needs
     * gameTime 350. In the update branch, stats and growth run before abandonment is judged, and
     * village events run last with the current day number.
     */
    public static void tick(ServerLevel level, long gameTime) {
        // While disabled, the timers stop advancing. After re-enabling, both jobs can fire on the
        // first tick.
        if (!PuebloConfig.enableVillageMemory.get()) return;
        if (gameTime - lastScanTick.getOrDefault(level, 0L) >= PuebloConfig.villageScanIntervalTicks.get()) {
            scanAroundPlayers(level);
            lastScanTick.put(level, gameTime);
        }
        if (gameTime - lastUpdateTick.getOrDefault(level, 0L) >= PuebloConfig.villageUpdateIntervalTicks.get()) {
            updateVillages(level);
            lastUpdateTick.put(level, gameTime);
            markAbandoned(level);
            VillageEventManager.tick(level, WorldStage.dayNumber(level));
        }
    }

    private static void scanAroundPlayers(ServerLevel level) {
        VillageMemoryData data = VillageMemoryData.get(level);
        int processed = 0;
        // Players that are not ServerPlayer are skipped without using the budget. Every counted
        // player uses one slot, even one skipped at the next check. Example: with a budget of 2
        // and three server players, the third is not scanned this cycle.
        for (Player player : level.m_6907_()) {
            if (!(player instanceof ServerPlayer serverPlayer)) continue;
            if (processed >= PuebloConfig.maxVillagesUpdatedPerCycle.get()) break;
            processed++;
            BlockPos pos = serverPlayer.m_20183_();
            Optional<VillageMemory> nearest = data.findNearest(level, pos.m_123341_(), pos.m_123343_());
            // No rescan is needed while the player stands in a known village that is not
            // abandoned. An abandoned one is rescanned, so a merge can clear its flag.
            if (nearest.isPresent() && nearest.get().isAt(pos) && !nearest.get().abandoned()) continue;
            // findOrCreate returns empty when there are too few villagers or beds. Nothing is
            // stored and no message is sent in that case.
            VillageScanner.findOrCreate(level, pos, PuebloConfig.villageRadius.get()).ifPresent(candidate -> {
                VillageMemory merged = upsert(level, candidate);
                serverPlayer.m_213846_(Component.m_237113_("[Pueblo Vivo] Aldea escaneada: " + merged.villageId()));
            });
        }
        // Marks the data dirty even when no village was found or changed.
        data.markDirtyNow();
    }

    /**
     * Returns either the stored village, updated in place with its id kept, or the candidate
     * itself. Callers should use the returned object, not the candidate.
     */
    public static VillageMemory upsert(ServerLevel level, VillageMemory candidate) {
        VillageMemoryData data = VillageMemoryData.get(level);
        VillageMemory merged = mergeOrAdd(data, candidate);
        data.put(merged);
        data.markDirtyNow();
        return merged;
    }

    private static VillageMemory mergeOrAdd(VillageMemoryData data, VillageMemory candidate) {
        // Among same-dimension villages within merge range, picks the one whose center is closest
        // to the candidate by m_123331_.
        Optional<VillageMemory> mergeTarget = data.all().stream()
                .filter(v -> v.dimension().equals(candidate.dimension()) && shouldMerge(v, candidate))
                .min(Comparator.comparingDouble(v -> v.center().m_123331_(candidate.center())));
        if (mergeTarget.isPresent()) {
            VillageMemory existing = mergeTarget.get();
            // The center is computed first because mergedRadius measures reach from the new
            // center.
            BlockPos mergedCenter = mergedCenter(existing, candidate);
            int mergedRadius = mergedRadius(mergedCenter, existing, candidate);
            existing.setCenter(mergedCenter);
            existing.setRadius(mergedRadius);
            existing.setFood(Math.max(existing.food(), candidate.food()));
            // Security and prosperity get a bonus above the larger value. Fear rises by 8 minus
            // the candidate's fear, and only when that fear is below 8. A scanned candidate with 7
            // or more golems has fear 0, which adds 8. With fewer golems its fear is at least 20,
            // which adds nothing.
            existing.setSecurity(Math.max(existing.security(), candidate.security()) + 5);
            existing.setProsperity(Math.max(existing.prosperity(), candidate.prosperity()) + 3);
            existing.setFear(existing.fear() + Math.max(0, 8 - candidate.fear()));
            // Trust rises by 1 and is clamped to the range -1000..1000.
            existing.setTrust(Math.max(-1000, Math.min(1000, existing.trust() + 1)));
            existing.setPopulation(Math.max(existing.population(), candidate.population()));
            existing.setGolemCount(Math.max(existing.golemCount(), candidate.golemCount()));
            existing.setBedCount(Math.max(existing.bedCount(), candidate.bedCount()));
            existing.setWorkstationCount(Math.max(existing.workstationCount(), candidate.workstationCount()));
            existing.setLastUpdatedDay(Math.max(existing.lastUpdatedDay(), candidate.lastUpdatedDay()));
            // A merge always revives the village, even one flagged abandoned.
            existing.setAbandoned(false);
            return existing;
        }
        // No village in range, so the candidate becomes a new entry.
        return candidate;
    }

    /**
     * Centers may be up to both radii plus 32 blocks apart. Example: radii 40 and 30 give a limit
     * of 102, so centers 100 apart merge and centers 110 apart do not.
     */
    private static boolean shouldMerge(VillageMemory existing, VillageMemory candidate) {
        double distance = Math.sqrt(existing.center().m_123331_(candidate.center()));
        double mergedLimit = existing.radius() + candidate.radius() + 32.0D;
        return distance <= mergedLimit;
    }

    /**
     * Each center is weighted by beds plus population, with a floor of 1. Example: existing x=0
     * with 4 beds and 5 villagers (weight 9), candidate x=30 with weight 1: x = round(30/10) = 3.
     * The float cast makes the division round instead of truncate.
     */
    private static BlockPos mergedCenter(VillageMemory existing, VillageMemory candidate) {
        int existingWeight = Math.max(1, existing.bedCount() + existing.population());
        int candidateWeight = Math.max(1, candidate.bedCount() + candidate.population());
        int total = existingWeight + candidateWeight;
        int x = Math.round((float) (existing.center().m_123341_() * existingWeight + candidate.center().m_123341_() * candidateWeight) / total);
        int y = Math.round((float) (existing.center().m_123342_() * existingWeight + candidate.center().m_123342_() * candidateWeight) / total);
        int z = Math.round((float) (existing.center().m_123343_() * existingWeight + candidate.center().m_123343_() * candidateWeight) / total);
        return new BlockPos(x, y, z);
    }

    /**
     * Each reach is the distance from the new center to an old center plus that village's radius.
     * The larger reach is rounded up and clamped to 16..192, so both old circles are covered
     * unless the cap applies. Example: 3 from a radius-40 village and 27 from a radius-30 village
     * give 57.
     */
    private static int mergedRadius(BlockPos mergedCenter, VillageMemory existing, VillageMemory candidate) {
        double existingReach = Math.sqrt(mergedCenter.m_123331_(existing.center())) + existing.radius();
        double candidateReach = Math.sqrt(mergedCenter.m_123331_(candidate.center())) + candidate.radius();
        return Math.max(16, Math.min(192, (int) Math.ceil(Math.max(existingReach, candidateReach))));
    }

    private static void updateVillages(ServerLevel level) {
        VillageMemoryData data = VillageMemoryData.get(level);
        long day = WorldStage.dayNumber(level);
        // Iterates a copy because remove changes data.all() during the loop. Removal sees the
        // abandoned flag left by recalc or by the previous markAbandoned, since markAbandoned runs
        // after this.
        for (VillageMemory village : new ArrayList<>(data.all())) {
            VillageStatsCalculator.recalc(village, level, day);
            VillagePopulationGrowth.tick(level, village, day);
            if (village.abandoned() && !PuebloConfig.enableAbandonedVillages.get()) {
                data.remove(village.villageId());
            }
        }
        data.markDirtyNow();
    }

    /**
     * A village with population 0 becomes abandoned once 2 or more days have passed since
     * lastUpdatedDay. Example: on day 10, lastUpdatedDay 8 flags it and 9 does not yet. Any
     * nonzero population clears the flag and adds 30 trust, with no clamp here.
     */
    private static void markAbandoned(ServerLevel level) {
        VillageMemoryData data = VillageMemoryData.get(level);
        long day = WorldStage.dayNumber(level);
        for (VillageMemory village : data.all()) {
            if (village.population() == 0) {
                long daysWithoutVillagers = day - village.lastUpdatedDay();
                if (daysWithoutVillagers >= 2L) {
                    village.setAbandoned(true);
                    village.setFear(Math.max(village.fear(), 600));
                }
            } else if (village.abandoned()) {
                village.setAbandoned(false);
                village.setTrust(village.trust() + 30);
            }
        }
        data.markDirtyNow();
    }

    /**
     * Passes the same two coordinates of pos that scanAroundPlayers uses.
     */
    public static Optional<VillageMemory> findNearest(ServerLevel level, BlockPos pos) {
        return VillageMemoryData.get(level).findNearest(level, pos.m_123341_(), pos.m_123343_());
    }

    public static Optional<VillageMemory> byId(ServerLevel level, String villageId) {
        return VillageMemoryData.get(level).get(villageId);
    }

    public static VillageMemoryData data(ServerLevel level) {
        return VillageMemoryData.get(level);
    }

    /**
     * Looks the id up in the player's level. An unknown id changes nothing and does not mark
     * dirty.
     */
    public static void onVillagerTrade(ServerPlayer player, String villageId) {
        Optional<VillageMemory> found = byId(player.m_284548_(), villageId);
        if (found.isEmpty()) return;
        VillageStatsCalculator.onTrade(found.get());
        found.get().addPlayerTrust(player.m_20148_(), 2);
        VillageMemoryData.get(player.m_284548_()).markDirtyNow();
    }

    /**
     * Applies to the village nearest the player. Nothing happens when the level has no stored
     * village.
     */
    public static void onMonsterKill(ServerLevel level, ServerPlayer player) {
        findNearest(level, player.m_20183_()).ifPresent(village -> {
            VillageStatsCalculator.onMonsterKilled(village);
            village.addMorale(3);
            VillageMemoryData.get(level).markDirtyNow();
        });
    }

    /**
     * The village is found from the player's position, not the villager's. Trust loss comes from
     * config, while the other penalties are fixed.
     */
    public static void onVillagerDeath(ServerPlayer player) {
        findNearest(player.m_284548_(), player.m_20183_()).ifPresent(village -> {
            village.addFear(22);
            village.addTrust(-PuebloConfig.trustLossVillagerDeath.get());
            village.addMorale(-80);
            village.addFood(-6);
            VillageMemoryData.get(player.m_284548_()).markDirtyNow();
        });
    }

    /**
     * The player's own trust drops by 12, on top of the village-wide loss of 8 trust.
     */
    public static void onChestTheft(ServerPlayer player) {
        findNearest(player.m_284548_(), player.m_20183_()).ifPresent(village -> {
            village.addFear(12);
            village.addTrust(-8);
            village.setEmergency(true);
            village.addFood(-8);
            village.addSecurity(-10);
            village.addProsperity(-5);
            village.addMorale(-25);
            village.addPlayerTrust(player.m_20148_(), -12);
            VillageMemoryData.get(player.m_284548_()).markDirtyNow();
        });
    }
}
