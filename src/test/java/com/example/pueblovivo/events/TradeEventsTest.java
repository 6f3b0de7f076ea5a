/*
 * Checks that the farmer's trade list depends on world stage, player reputation and the village
 * emergency state. It also checks that ReputationUtil.adjustReputationPrice keeps its factor
 * within bounds. farmerOffers finds a villager with the farmer profession near the centre, raises
 * it to level 5, and formats each offer as "cost -> result". In the expected lists, listings
 * appear as days pass and as reputation rises, and an emergency adds one emerald to every cost.
 */
package com.example.pueblovivo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.pueblovivo.util.ReputationUtil;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class TradeEventsTest {
    @TempDir
    Path dir;

    /** The village farmer, raised to the top level so every listing applies. */
    static List<String> farmerOffers(Host host) {
        Villager farmer = host.level.m_6443_(Villager.class, new AABB(Host.VILLAGE_CENTER).m_82400_(16),
            v -> v.m_7141_().m_35571_() == VillagerProfession.f_35590_).get(0);
        farmer.m_34375_(farmer.m_7141_().m_35561_(5));
        return host.offers(farmer).stream().map(o -> o.cost() + " -> " + o.result()).toList();
    }

    @Test
    void tradesFollowStageReputationAndEmergency() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        // Before any day change, the farmer has no offers at all.
        assertEquals(List.of(), farmerOffers(host));

        // Listings are built at server start; each one follows the stage the world has reached.
        host.level.setDayTime(29 * 24000L);
        // At time 29 × 24000 (day 30) one listing appears. Maximum reputation adds two more, and
        // day 50 brings the count to five.
        assertEquals(List.of("5 minecraft:emerald -> 2 minecraft:bread"), farmerOffers(host));

        host.command("/pueblovivo setrep Jugador 200");
        assertEquals(List.of("5 minecraft:emerald -> 2 minecraft:bread", "11 minecraft:emerald -> 3 minecraft:wheat",
            "7 minecraft:emerald -> 4 minecraft:bread"), farmerOffers(host));
        host.level.setDayTime(49 * 24000L);
        assertEquals(5, farmerOffers(host).size());
        // Returns the clock to day 30 so that the emergency prices below can be compared with the
        // three-listing case.
        host.level.setDayTime(29 * 24000L);

        // A theft puts the village in an emergency: every price one emerald dearer.
        host.player.setPermissionLevel(0);
        host.tick(600);
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        // Reputation is set back to 200 after the theft, so the only change from the earlier list
        // is one extra emerald on each cost.
        host.command("/pueblovivo setrep Jugador 200");
        assertEquals(List.of("6 minecraft:emerald -> 2 minecraft:bread", "12 minecraft:emerald -> 3 minecraft:wheat",
            "8 minecraft:emerald -> 4 minecraft:bread"), farmerOffers(host));
    }

    @Test
    void priceFactorStaysWithinItsBounds() throws Exception {
        Host host = Host.boot(dir, 2);
        // With default settings, a price of 10 becomes 9 at +200 and 11 at -200. Reputation 5000
        // gives the same 9 as 200, and a price of 0 comes back as 1.
        assertEquals(List.of(10, 9, 11, 9, 1), List.of(ReputationUtil.adjustReputationPrice(10, 0), ReputationUtil.adjustReputationPrice(10, 200),
            ReputationUtil.adjustReputationPrice(10, -200), ReputationUtil.adjustReputationPrice(10, 5000), ReputationUtil.adjustReputationPrice(0, 0)));
        LootEventsTest.config(host, "price_reputation_multiplier", "0.05");
        // At multiplier 0.05, a price of 20 falls to 10 at reputation 100 but only to 9 at 200,
        // and rises to 34 at -200.
        assertEquals(List.of(10, 9, 34), List.of(ReputationUtil.adjustReputationPrice(20, 100), ReputationUtil.adjustReputationPrice(20, 200),
            ReputationUtil.adjustReputationPrice(20, -200)));
    }
}
