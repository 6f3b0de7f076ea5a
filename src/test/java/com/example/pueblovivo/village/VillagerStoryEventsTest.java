/*
 * Tests villager stories through the Host harness. Key B registers the demo village, and each
 * 1200-tick pass gives one villager a story key, which is kept in its persistent data under
 * "PuebloVivoStory". Right clicking the villager checks the player's items against the story's
 * need, pays from the main slots and the off hand, and rewards reputation and village food.
 * Rendering a frame collects world text in Font.DRAWN_IN_WORLD, and the bubble tests read it from
 * there.
 */
package com.example.pueblovivo.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.village.project.ContractHouseEventsTest;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Villager stories: one assigned per village every 1200 ticks, delivered by right click, shown as a bubble. */
class VillagerStoryEventsTest {
    @TempDir
    Path dir;

    private static List<Villager> villagers(Host host) {
        // The search box is the player's bounding box grown by 100 blocks on each side, which
        // takes in the whole demo village.
        return host.level.m_6443_(Villager.class, host.player.m_20191_().m_82400_(100), v -> true);
    }

    private static String story(Villager villager) {
        // A villager without a story yields a blank string, and the filters below rely on that.
        return villager.getPersistentData().m_128461_("PuebloVivoStory");
    }

    /** Registers the demo village with key B, then lets one story pass run; returns the villager that got a story. */
    private static Villager firstStory(Host host) {
        host.pressKey('B');
        host.tick(1200);
        // The chat is drained so that later assertions see only lines from the interactions that
        // follow.
        host.newChat();
        List<Villager> told = villagers(host).stream().filter(v -> !story(v).isBlank()).toList();
        assertEquals(1, told.size());
        return told.get(0);
    }

    private static List<String> drawnInWorld(Host host) {
        // The list is static and filled by every draw, so it is cleared first to keep only this
        // frame's texts.
        Font.DRAWN_IN_WORLD.clear();
        host.renderFrame();
        return Font.DRAWN_IN_WORLD.stream().map(Font.WorldText::text).toList();
    }

    @Test
    void farmerGetsFirstStoryAndSeedsCompleteIt() throws Exception {
        Host host = Host.boot(dir, 2);
        Villager farmer = firstStory(host);
        assertEquals(VillagerProfession.f_35590_, farmer.m_7141_().m_35571_());
        assertEquals("lost_seeds", story(farmer));
        assertEquals("Bruno", farmer.customName().getString());

        // Five in main slot 3 is short of the twelve needed, so the click only reports the need
        // and nothing is taken.
        host.player.m_150109_().f_35974_.set(3, new ItemStack(Items.f_42404_, 5));
        assertEquals(InteractionResult.SUCCESS, host.interact(farmer));
        String need = host.newChat().get(0);
        assertTrue(need.startsWith("[Pueblo Vivo] Bruno el granjero perdió semillas. Necesita 12x ") && need.endsWith(". Tienes 5."), need);
        assertEquals(5, host.player.m_150109_().m_18947_(Items.f_42404_));

        VillageMemory village = VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
        int food = village.food();
        // Nine more in the off hand bring the total to 14. Paying 12 leaves 14 - 12 = 2.
        host.player.m_150109_().offhand.set(0, new ItemStack(Items.f_42404_, 9));
        assertEquals(InteractionResult.SUCCESS, host.interact(farmer));
        List<String> chat = host.newChat();
        assertTrue(chat.contains("[Pueblo Vivo] Historia completada: Bruno el granjero perdió semillas."), chat.toString());
        // The reputation change is the first chat line, ahead of the completion message.
        assertTrue(chat.get(0).startsWith("[Pueblo Vivo] Reputación: 0 -> 4"), chat.toString());
        // Twelve seeds are paid, the last seven from the off hand.
        assertEquals(2, host.player.m_150109_().m_18947_(Items.f_42404_));
        assertEquals(food + 45, village.food());
        // At 3 blocks the player is inside the six-block bubble range, and the bubble now shows
        // the thank-you text.
        host.player.m_6034_(farmer.m_20185_() + 3, farmer.m_20186_(), farmer.m_20189_());
        assertEquals(List.of("\u201cGracias...\u201d"), drawnInWorld(host));
        // A finished story leaves the villager to its normal trading.
        assertEquals(InteractionResult.PASS, host.interact(farmer));
    }

    @Test
    void oneStoryPerPassAndNeverForTheContractMaster() throws Exception {
        Host host = Host.boot(dir, 2);
        Villager master = ContractHouseEventsTest.buildHouse(host);
        firstStory(host);
        host.tick(1200);
        assertEquals(2, villagers(host).stream().filter(v -> !story(v).isBlank()).count());
        // 6000 ticks are five more passes, enough to reach every remaining ordinary villager while
        // the master stays without a story.
        host.tick(6000);
        for (Villager villager : villagers(host)) assertEquals(villager != master, !story(villager).isBlank());
    }

    @Test
    void bubbleIsDrawnAboveStoryVillagerWithinSixBlocks() throws Exception {
        Host host = Host.boot(dir, 2);
        Villager farmer = firstStory(host);
        assertEquals(List.of(), drawnInWorld(host));
        // Seven blocks is outside the bubble range, so nothing is drawn.
        host.player.m_6034_(farmer.m_20185_() + 7, farmer.m_20186_(), farmer.m_20189_());
        assertEquals(List.of(), drawnInWorld(host));
        // Four other villagers stand within reach too, but without a story they show nothing.
        host.player.m_6034_(farmer.m_20185_() + 5, farmer.m_20186_(), farmer.m_20189_());
        assertEquals(List.of("\u201cPerdí mis semillas...\u201d"), drawnInWorld(host));
        // The bubble's pose puts the text 0.55 above the farmer's m_20206_ value.
        assertEquals(farmer.m_20206_() + 0.55F, Font.DRAWN_IN_WORLD.get(0).pose().m31(), 1e-4);
    }
}
