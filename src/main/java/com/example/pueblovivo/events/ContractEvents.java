/*
 * Runs the active contract from two server-side Forge hooks that read per-player state kept in
 * ContractData. Each player tick drops a contract once it has expired and sends a chat notice.
 * Otherwise the tick lets ContractManager advance a village-protection contract. A monster hit
 * taken on the guard contract's target day, inside the guard area, is reported to ContractManager
 * as a failure.
 */
package com.example.pueblovivo.events;

import com.example.pueblovivo.contracts.ContractData;
import com.example.pueblovivo.contracts.ContractDefinition;
import com.example.pueblovivo.contracts.ContractManager;
import com.example.pueblovivo.util.WorldStage;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.monster.Monster;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ContractEvents {
    /**
     * Fallback guard radius, used when the stored radius is zero or negative.
     */
    private static final int GUARD_RADIUS = 48;

    private ContractEvents() {
    }

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs once per tick, in the end phase, and only on the server side, so client copies
        // never touch contract state.
        if (event.player.m_9236_().f_46443_ || event.phase != TickEvent.Phase.END) {
            return;
        }
        if (!(event.player instanceof ServerPlayer player)) {
            return;
        }
        if (!ContractData.hasActive(player)) {
            return;
        }
        // Expiry is checked before the goal, so an out-of-date contract is cleared and never
        // ticked.
        long day = WorldStage.dayNumber(player.m_284548_());
        if (ContractData.isExpired(player, day)) {
            ContractData.clear(player);
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] El contrato activo expiró."));
            return;
        }
        ContractDefinition def = ContractData.getActive(player);
        // A null definition ends the tick without further work.
        if (def == null) {
            return;
        }
        if (def.goal() == ContractDefinition.GoalType.PROTECT_VILLAGE) {
            ContractManager.onNightGuardTick(player);
        }
    }

    @SubscribeEvent
    public static void onMonsterDamagePlayer(LivingDamageEvent event) {
        if (event.getEntity() == null || event.getSource() == null) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (!(event.getSource().m_7639_() instanceof Monster)) {
            return;
        }
        if (!player.m_9236_().m_46462_()) {
            return;
        }

        ContractDefinition def = ContractData.getActive(player);
        if (def == null || def.goal() != ContractDefinition.GoalType.PROTECT_VILLAGE) {
            return;
        }
        if (!ContractData.hasGuardContract(player) || ContractData.isGuardFailed(player)) {
            return;
        }
        long day = WorldStage.dayNumber(player.m_284548_());
        // Hits on any other day are ignored, which ties a failure to the single guarded day.
        if (day != ContractData.getGuardTargetDay(player)) {
            return;
        }

        // With a stored radius of 0 the check uses 48. A player at offsets (30, 5, 10) from the
        // center sums to 45 and counts as inside, while (40, 0, 10) sums to 50 and does not.
        int radius = ContractData.getGuardRadius(player);
        if (radius <= 0) {
            radius = GUARD_RADIUS;
        }
        // Manhattan distance to the guarded center
        boolean inRadius = player.m_20183_().m_123333_(ContractData.getGuardCenter(player)) <= radius;
        // Once isGuardFailed reports true, later hits stop at the check above and never reach this
        // call again.
        if (inRadius) {
            ContractManager.onGuardNightFailure(player);
        }
    }
}
