/*
 * Hands out village contracts to a player, tracks them and pays them out. assignRandom picks a
 * contract allowed at the current world stage and ties it to the village the player is standing
 * in, if one is remembered. It also sets a guard night for protect contracts and gives the player
 * a token. The event hooks (kill, delivery attempt, guard failure, night tick) advance progress
 * only for their own goal type, then call checkCompletion. complete pays reputation, village
 * stats, trust, items, a one-time citizenship module and advancements, then clears the contract.
 * All per-player contract state lives in ContractData.
 */
package com.example.pueblovivo.contracts;

import com.example.pueblovivo.PuebloAdvancements;
import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.registry.PuebloItems;
import com.example.pueblovivo.util.PlayerVillageData;
import com.example.pueblovivo.util.ReputationUtil;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.VillageStatsCalculator;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public final class ContractManager {
    /**
     * Shared by every assignment; each stage-allowed contract has an equal chance, for example
     * nextInt(3) with a pool of three.
     */
    private static final Random RANDOM = new Random();
    /**
     * Key of a boolean in the player's persistent data; once it is true,
     * grantCitizenshipModuleIfEarlyMilestone never gives the module again.
     */
    private static final String CITIZENSHIP_GRANTED = "PuebloVivoCitizenshipGranted";

    private ContractManager() {
    }

    /**
     * A player who already has an active contract keeps it, so repeated calls change nothing.
     */
    public static void assignRandom(ServerPlayer player) {
        if (ContractData.hasActive(player)) {
            return;
        }
        Level level = player.m_284548_();
        WorldStage stage = WorldStage.fromLevel(level);
        List<ContractDefinition> pool = new ArrayList<>();
        for (ContractDefinition definition : ContractDefinition.values()) {
            if (definition.availableAtStage(stage)) {
                pool.add(definition);
            }
        }
        // When no definition fits the stage, the player only gets a message and no ContractData
        // state is written.
        if (pool.isEmpty()) {
            player.m_213846_(Component.m_237115_("message.pueblovivo.command_contract_unavailable"));
            return;
        }

        ContractDefinition definition = pool.get(RANDOM.nextInt(pool.size()));
        long day = WorldStage.dayNumber(level);
        // A village counts only if the player is inside it and it is not abandoned. The contract
        // then stores the village id, the source "village_memory" and an expiry day: day 40 with
        // contractExpireDays 5 gives 45. Otherwise assign stores no village, and completion later
        // skips the village impact.
        Optional<VillageMemory> nearby = VillageMemoryManager.findNearest(player.m_284548_(), player.m_20183_())
                .filter(memory -> memory.isAt(player.m_20183_()) && !memory.abandoned());
        if (nearby.isPresent()) {
            ContractData.assignToVillage(player, definition, level, day, nearby.get().villageId(), "village_memory", day + PuebloConfig.contractExpireDays.get());
        } else {
            ContractData.assign(player, definition, level, day);
        }

        // The guard night is the day after assignment, with a radius of 48 around the village
        // center, or around the player's own position.
        if (definition.goal() == ContractDefinition.GoalType.PROTECT_VILLAGE) {
            BlockPos center = findGuardCenter(player);
            ContractData.setGuardTarget(player, WorldStage.dayNumber(level) + 1, center, 48);
        }

        // The target is read back after assignment because ContractData sets it, so the token and
        // the message show the same number.
        int target = ContractData.getTarget(player);
        grantContractToken(player, definition, target);
        player.m_213846_(Component.m_237110_(
                "message.pueblovivo.contract_assigned",
                Component.m_237115_(definition.descriptionKey()),
                target
        ));
    }

    /**
     * killed is not read here; every call made while a KILL_ZOMBIES contract is active adds
     * exactly one.
     */
    public static void onMobKilled(ServerPlayer player, LivingEntity killed) {
        if (!ContractData.hasActive(player)) {
            return;
        }
        ContractDefinition definition = ContractData.getActive(player);
        if (definition == null || definition.goal() != ContractDefinition.GoalType.KILL_ZOMBIES) {
            return;
        }
        int progress = ContractData.incrementProgress(player, 1);
        player.m_213846_(Component.m_237110_(
                "message.pueblovivo.contract_progress_update",
                Component.m_237115_(definition.descriptionKey()),
                progress,
                ContractData.getTarget(player)
        ).m_130940_(ChatFormatting.GRAY));
        // Completion is checked after each increment, so the kill that reaches the target finishes
        // the contract at once.
        checkCompletion(player, definition);
    }

    /**
     * Delivery is all or nothing: with target 10 and 7 items held, the method returns and takes
     * nothing.
     */
    public static void onItemDeliveryAttempt(ServerPlayer player) {
        if (!ContractData.hasActive(player)) {
            return;
        }
        ContractDefinition definition = ContractData.getActive(player);
        if (definition == null || definition.goal() != ContractDefinition.GoalType.DELIVER_ITEM) {
            return;
        }

        int target = ContractData.getTarget(player);
        int available = countDeliveryItems(player, definition);
        if (available < target) {
            return;
        }

        if (!removeDeliveryItems(player, definition, target)) {
            return;
        }

        // Progress jumps straight to the target, so the message shows target of target.
        ContractData.setProgress(player, target);
        player.m_213846_(Component.m_237110_(
                "message.pueblovivo.contract_progress_update",
                Component.m_237115_(definition.descriptionKey()),
                target,
                target
        ).m_130940_(ChatFormatting.GRAY));
        checkCompletion(player, definition);
    }

    private static int countDeliveryItems(ServerPlayer player, ContractDefinition definition) {
        // The wheat contract sums Items.f_42405_ and Items.f_42406_, so 6 plus 5 meets a target of
        // 10.
        if (definition == ContractDefinition.DELIVER_WHEAT) {
            return player.m_150109_().m_18947_(Items.f_42405_) + player.m_150109_().m_18947_(Items.f_42406_);
        }
        return player.m_150109_().m_18947_(definition.requiredItem());
    }

    private static boolean removeDeliveryItems(ServerPlayer player, ContractDefinition definition, int needed) {
        if (definition == ContractDefinition.DELIVER_WHEAT) {
            // Whatever the first item cannot cover is taken from the second one
            int removed = removeRequiredItemsPartial(player, Items.f_42405_, needed);
            removed = removeRequiredItemsPartial(player, Items.f_42406_, removed);
            // True only when the two kinds together covered the amount: needing 10 with 6 of the
            // first leaves 4 owed, and 5 of the second brings that to 0.
            return removed <= 0;
        }
        return removeRequiredItems(player, definition.requiredItem(), needed);
    }

    /**
     * Takes up to needed matching items from the main inventory list, then the off hand, stack by
     * stack, and returns how many are still owed. With needed 20 and stacks of 12 and 16, the
     * first stack is emptied, 8 come from the second and 0 is returned.
     */
    private static int removeRequiredItemsPartial(ServerPlayer player, Item item, int needed) {
        int remaining = needed;
        // The copy lets the m_21206_ stack be appended without adding an entry to f_35974_ itself.
        List<ItemStack> items = new ArrayList<>(player.m_150109_().f_35974_);
        items.add(player.m_21206_());
        for (int i = 0; i < items.size() && remaining > 0; i++) {
            ItemStack inventoryStack = items.get(i);
            if (inventoryStack.m_150930_(item)) {
                int removed = Math.min(remaining, inventoryStack.m_41613_());
                inventoryStack.m_41774_(removed);
                remaining -= removed;
            }
        }
        return remaining;
    }

    /**
     * The failure is recorded once; later calls return early, so the message is sent only once.
     * The contract stays active until onNightGuardTick resolves it.
     */
    public static void onGuardNightFailure(ServerPlayer player) {
        if (!ContractData.hasActive(player)) {
            return;
        }
        ContractDefinition definition = ContractData.getActive(player);
        if (definition == null || definition.goal() != ContractDefinition.GoalType.PROTECT_VILLAGE || ContractData.isGuardFailed(player)) {
            return;
        }
        ContractData.setGuardFailed(player);
        player.m_213846_(Component.m_237115_("message.pueblovivo.contract_guard_failed"));
    }

    public static void onNightGuardTick(ServerPlayer player) {
        if (!ContractData.hasActive(player)) {
            return;
        }
        ContractDefinition definition = ContractData.getActive(player);
        if (definition == null || definition.goal() != ContractDefinition.GoalType.PROTECT_VILLAGE) {
            return;
        }

        long day = WorldStage.dayNumber(player.m_284548_());
        long targetDay = ContractData.getGuardTargetDay(player);
        // A target day of 0 or less means no guard night was set, so the tick does nothing. Through
        // the target day and its night the contract keeps waiting.
        if (targetDay <= 0L || day <= targetDay) {
            return;
        }

        // A failed guard night clears the contract with no reward once the target day is over.
        if (ContractData.isGuardFailed(player)) {
            ContractData.clear(player);
            return;
        }

        // If the player gets past the target day without a failure, progress is filled up so that
        // the completion check can pass.
        if (ContractData.getProgress(player) < ContractData.getTarget(player)) {
            ContractData.setProgress(player, ContractData.getTarget(player));
        }
        checkCompletion(player, definition);
    }

    /**
     * Shared completion entry for all hooks; it always passes guardTimeout false to complete.
     */
    public static void checkCompletion(ServerPlayer player, ContractDefinition definition) {
        if (ContractData.canComplete(player)) {
            complete(player, definition, false);
        }
    }

    /**
     * The village id is read first because ContractData.clear below drops it. Reputation is the
     * base reward times the multiplier: base 10 with multiplier 3 gives 30, or 60 for a protect
     * contract.
     */
    private static void complete(ServerPlayer player, ContractDefinition definition, boolean guardTimeout) {
        String villageId = ContractData.getVillageId(player);
        int reputation = PuebloConfig.contractBaseRewardReputation.get() * definition.rewardMultiplier();
        // Calls through checkCompletion pass false, so a PROTECT_VILLAGE completion reached that
        // way always has its reputation doubled.
        if (definition.goal() == ContractDefinition.GoalType.PROTECT_VILLAGE && !guardTimeout) {
            reputation *= 2;
        }
        ReputationUtil.addReputation(player, reputation, "contract");
        applyVillageContractImpact(player, villageId, definition);
        ContractData.clear(player);
        Item rewardItem = rewardItemFor(definition);
        int rewardAmount = rewardAmountFor(definition);
        // A configured amount of 0 or less gives reputation and stats but no item.
        if (rewardAmount > 0) {
            ItemStack reward = new ItemStack(rewardItem, rewardAmount);
            // When m_36054_ reports false, the reward goes to m_5552_ instead, so it is not lost
            // to a full inventory.
            if (!player.m_150109_().m_36054_(reward)) {
                player.m_5552_(reward, 0.5f);
            }
        }
        grantCitizenshipModuleIfEarlyMilestone(player, definition);

        player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11871_, SoundSource.PLAYERS, 1.0f, 1.0f);
        player.m_213846_(Component.m_237110_(
                "message.pueblovivo.contract_completed",
                Component.m_237115_(definition.descriptionKey()),
                reputation
        ));

        // Checked after the reputation was added, so the contract that reaches the maximum grants
        // the advancement.
        if (PlayerVillageData.getReputation(player) >= PuebloConfig.maxReputation.get()) {
            PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.MAX_REPUTATION);
        }
        // The four non-guard contracts grant FIRST_CONTRACT; PROTECT_VILLAGE grants SAVE_VILLAGE
        // instead.
        if (definition == ContractDefinition.DELIVER_IRON
                || definition == ContractDefinition.DELIVER_WHEAT
                || definition == ContractDefinition.DELIVER_ROTTEN_FLESH
                || definition == ContractDefinition.KILL_ZOMBIES) {
            PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.FIRST_CONTRACT);
        }
        if (definition == ContractDefinition.PROTECT_VILLAGE) {
            PuebloAdvancements.grantIfPossible(player, PuebloAdvancements.SAVE_VILLAGE);
        }
    }

    private static Item rewardItemFor(ContractDefinition definition) {
        // The switch expression has no default, so a new ContractDefinition constant will not
        // compile until it gets a case here and in rewardAmountFor.
        String configured = switch (definition) {
            case DELIVER_IRON -> PuebloConfig.contractRewardItemIron.get();
            case DELIVER_WHEAT -> PuebloConfig.contractRewardItemWheat.get();
            case DELIVER_ROTTEN_FLESH -> PuebloConfig.contractRewardItemRottedFlesh.get();
            case KILL_ZOMBIES -> PuebloConfig.contractRewardItemKill.get();
            case PROTECT_VILLAGE -> PuebloConfig.contractRewardItemProtect.get();
        };
        // parseItem is given "minecraft:emerald" as the fallback id for the configured string.
        return PuebloConfig.parseItem(configured, "minecraft:emerald");
    }

    private static int rewardAmountFor(ContractDefinition definition) {
        return switch (definition) {
            case DELIVER_IRON, DELIVER_WHEAT, DELIVER_ROTTEN_FLESH -> PuebloConfig.contractRewardAmountDelivery.get();
            case KILL_ZOMBIES -> PuebloConfig.contractRewardAmountKill.get();
            case PROTECT_VILLAGE -> PuebloConfig.contractRewardAmountProtect.get();
        };
    }

    /**
     * Uses the same inside-and-not-abandoned filter as assignRandom, so the guard center matches
     * the village the contract was tied to.
     */
    private static BlockPos findGuardCenter(ServerPlayer player) {
        return VillageMemoryManager.findNearest(player.m_284548_(), player.m_20183_())
                .filter(memory -> memory.isAt(player.m_20183_()) && !memory.abandoned())
                .map(VillageMemory::center)
                .orElse(player.m_20183_());
    }

    private static void applyVillageContractImpact(ServerPlayer player, String villageId, ContractDefinition definition) {
        // Contracts assigned without a nearby village carry no id, so they change no village stats
        // and no trust.
        if (villageId == null || villageId.isBlank()) {
            return;
        }
        // Each goal passes its own fixed five values to onContractCompleted; an unknown id leaves
        // everything unchanged.
        VillageMemoryManager.byId(player.m_284548_(), villageId).ifPresent(memory -> {
            switch (definition) {
                case KILL_ZOMBIES -> VillageStatsCalculator.onContractCompleted(memory, 0, 35, 6, -25, 35);
                case DELIVER_WHEAT -> VillageStatsCalculator.onContractCompleted(memory, 90, 0, 12, -6, 18);
                case DELIVER_IRON -> VillageStatsCalculator.onContractCompleted(memory, 0, 55, 18, -8, 22);
                case DELIVER_ROTTEN_FLESH -> VillageStatsCalculator.onContractCompleted(memory, 0, 12, 8, -14, 16);
                case PROTECT_VILLAGE -> VillageStatsCalculator.onContractCompleted(memory, 0, 90, 20, -90, 60);
            }
            // Trust is the multiplier times 8, at least 1: a multiplier of 2 adds 16, and 0 still
            // adds 1.
            memory.addPlayerTrust(player.m_20148_(), Math.max(1, definition.rewardMultiplier() * 8));
            // Called only after memory was changed in this lambda.
            VillageMemoryManager.data(player.m_284548_()).markDirtyNow();
        });
    }

    private static void grantContractToken(ServerPlayer player, ContractDefinition definition, int target) {
        // The token records the contract id and target under PuebloVivoContractId and
        // PuebloVivoContractTarget, and falls back to m_5552_ like the rewards.
        ItemStack token = new ItemStack(Items.f_42516_, 1);
        token.m_41714_(Component.m_237110_("item.pueblovivo.contract_item", Component.m_237115_(definition.descriptionKey())));
        token.m_41784_().m_128359_("PuebloVivoContractId", definition.id());
        token.m_41784_().m_128405_("PuebloVivoContractTarget", target);
        if (!player.m_150109_().m_36054_(token)) {
            player.m_5552_(token, 0.5f);
        }
    }

    /**
     * Only the wheat and kill contracts can grant the module, and only while the flag is unset and
     * the player holds none.
     */
    private static void grantCitizenshipModuleIfEarlyMilestone(ServerPlayer player, ContractDefinition definition) {
        boolean eligible = definition == ContractDefinition.DELIVER_WHEAT || definition == ContractDefinition.KILL_ZOMBIES;
        if (!eligible) {
            return;
        }
        if (player.getPersistentData().m_128471_(CITIZENSHIP_GRANTED)) {
            return;
        }
        if (player.m_150109_().m_18947_(PuebloItems.CITIZENSHIP_MODULE.get()) > 0) {
            return;
        }

        ItemStack module = new ItemStack(PuebloItems.CITIZENSHIP_MODULE.get());
        module.m_41714_(Component.m_237115_("item.pueblovivo.citizenship_module"));
        if (!player.m_150109_().m_36054_(module)) {
            player.m_5552_(module, 0.5f);
        }
        // The flag is set even when the module was handed to m_5552_, so that drop is the only one
        // the player ever gets.
        player.getPersistentData().m_128379_(CITIZENSHIP_GRANTED, true);
        player.m_213846_(Component.m_237115_("message.pueblovivo.citizenship_module_granted").m_130940_(ChatFormatting.GREEN));
    }

    /**
     * The partial walk, reporting only whether the full amount was taken. Items already removed
     * stay removed even when it returns false.
     */
    private static boolean removeRequiredItems(ServerPlayer player, Item item, int needed) {
        return removeRequiredItemsPartial(player, item, needed) <= 0;
    }
}
