/*
 * Checks how player actions near the village change reputation and the village's stored memory,
 * reading both the chat lines the mod prints and the VillageMemory values. done looks up an
 * advancement by id on the player's server and reports whether the player has completed it.
 * village finds the memory nearest the village centre, and near takes the first entity of a class
 * within 16 blocks of it. Every reputation line has the form old -> new (change, reason). The
 * tests cover kills and hits, the clamp at ±200, zombie villager cure attempts with the apple in
 * either hand, and chest opening with its cooldown and its operator exemption.
 */
package com.example.pueblovivo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.PuebloAdvancements;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class ReputationEventsTest {
    @TempDir
    Path dir;

    static boolean done(ServerPlayer player, ResourceLocation id) {
        return player.m_8960_().m_135996_(player.m_20194_().m_129889_().m_136041_(id)).m_8193_();
    }

    static VillageMemory village(Host host) {
        return VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
    }

    static <T extends Entity> T near(Host host, Class<T> type) {
        // get(0) throws if no entity of the type is in range. When several are in range, the first
        // one listed is used.
        return host.level.m_6443_(type, new AABB(Host.VILLAGE_CENTER).m_82400_(16), e -> true).get(0);
    }

    @Test
    void killsAndHitsNearTheVillageChangeReputationAndVillage() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        // Each newChat call returns only the lines printed since the previous call, so this call
        // discards the setup output.
        host.newChat();
        VillageMemory village = village(host);
        int security = village.security();

        Monster zombie = host.spawn(EntityType.f_20501_, Host.VILLAGE_CENTER.m_7918_(0, 0, 8));
        assertTrue(host.attack(zombie));
        host.kill(zombie, host.player);
        // The hit before the kill prints nothing. Only the kill, eight blocks from the centre,
        // earns +6 with reason mob_near_village.
        assertEquals(List.of("[Pueblo Vivo] Reputación: 0 -> 6 (6, mob_near_village)"), host.newChat());
        assertTrue(village.security() > security);

        // Far from every villager a kill is worth nothing; a kill by no player neither.
        host.kill(host.spawn(EntityType.f_20501_, new BlockPos(60, 64, 60)), host.player);
        host.kill(host.spawn(EntityType.f_20501_, Host.VILLAGE_CENTER), null);
        assertEquals(List.of(), host.newChat());

        Villager villager = near(host, Villager.class);
        host.attack(villager);
        host.attack(near(host, IronGolem.class));
        // Each hit prints the change followed by a warning line. A villager hit costs 5 (6 -> 1)
        // and an iron golem hit costs 2 (1 -> -1), so reputation may go below zero.
        assertEquals(List.of("[Pueblo Vivo] Reputación: 6 -> 1 (-5, villager_hit)", "[Pueblo Vivo] Los aldeanos no olvidan una agresión.",
            "[Pueblo Vivo] Reputación: 1 -> -1 (-2, golem_hit)", "[Pueblo Vivo] Los aldeanos no olvidan una agresión."), host.newChat());

        int fear = village.fear();
        int trust = village.trust();
        host.kill(villager, host.player);
        assertEquals(List.of("[Pueblo Vivo] Reputación: -1 -> -6 (-5, villager_kill)"), host.newChat());
        // Killing the villager costs 5 reputation, raises village fear by exactly 22 and lowers
        // trust.
        assertEquals(fear + 22, village.fear());
        assertTrue(village.trust() < trust);
    }

    @Test
    void reputationIsClampedToTheConfiguredMaximum() throws Exception {
        Host host = Host.boot(dir, 2);
        // Sets reputation three below the maximum so that a +6 kill overshoots. 197 + 6 = 203 is
        // clamped to 200, yet the line still reports a change of 6, and reaching the cap grants
        // MAX_REPUTATION.
        host.command("/pueblovivo setrep Jugador 197");
        host.newChat();
        host.kill(host.spawn(EntityType.f_20501_, Host.VILLAGE_CENTER), host.player);
        assertEquals(List.of("[Pueblo Vivo] Reputación: 197 -> 200 (6, mob_near_village)"), host.newChat());
        assertTrue(done(host.player, PuebloAdvancements.MAX_REPUTATION));

        host.command("/pueblovivo setrep Jugador -198");
        host.newChat();
        host.attack(near(host, Villager.class));
        // The lower bound works the same way: -198 - 5 = -203 is clamped to -200.
        assertEquals("[Pueblo Vivo] Reputación: -198 -> -200 (-5, villager_hit)", host.newChat().get(0));
    }

    @Test
    void zombieVillagerCureAttemptWithEitherGoldenAppleInEitherHand() throws Exception {
        Host host = Host.boot(dir, 2);
        ZombieVillager zombie = host.spawn(EntityType.ZOMBIE_VILLAGER, Host.VILLAGE_CENTER.m_7918_(2, 0, 8));
        host.interact(zombie);
        assertEquals(List.of(), host.newChat());

        // Puts the item into main inventory slot 0. The first attempt on this zombie villager is
        // worth +12 and grants CURE_ZOMBIE_VILLAGER.
        host.player.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42436_));
        host.interact(zombie);
        assertEquals(List.of("[Pueblo Vivo] Reputación: 0 -> 12 (12, zombie_villager_attempted)",
            "[Pueblo Vivo] Intentas curar al aldeano zombi. La aldea lo agradece."), host.newChat());
        assertTrue(done(host.player, PuebloAdvancements.CURE_ZOMBIE_VILLAGER));
        // The apple is not used up, and the same zombie villager rewards no second attempt.
        host.interact(zombie);
        assertEquals(List.of(), host.newChat());

        host.player.m_150109_().f_35974_.set(0, ItemStack.EMPTY);
        // With the main slot emptied and the other item in the offhand, a new zombie villager
        // still counts (12 -> 24). The once-only rule applies to each zombie villager, not to each
        // player.
        host.player.m_150109_().offhand.set(0, new ItemStack(Items.f_42437_));
        host.interact(host.spawn(EntityType.ZOMBIE_VILLAGER, Host.VILLAGE_CENTER.m_7918_(-2, 0, 8)));
        assertEquals("[Pueblo Vivo] Reputación: 12 -> 24 (12, zombie_villager_attempted)", host.newChat().get(0));
    }

    @Test
    void openingAVillageChestIsTheftOncePerCooldownAndNeverForOperators() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        host.tick(1);
        host.newChat();
        // Before the permission level is lowered to 0, opening the chest prints nothing and raises
        // no emergency.
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        assertEquals(List.of(), host.newChat());
        assertFalse(village(host).emergency());

        host.player.setPermissionLevel(0);
        host.tick(600);
        host.newChat();
        int fear = village(host).fear();
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        // The theft costs 12 reputation, raises fear by exactly 12 and sets the emergency flag.
        assertEquals(List.of("[Pueblo Vivo] Reputación: 0 -> -12 (-12, chest_open)"), host.newChat());
        assertTrue(village(host).emergency());
        assertEquals(fear + 12, village(host).fear());

        // 599 ticks after the theft the cooldown still holds, so a second opening scores nothing.
        // After one more tick an opening counts again.
        host.tick(599);
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        assertFalse(host.newChat().stream().anyMatch(line -> line.contains("chest_open")));
        host.tick(1);
        // The level is raised to 2 around the config reload, which runs as a command from this
        // player, and then dropped back to 0 so the opening counts. The new loss of -30 gives -12
        // -> -42.
        host.player.setPermissionLevel(2);
        LootEventsTest.config(host, "reputation_loss_theft", "-30");
        host.player.setPermissionLevel(0);
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        assertTrue(host.newChat().contains("[Pueblo Vivo] Reputación: -12 -> -42 (-30, chest_open)"));
    }
}
