/*
 * Builds extra villager trade listings for certain professions and trade levels, each gated at
 * offer time by the trading player's reputation and the world stage. onVillagerTrades passes a
 * table of values per profession to addTrade, which stores a listing that runs whenever a villager
 * rolls its offers. The listing combines the player's stored reputation with trust from the
 * village the player is standing in, then prices the offer from that combined value.
 */
package com.example.pueblovivo.events;

import com.example.pueblovivo.util.PlayerVillageData;
import com.example.pueblovivo.util.ReputationUtil;
import com.example.pueblovivo.util.WorldStage;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;

import java.util.List;
import java.util.Optional;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "pueblovivo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TradeEvents {
    private TradeEvents() { }

    @SubscribeEvent
    public static void onVillagerTrades(VillagerTradesEvent event) {
        // Listings are built once, when the server starts and before any player has a world
        // stage, so each listing checks the stage it needs when the offer is made.
        if(event.getType() == VillagerProfession.f_35590_) {
            // Arguments after the event are trade level, minimum world stage, item sold, base
            // cost, maximum uses, stack size sold and minimum effective reputation.
            addTrade(event, 1, 1, Items.f_42406_, 5, 16, 2, 0);
            addTrade(event, 2, 2, Items.f_42405_, 12, 16, 3, 10);
            addTrade(event, 3, 2, Items.f_42406_, 8, 12, 4, 20);
            addTrade(event, 4, 3, Items.f_42517_, 6, 8, 4, 40);
            addTrade(event, 5, 3, Items.f_42410_, 1, 4, 2, 60);
        }

        if(event.getType() == VillagerProfession.f_35589_) {
            addTrade(event, 1, 1, Items.f_42451_, 7, 12, 3, 0);
            addTrade(event, 2, 2, Items.f_42417_, 2, 10, 4, 20);
            addTrade(event, 3, 2, Items.f_42525_, 4, 8, 6, 30);
            addTrade(event, 4, 3, Items.f_42692_, 8, 8, 4, 50);
            addTrade(event, 5, 3, Items.f_42686_, 1, 1, 1, 80);
        }

        if(event.getType() == VillagerProfession.f_35586_) {
            addTrade(event, 2, 2, Items.f_42416_, 3, 12, 4, 0);
            addTrade(event, 3, 2, Items.f_42416_, 6, 8, 3, 30);
            addTrade(event, 4, 3, Items.f_42415_, 1, 4, 1, 60);
            addTrade(event, 5, 3, Items.f_42467_, 1, 2, 1, 85);
        }

        if(event.getType() == VillagerProfession.f_35598_) {
            addTrade(event, 2, 1, Items.f_42416_, 7, 16, 2, 0);
            addTrade(event, 3, 1, Items.f_42427_, 1, 12, 1, 20);
            addTrade(event, 4, 3, Items.f_42385_, 1, 8, 1, 60);
            addTrade(event, 5, 3, Items.f_42432_, 1, 4, 1, 85);
        }

        if(event.getType() == VillagerProfession.f_35592_) {
            addTrade(event, 2, 1, Items.f_42402_, 6, 16, 5, 0);
            addTrade(event, 3, 2, Items.f_42412_, 8, 24, 4, 20);
            addTrade(event, 4, 2, Items.f_42411_, 1, 8, 2, 30);
            addTrade(event, 5, 3, Items.f_42717_, 1, 4, 1, 70);
        }
    }

    /**
     * Adds one listing at the given trade level; the listing returns null, and so adds no offer,
     * when there is no server-side player or the reputation or stage gate fails.
     */
    private static void addTrade(VillagerTradesEvent event, int level, int minStage, Item sellItem, int baseCost, int maxUses, int stock, int minReputation) {
        List<VillagerTrades.ItemListing> offers = event.getTrades().get(level);
        // A level with no list in the event's table is skipped and no listing is added.
        if(offers == null) return;
        offers.add((trader, random) -> {
            // The merchant supplies the player; any trader that is not a Merchant gives null and
            // ends in the null return below.
            Player player = trader instanceof Merchant merchant ? merchant.m_7962_() : null;
            if(player instanceof ServerPlayer serverPlayer) {
                int rep = PlayerVillageData.getReputation(serverPlayer);
                // Village trust only counts when the nearest remembered village both contains the
                // player's position and is not abandoned; otherwise the plain reputation is used.
                Optional<VillageMemory> nearestVillage = VillageMemoryManager.findNearest(serverPlayer.m_284548_(), serverPlayer.m_20183_())
                        .filter(village -> village.isAt(serverPlayer.m_20183_()) && !village.abandoned());
                // Integer division truncates, so with rep 10, village trust 100 and player trust
                // 27 the effective reputation is 10 + 5 + 5 = 20.
                int effectiveReputation = nearestVillage
                        .map(village -> rep + (village.trust() / 20) + (village.getPlayerTrust(serverPlayer.m_20148_()) / 5))
                        .orElse(rep);
                if(effectiveReputation < minReputation) return null; // Reputación menor impide la oferta
                // The stage is read from the player's level each time the offer is built, not when
                // the listing is registered.
                WorldStage stage = WorldStage.fromLevel(serverPlayer.m_284548_());
                if(stage.id() < minStage) return null;
                // The price adjustment uses the effective reputation, so village trust lowers or
                // raises cost as well as unlocking offers.
                int cost = ReputationUtil.adjustReputationPrice(baseCost, effectiveReputation);
                // A village in emergency adds one to the cost.
                if(nearestVillage.map(VillageMemory::emergency).orElse(false)) cost = Math.max(1, cost + 1);
                // Whatever the adjustment returns, at least one of the payment item is charged.
                int emeraldCost = Math.max(1, cost);
                // The stock argument becomes the stack size of the sold item, not a count of uses;
                // maxUses is passed separately.
                ItemStack sell = new ItemStack(sellItem, stock);
                ItemStack buy = new ItemStack(Items.f_42616_, emeraldCost);
                // The offer gives 1 villager experience per trade and uses a price multiplier of
                // 0.05.
                return new MerchantOffer(buy, sell, maxUses, 1, 0.05f);
            }
            return null;
        });
    }
}
