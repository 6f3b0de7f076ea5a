/*
 * Drives villager side quests through Forge events. On a slow server-tick cycle, each remembered
 * village gets one villager without a story tagged with one. When a player right-clicks a tagged
 * villager, the handler checks the player's inventory, takes the items, marks the story done and
 * rewards both the nearest village and the player's reputation. All story state lives in the
 * villager's persistent data under the key constants, and villagers flagged as contract masters
 * are skipped throughout.
 */
package com.example.pueblovivo.village;

import com.example.pueblovivo.config.PuebloConfig;
import com.example.pueblovivo.util.ReputationUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class VillagerStoryEvents {
    public static final String STORY_KEY = "PuebloVivoStory";
    public static final String STORY_DONE_KEY = "PuebloVivoStoryDone";
    public static final String STORY_BUBBLE_KEY = "PuebloVivoStoryBubble";
    private static final String CONTRACT_MASTER = "PuebloVivoContractMaster";
    /**
     * Counts END-phase ticks across all levels and resets at 1200; it is static and not saved, so
     * a restart begins the count again.
     */
    private static int tickCounter;

    private VillagerStoryEvents() {
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Counting only the END phase makes each server tick count once, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Story assignment runs every 1200 server ticks.
        tickCounter++;
        if (tickCounter < 1200) return;
        tickCounter = 0;

        for (ServerLevel level : event.getServer().m_129785_()) {
            for (VillageMemory village : VillageMemoryManager.data(level).all()) {
                assignStoryIfNeeded(level, village);
            }
        }
    }

    @SubscribeEvent
    public static void onVillagerInteract(PlayerInteractEvent.EntityInteract event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!(event.getTarget() instanceof Villager villager)) return;
        if (villager.getPersistentData().m_128471_(CONTRACT_MASTER)) return;

        // A villager with no story key reads as an empty string, byId returns null, and the
        // interaction proceeds normally.
        String id = villager.getPersistentData().m_128461_(STORY_KEY);
        VillagerStory story = VillagerStory.byId(id);
        if (story == null || villager.getPersistentData().m_128471_(STORY_DONE_KEY)) return;

        int owned = player.m_150109_().m_18947_(story.requiredItem());
        if (owned < story.requiredCount()) {
            player.m_213846_(Component.m_237113_("[Pueblo Vivo] " + story.description() + " Necesita " + story.requiredCount() + "x " + new ItemStack(story.requiredItem()).m_41786_().getString() + ". Tienes " + owned + ".").m_130940_(ChatFormatting.YELLOW));
            // Cancelling with SUCCESS consumes the click, so the villager's normal interaction
            // does not run while the story is open.
            event.setCancellationResult(InteractionResult.SUCCESS);
            event.setCanceled(true);
            return;
        }

        // The count was checked above, so removeItems can take the full amount from the
        // inventory.
        removeItems(player, story.requiredItem(), story.requiredCount());
        // Once the done flag is set, later clicks return at the earlier check, and the villager
        // behaves normally again.
        villager.getPersistentData().m_128379_(STORY_DONE_KEY, true);
        villager.getPersistentData().m_128359_(STORY_BUBBLE_KEY, "Gracias...");

        // Rewards go to the village nearest the villager; if none is found, only the player's
        // reputation reward and message happen.
        VillageMemoryManager.findNearest(player.m_284548_(), villager.m_20183_()).ifPresent(village -> {
            village.addFood(story.foodReward());
            village.addSecurity(story.securityReward());
            village.addProsperity(story.prosperityReward());
            village.addFear(story.fearDelta());
            village.addTrust(8);
            village.addMorale(15);
            VillageMemoryManager.data(player.m_284548_()).markDirtyNow();
        });
        // Half the configured base reputation, at least 1; base 5 gives 2, and base 1 gives 0,
        // which is raised to 1.
        ReputationUtil.addReputation(player, Math.max(1, PuebloConfig.contractBaseRewardReputation.get() / 2), "villager_story");
        player.m_213846_(Component.m_237113_("[Pueblo Vivo] Historia completada: " + story.description()).m_130940_(ChatFormatting.GREEN));
        event.setCancellationResult(InteractionResult.SUCCESS);
        event.setCanceled(true);
    }

    private static void assignStoryIfNeeded(ServerLevel level, VillageMemory village) {
        // Candidates sit in a box around the centre grown by the radius and exclude removed
        // villagers, contract masters and any villager already holding a story key, completed or
        // not; only the first eight are kept.
        List<Villager> villagers = level.m_6443_(Villager.class, new AABB(village.center()).m_82400_(village.radius()), villager -> !villager.m_213877_() && !villager.getPersistentData().m_128471_(CONTRACT_MASTER) && villager.getPersistentData().m_128461_(STORY_KEY).isBlank()).stream().limit(8).toList();
        if (villagers.isEmpty()) return;
        // A farmer among those eight always wins, so a village keeps getting LOST_SEEDS until none
        // of its candidate farmers remain.
        Optional<Villager> farmer = villagers.stream().filter(v -> v.m_7141_().m_35571_() == VillagerProfession.f_35590_).findFirst();
        // orElse evaluates its argument first, so the random roll is made even when a farmer is
        // chosen.
        Villager selected = farmer.orElse(villagers.get(level.f_46441_.m_188503_(villagers.size())));
        VillagerStory story = chooseStory(level, selected);
        selected.getPersistentData().m_128359_(STORY_KEY, story.id());
        selected.getPersistentData().m_128359_(STORY_BUBBLE_KEY, story.bubble());
        selected.m_6593_(Component.m_237113_(story.villagerName()));
        selected.m_20340_(false);
        selected.m_21530_();
    }

    private static VillagerStory chooseStory(ServerLevel level, Villager villager) {
        // Farmers always get LOST_SEEDS; anyone else draws uniformly from all four stories,
        // LOST_SEEDS included.
        if (villager.m_7141_().m_35571_() == VillagerProfession.f_35590_) return VillagerStory.LOST_SEEDS;
        VillagerStory[] values = VillagerStory.values();
        return values[level.f_46441_.m_188503_(values.length)];
    }

    private static void removeItems(ServerPlayer player, Item item, int amount) {
        int remaining = amount;
        // The new list holds the same stack objects, so shrinking them changes the player's
        // inventory.
        List<ItemStack> items = new ArrayList<>(player.m_150109_().f_35974_);
        items.add(player.m_21206_());
        // Searches the main inventory in slot order, then the off hand, as the count does, and
        // stops once enough items are gone.
        for (int i = 0; i < items.size() && remaining > 0; i++) {
            ItemStack stack = items.get(i);
            if (stack.m_150930_(item)) {
                // Takes what each matching stack can give; for 16 needed across stacks of 10 and
                // 64, it takes 10, then 6.
                int used = Math.min(remaining, stack.m_41613_());
                stack.m_41774_(used);
                remaining -= used;
            }
        }
    }
}
