/*
 * Turns player actions around villages into reputation changes through ReputationUtil, and passes
 * some of them on to VillageMemoryManager, ContractManager and advancements. Hitting villagers or
 * golems costs reputation, and killing listed mobs near a villager earns it. The first qualifying
 * item use on a given zombie villager pays out once. Opening listed containers near villagers can
 * cost reputation, at most once per cooldown. Villager kills and chest opens add the configured
 * value with its sign as stored; hit penalties and mob-kill gains use its absolute value.
 */
package com.example.pueblovivo.events;

import com.example.pueblovivo.PuebloAdvancements;
import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.contracts.ContractManager;
import com.example.pueblovivo.util.PlayerVillageData;
import com.example.pueblovivo.util.ReputationUtil;
import com.example.pueblovivo.village.VillageMemoryManager;

import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ReputationEvents {
    /**
     * 600 ticks is 30 seconds of game time at 20 ticks per second.
     */
    private static final int CHEST_PENALTY_COOLDOWN_TICKS = 600;
    /**
     * Persistent-data key that marks a zombie villager as already rewarded.
     */
    private static final String CURE_ATTEMPTED_KEY = "PuebloVivoCureAttempted";
    /**
     * Mob types whose kill near a villager earns reputation.
     */
    private static final Set<EntityType<?>> POSITIVE_MOBS = Set.of(
            EntityType.f_20501_,
            EntityType.f_20524_,
            EntityType.f_20513_,
            EntityType.f_20495_
    );

    private ReputationEvents() {
    }

    @SubscribeEvent
    public static void onPlayerAttackEntity(AttackEntityEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Entity target = event.getTarget();

        // abs makes the hit penalty negative whatever the configured sign. A golem hit costs half,
        // at least 1: a base of 5 gives 2, and a base of 1 gives max(1, 0) = 1.
        int penalty = Math.abs(PuebloConfig.reputationLossBase.get());
        if (target instanceof Villager) {
            ReputationUtil.addReputation(player, -penalty, "villager_hit");
            player.m_213846_(Component.m_237115_("message.pueblovivo.reputation_penalty_warning").m_130940_(ChatFormatting.RED));
        }

        if (target instanceof IronGolem) {
            ReputationUtil.addReputation(player, -Math.max(1, penalty / 2), "golem_hit");
            player.m_213846_(Component.m_237115_("message.pueblovivo.reputation_penalty_warning").m_130940_(ChatFormatting.RED));
        }
    }

    @SubscribeEvent
    public static void onPlayerKilledEntity(LivingDeathEvent event) {
        // Only deaths whose causing entity is a server player continue past this check.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer killer)) {
            return;
        }

        LivingEntity victim = event.getEntity();
        Level level = victim.m_9236_();

        if (victim instanceof Villager) {
            // The config value is added as is, unlike the abs in the hit handler, so its
            // configured sign sets the direction. The return keeps a villager kill from also
            // counting as a mob kill.
            ReputationUtil.addReputation(killer, PuebloConfig.reputationLossBase.get(), "villager_kill");
            VillageMemoryManager.onVillagerDeath(killer);
            return;
        }

        // The victim must be within 24 blocks of a villager. The contract hook runs even when the
        // level is not a ServerLevel; only the memory update needs one.
        if (POSITIVE_MOBS.contains(victim.m_6095_()) && PlayerVillageData.isNearVillager(level, victim, 24.0)) {
            int gain = Math.abs(PuebloConfig.reputationGainBase.get());
            ReputationUtil.addReputation(killer, gain, "mob_near_village");
            if (level instanceof ServerLevel serverLevel) {
                VillageMemoryManager.onMonsterKill(serverLevel, killer);
            }
            ContractManager.onMobKilled(killer, victim);
        }
    }

    @SubscribeEvent
    public static void onInteractWithZombieVillager(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (event.getLevel().f_46443_) {
            return;
        }
        if (!(event.getTarget() instanceof ZombieVillager)) {
            return;
        }
        if (event.getItemStack() == null || event.getItemStack().m_41619_()) {
            return;
        }
        if (!(event.getItemStack().m_150930_(Items.f_42436_) || event.getItemStack().m_150930_(Items.f_42437_))) {
            return;
        }
        // Each zombie villager rewards one attempt, so repeated clicks on it earn nothing more.
        if (event.getTarget().getPersistentData().m_128471_(CURE_ATTEMPTED_KEY)) {
            return;
        }
        // The flag is stored on the zombie villager, not the player, so once any player is
        // rewarded, no one earns from that entity again.
        event.getTarget().getPersistentData().m_128379_(CURE_ATTEMPTED_KEY, true);

        // Twice the base gain, at least 1: a base of 3 gives 6, and a base of 0 or -2 gives 1.
        int reward = Math.max(1, PuebloConfig.reputationGainBase.get() * 2);
        ReputationUtil.addReputation(player, reward, "zombie_villager_attempted");
        // Triggers on the first interaction with the listed items, whether or not a cure really
        // begins.
        PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.CURE_ZOMBIE_VILLAGER);
        player.m_213846_(Component.m_237115_("message.pueblovivo.cure_zombie_villager").m_130940_(ChatFormatting.GREEN));
    }

    @SubscribeEvent
    public static void onPlayerOpenContainer(PlayerInteractEvent.RightClickBlock event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        Level level = event.getLevel();
        if (level.f_46443_) {
            return;
        }
        // Players for whom m_20310_(2) holds are exempt and never penalised here.
        if (player.m_20310_(2)) {
            return;
        }
        if (!PuebloConfig.enableChestTheftSystem.get()) {
            return;
        }

        BlockPos pos = event.getPos();
        // Only the three block types in isVillageChest count.
        if (!isVillageChest(level, pos)) {
            return;
        }

        if (!PlayerVillageData.isNearVillager(level, player, 24.0)) {
            return;
        }

        // The cooldown uses level game time. A penalty at tick 1000 blocks new ones until 1600; at
        // 1599 the difference is 599 and the open is ignored.
        long now = level.m_46467_();
        if (now - PlayerVillageData.getLastChestPenaltyTick(player) < CHEST_PENALTY_COOLDOWN_TICKS) {
            return;
        }

        // Only an open that passes every check restarts the cooldown, and the timestamp is stored
        // before the penalty is applied.
        PlayerVillageData.updateLastChestPenaltyTick(player, now);
        // Theft penalty used with its config sign, as in the kill handler.
        ReputationUtil.addReputation(player, PuebloConfig.reputationLossTheft.get(), "chest_open");
        VillageMemoryManager.onChestTheft(player);
    }

    /**
     * Matches three block types regardless of who placed them. Nearness to a villager, checked by
     * the caller, is what ties the container to a village.
     */
    private static boolean isVillageChest(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60713_(Blocks.f_50087_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50325_)
                || level.m_8055_(pos).m_60713_(Blocks.f_50618_);
    }
}
