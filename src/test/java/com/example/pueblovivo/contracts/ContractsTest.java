/*
 * Plays whole contracts through Host around the demo village: a kill contract, a wheat delivery to
 * the village's contract master, a night guard and a contract taken far from any village. Each
 * test draws the contract type it needs with draw, which keeps asking and moves the clock past
 * each unwanted contract until that contract expires. village boots the player at permission level
 * 2, registers the village with B and then sets the clock to the start of the given day, and that
 * day decides which contracts can be drawn. Rewards are checked in the inventory, in the village
 * memory and in the player's advancements.
 */
package com.example.pueblovivo.contracts;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.PuebloAdvancements;
import com.example.pueblovivo.registry.PuebloItems;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class ContractsTest {
    /**
     * A new empty directory per test, so each boot starts from a fresh world and config.
     */
    @TempDir
    Path dir;

    interface Action {
        /**
         * Unlike Runnable this may throw, so a step can be a command that throws
         * CommandSyntaxException.
         */
        void run() throws Exception;
    }

    /** Asks for contracts, letting each unwanted one expire, until the wanted kind is drawn. */
    static void draw(Host host, ContractDefinition wanted, Action ask) throws Exception {
        // At most 100 tries, so a type that can never be drawn fails the test instead of looping
        // forever.
        for (int i = 0; i < 100; i++) {
            ask.run();
            if (ContractData.getActive(host.player) == wanted) {
                // Drains the chat of all the tries, so the caller starts with an empty chat.
                host.newChat();
                return;
            }
            // Four days, one more than contract_expire_days of 3, let an unwanted contract expire;
            // for example day 10 at 216000 ticks moves to 312000, day 14.
            host.level.setDayTime(host.level.m_46468_() + 4 * 24000L);
            // One tick lets the server run the expiry before the next request.
            host.tick(1);
        }
        throw new AssertionError("never drew " + wanted);
    }

    static Host village(Path dir, int day) throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        // Day d starts at (d - 1) * 24000 ticks: day 10 is 216000 and day 1 is 0. The scan has
        // already happened on day 1.
        host.level.setDayTime((day - 1) * 24000L);
        return host;
    }

    static VillageMemory memory(Host host) {
        return VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
    }

    static int count(Host host, Item item) {
        return host.player.m_150109_().m_18947_(item);
    }

    /** How many of the item with this id (one the config names) the player holds. */
    static int count(Host host, String id) {
        // Matches stacks whose text ends with a space and the id, and adds up their counts; this
        // reads reward items that the config names by id.
        return host.player.m_150109_().f_35974_.stream().filter(stack -> stack.toString().endsWith(" " + id)).mapToInt(ItemStack::m_41613_).sum();
    }

    static boolean done(ServerPlayer player, ResourceLocation id) {
        return player.m_8960_().m_135996_(player.m_20194_().m_129889_().m_136041_(id)).m_8193_();
    }

    static List<String> killZombies(Host host, int kills) {
        for (int i = 0; i < kills; i++) {
            // Each zombie appears 8 blocks from the village center and is killed by the player, so
            // every kill counts as near the village.
            host.kill(host.spawn(EntityType.f_20501_, Host.VILLAGE_CENTER.m_7918_(0, 0, 8)), host.player);
        }
        return host.newChat();
    }

    @Test
    void killContractCountsKillsAndPaysOnCompletion() throws Exception {
        Host host = village(dir, 10);
        draw(host, ContractDefinition.KILL_ZOMBIES, () -> host.command("/pueblovivo contracts"));
        int target = ContractData.getTarget(host.player);
        assertTrue(host.player.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(Items.f_42516_)
            && stack.m_41786_().getString().equals("Contrato: Elimina zombis cerca de la aldea")
            && stack.m_41784_().m_128451_("PuebloVivoContractTarget") == target));
        // Trust is read before any kill, so the later check can expect exactly 16 more.
        int trust = memory(host).getPlayerTrust(host.player.m_20148_());

        // This zombie, at (60, 64, 60), is killed far from the village.
        host.kill(host.spawn(EntityType.f_20501_, new BlockPos(60, 64, 60)), host.player);
        // The far kill did not count: after it and one near kill the progress reads 1/target;
        // subList(1, 2) picks that progress line, which follows one other line.
        assertEquals(List.of("[Pueblo Vivo] Elimina zombis cerca de la aldea: 1/" + target), killZombies(host, 1).subList(1, 2));
        List<String> chat = killZombies(host, target - 1);
        assertTrue(chat.contains("[Pueblo Vivo] Elimina zombis cerca de la aldea: " + target + "/" + target));
        assertTrue(chat.contains("[Pueblo Vivo] Recibes el Módulo de Ciudadanía."));
        assertTrue(chat.contains("[Pueblo Vivo] Contrato cumplido: Elimina zombis cerca de la aldea (+16 de reputación)"));
        // The payment is 3 of the item that contract_reward_kill_item names.
        assertEquals(3, count(host, "minecraft:gold_nugget"));
        assertEquals(1, count(host, PuebloItems.CITIZENSHIP_MODULE.get()));
        // Village trust rises by the same 16 that the chat gives as reputation.
        assertEquals(trust + 16, memory(host).getPlayerTrust(host.player.m_20148_()));
        assertTrue(done(host.player, PuebloAdvancements.FIRST_CONTRACT));
        // The completed contract is cleared, which is what lets draw assign another one below.
        assertFalse(ContractData.hasActive(host.player));

        // The Citizenship module comes once per player, even after the first one is gone.
        host.player.m_150109_().f_35974_.replaceAll(stack -> stack.m_150930_(PuebloItems.CITIZENSHIP_MODULE.get()) ? ItemStack.EMPTY : stack);
        draw(host, ContractDefinition.KILL_ZOMBIES, () -> host.command("/pueblovivo contracts"));
        chat = killZombies(host, ContractData.getTarget(host.player));
        assertTrue(chat.stream().anyMatch(line -> line.startsWith("[Pueblo Vivo] Contrato cumplido")));
        assertFalse(chat.contains("[Pueblo Vivo] Recibes el Módulo de Ciudadanía."));
        // No module was given the second time, so the count stays at 0 after the earlier one was
        // removed.
        assertEquals(0, count(host, PuebloItems.CITIZENSHIP_MODULE.get()));
    }

    @Test
    void wheatContractIsDeliveredOnlyWhenTheWholeTargetIsHeld() throws Exception {
        Host host = village(dir, 1);
        host.player.m_150109_().f_35974_.set(0, new ItemStack(Items.f_42517_));
        host.player.setSneaking(true);
        // A sneaking right-click on the ground at (-6, GROUND_Y, -6) with the item in slot 0; the
        // slot is emptied again right after.
        host.rightClickBlock(new BlockPos(-6, Host.GROUND_Y, -6), Direction.UP);
        host.player.setSneaking(false);
        host.player.m_150109_().f_35974_.set(0, ItemStack.EMPTY);
        // This player has finished the tutorial, so the master hands out contracts.
        host.player.getPersistentData().m_128405_("PuebloVivoTutorialStage", 4);
        Villager master = host.level.m_6443_(Villager.class, new AABB(Host.VILLAGE_CENTER).m_82400_(64),
            v -> v.getPersistentData().m_128471_("PuebloVivoContractMaster")).get(0);
        // In this test, contracts are asked for by interacting with the master.
        draw(host, ContractDefinition.DELIVER_WHEAT, () -> host.interact(master));
        int target = ContractData.getTarget(host.player);
        int food = memory(host).food();

        host.player.m_150109_().f_35974_.set(1, new ItemStack(Items.f_42405_, target / 2));
        // One short of the target across the two stacks; for example a target of 20 gives 10 and
        // 9, 19 in all.
        host.player.m_150109_().f_35974_.set(2, new ItemStack(Items.f_42406_, target - target / 2 - 1));
        host.interact(master);
        // A short delivery writes no chat and takes nothing, as the unchanged counts show.
        assertEquals(List.of(), host.newChat());
        assertEquals(List.of(target / 2, target - target / 2 - 1), List.of(count(host, Items.f_42405_), count(host, Items.f_42406_)));
        // The interaction still shows the contract panel, at progress 0.
        assertTrue(host.lastScreen().texts().contains("Progreso: 0 / " + target));

        // The last bread is held in the off hand, which the delivery counts and takes too.
        host.player.m_150109_().offhand.set(0, new ItemStack(Items.f_42406_, 1));
        host.interact(master);
        List<String> chat = host.newChat();
        // The first line of the delivery reports the full target reached.
        assertEquals("[Pueblo Vivo] Entrega trigo a la aldea: " + target + "/" + target, chat.get(0));
        assertTrue(chat.contains("[Pueblo Vivo] Contrato cumplido: Entrega trigo a la aldea (+24 de reputación)"));
        // Wheat and bread went together; the reward is the configured bread.
        assertEquals(List.of(0, 4), List.of(count(host, Items.f_42405_), count(host, Items.f_42406_)));
        // The delivery adds 90 to the village's food.
        assertEquals(food + 90, memory(host).food());
        // After payment the panel shows no active contract.
        assertTrue(host.lastScreen().texts().contains("Contrato activo: ninguno"));
    }

    /** Ticks the game on to the next time the clock shows this time of day. */
    static void tickTo(Host host, long timeOfDay) {
        // Ticks until the clock shows the time again, always moving forward; from 1000 to 14000
        // gives 24000 - floorMod(-13000, 24000) = 13000 ticks, and at the target already it gives
        // a full 24000.
        host.tick(24000 - (int) Math.floorMod(host.level.m_46468_() - timeOfDay, 24000L));
    }

    @Test
    void guardNightFailsOnlyInsideTheRadiusOnTheNightAfterAndOtherwisePaysAtTheDawnAfterIt() throws Exception {
        Host host = village(dir, 10);
        draw(host, ContractDefinition.PROTECT_VILLAGE, () -> host.command("/pueblovivo contracts"));
        // The same zombie near the center is used for every hurt in the first contract.
        Monster zombie = host.spawn(EntityType.f_20501_, Host.VILLAGE_CENTER);

        tickTo(host, 14000L);
        // A hurt on the night of the day the contract was drawn does not fail it.
        host.hurt(host.player, zombie);
        tickTo(host, 1000L);
        // A hurt the next morning, at time 1000, does not fail it either.
        host.hurt(host.player, zombie);
        tickTo(host, 14000L);
        // Offset 40.5 and 9.5 from the center, about 41.6 blocks away, a hurt on the following
        // night is outside the radius and changes nothing.
        host.player.m_6034_(Host.VILLAGE_CENTER.m_123341_() + 40.5, 64, Host.VILLAGE_CENTER.m_123343_() + 9.5);
        host.hurt(host.player, zombie);
        assertTrue(ContractData.hasActive(host.player));
        assertEquals(List.of(), host.newChat());
        // At 30.5 and 9.5, about 31.9 blocks away, the same hurt is inside the radius and fails
        // the contract.
        host.player.m_6034_(Host.VILLAGE_CENTER.m_123341_() + 30.5, 64, Host.VILLAGE_CENTER.m_123343_() + 9.5);
        host.hurt(host.player, zombie);
        assertEquals(List.of("[Pueblo Vivo] Un monstruo te hirió durante la guardia: el contrato ha fallado."), host.newChat());
        // At the next dawn the failed contract is removed silently and pays nothing.
        tickTo(host, 1L);
        assertFalse(ContractData.hasActive(host.player));
        assertEquals(List.of(), host.newChat());
        assertEquals(0, count(host, "minecraft:diamond"));

        draw(host, ContractDefinition.PROTECT_VILLAGE, () -> host.command("/pueblovivo contracts"));
        // The first dawn after drawing is not the end of the guard, so the contract is still
        // active.
        tickTo(host, 1L);
        assertTrue(ContractData.hasActive(host.player));
        // One full day later, at the dawn after the guarded night, the contract pays 2 diamonds
        // and 16 reputation and grants the advancement.
        host.tick(24000);
        assertTrue(host.newChat().contains("[Pueblo Vivo] Contrato cumplido: Protege la aldea durante la noche (+16 de reputación)"));
        assertEquals(2, count(host, "minecraft:diamond"));
        assertTrue(done(host.player, PuebloAdvancements.SAVE_VILLAGE));
    }

    @Test
    void contractAwayFromVillagesIsUnboundAndExpiresAfterItsLastDay() throws Exception {
        Host host = village(dir, 4);
        // At (60.5, 64, 60.5) no village is close enough, so the contract is taken unbound.
        host.player.m_6034_(60.5, 64, 60.5);
        host.command("/pueblovivo contracts");
        host.command("/pueblovivo contracts panel");
        // Taken on day 4 with contract_expire_days at 3, the contract expires on day 7.
        assertTrue(host.lastScreen().texts().containsAll(List.of("Expira: día 7 (3 días)", "Aldea asociada: Sin aldea asociada")));

        // 7 * 24000 - 2 = 167998, two ticks before day 7 ends.
        host.level.setDayTime(7 * 24000L - 2);
        // At 167999 it is still day 7, so the contract is still active.
        host.tick(1);
        assertTrue(ContractData.hasActive(host.player));
        host.newChat();
        // 168000 is the first tick of day 8, the first moment after the last day, and the contract
        // expires.
        host.tick(1);
        assertEquals(List.of("[Pueblo Vivo] El contrato activo expiró."), host.newChat());
        assertFalse(ContractData.hasActive(host.player));
    }
}
