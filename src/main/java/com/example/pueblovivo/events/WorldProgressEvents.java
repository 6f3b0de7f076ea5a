/*
 * Tracks world progress for each player and grants stage and day-50 advancements as the world's
 * day count rises. Server-side end-of-tick events run the check every 80 ticks and also advance
 * the village memory manager, while login runs the same check at once. Granted stages and the
 * day-50 flag are stored per player, so each advancement is awarded a single time even if the
 * check runs often.
 */
package com.example.pueblovivo.events;

import com.example.pueblovivo.PuebloAdvancements;
import com.example.pueblovivo.util.PlayerVillageData;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.VillageMemoryManager;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class WorldProgressEvents {
    private WorldProgressEvents() { }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase of a server player's tick goes on; the leading check on the level
        // flag filters by side before the instanceof test.
        if(!(event.player.m_9236_().f_46443_) && event.phase == TickEvent.Phase.END && event.player instanceof ServerPlayer player) {
            // With a counter that rises by one per tick, the check and the village tick run once
            // every 80 ticks.
            if(event.player.f_19797_ % 80 != 0) return; // Evitamos repetir el chequeo en cada tick
            checkWorldProgress(player);
            // The village memory tick is driven from this player tick, so it runs once per
            // qualifying player in that level at each 80-tick step.
            VillageMemoryManager.tick(player.m_284548_(), player.m_284548_().m_46467_());
        }
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if(event.getEntity() instanceof ServerPlayer player) {
            // Login runs the check immediately, so a returning player does not wait for the next
            // 80-tick step.
            checkWorldProgress(player);
        }
    }

    /**
     * Public so that other code can force the stage check for a player outside the tick and login
     * events.
     */
    public static void checkWorldProgress(ServerPlayer player) {
        long day = WorldStage.dayNumber(player.m_284548_());
        WorldStage stage = WorldStage.fromDay(day);

        // Each player keeps the last stage granted to them, so a player who joins later still
        // receives every stage reached.
        int lastGrantedStage = PlayerVillageData.getLastKnownDayStage(player);
        if(stage.id() > lastGrantedStage) {
            // Every stage skipped since the last grant is awarded in order; if the stored stage is
            // 0 and the world is now at stage 3, the loop grants 1, 2 and 3, and the lower bound
            // of 1 means a stored value below 0 still starts at stage 1.
            for(int i = Math.max(1, lastGrantedStage + 1); i <= stage.id(); i++) {
                switch(i) {
                    case 1 -> PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.STAGE1);
                    case 2 -> PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.STAGE2);
                    case 3 -> PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.STAGE3);
                    // Stage ids above 3 grant nothing but are still stored as the last granted
                    // stage below.
                    default -> { }
                }
            }
            // Stored only after the loop, so the next call starts after the highest stage just
            // granted.
            PlayerVillageData.setLastKnownDayStage(player, stage.id());
        }

        // The stored flag keeps the day-50 advancement from being requested again on later checks.
        if(day >= 50L && !PlayerVillageData.hasSurvivedDay50(player)) {
            PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.SURVIVE_DAY_50);
            PlayerVillageData.setSurvivedDay50(player, true);
        }
    }
}
