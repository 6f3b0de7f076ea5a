/*
 * Drives the contract master's tutorial through chat and world actions and checks each step's
 * message and the village's unlock flags. Talking to the master reports the current mission or
 * completes it, and a sneaking right click on the village chest marks it as storage. placeProject
 * mimics choosing a project in the panel and clicking the ground, and fillChest stocks the chest
 * used as the deposit. The second test checks that projects are refused until their step is done,
 * and that marking storage before the first mission only marks the chest.
 */
package com.example.pueblovivo.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.client.ProjectPlacementPreviewRenderer;
import com.example.pueblovivo.registry.PuebloItems;
import com.example.pueblovivo.village.project.ContractHouseEventsTest;
import com.example.pueblovivo.village.project.VillageProjectData;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The tutorial given by the contract master: bread, storage chest, a wall, a small house; and its project gates. */
class TutorialProgressionTest {
    @TempDir
    Path dir;

    private static List<String> talk(Host host, Villager master) {
        // Turns off sneaking, which markChest and the wall marking leave on, before interacting
        // with the master.
        host.player.setSneaking(false);
        host.interact(master);
        return host.newChat();
    }

    private static List<String> markChest(Host host) {
        ContractHouseEventsTest.hold(host, ItemStack.EMPTY);
        host.player.setSneaking(true);
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        return host.newChat();
    }

    /** Chooses a project as the village panel's button does and confirms it with a right click on the ground. */
    private static List<String> placeProject(Host host, String type, BlockPos ground) {
        host.player.setSneaking(false);
        // Both arguments are the type id. The preview is started directly rather than through the
        // panel, and the ground click that follows confirms it.
        ProjectPlacementPreviewRenderer.start(type, type);
        host.rightClickBlock(ground, Direction.UP);
        return host.newChat();
    }

    private static void give(Host host, int slot, Item item, int count) {
        host.player.m_150109_().f_35974_.set(slot, new ItemStack(item, count));
    }

    private static void fillChest(Host host, Item... items) {
        ChestBlockEntity chest = (ChestBlockEntity) host.level.m_7702_(Host.VILLAGE_CHEST);
        // Puts one stack of 64 per item into consecutive slots starting at index 5, leaving slots
        // 0 to 4 untouched.
        for (int i = 0; i < items.length; i++) chest.setItem(5 + i, new ItemStack(items[i], 64));
    }

    @Test
    void breadStorageWallAndHouseCompleteTheTutorial() throws Exception {
        Host host = Host.boot(dir, 2);
        Villager master = ContractHouseEventsTest.buildHouse(host);
        VillageMemory village = VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
        give(host, 1, Items.f_42406_, 7);
        // Seven items against a need of eight only reports progress (7/8).
        assertEquals(List.of("[Pueblo Vivo] Misión: Alimenta la aldea. Entrega 8 panes al Encargado. Tienes 7/8."), talk(host, master));
        // Slot 2 adds three more, for 10 in all. Completion takes 8 and leaves 2, as the next
        // lines check, and gives one CITIZENSHIP_MODULE.
        give(host, 2, Items.f_42406_, 3);
        assertTrue(talk(host, master).contains("[Pueblo Vivo] Misión completada: Alimenta la aldea. Recibiste el Módulo de Ciudadanía."));
        assertEquals(2, host.player.m_150109_().m_18947_(Items.f_42406_));
        assertEquals(1, host.player.m_150109_().m_18947_(PuebloItems.CITIZENSHIP_MODULE.get()));
        assertEquals(List.of("[Pueblo Vivo] Misión: Marca un almacén. Shift + clic derecho sobre un cofre dentro de la aldea."), talk(host, master));

        assertTrue(markChest(host).contains("[Pueblo Vivo] Misión completada: Marca un almacén. Proyectos básicos desbloqueados."));
        assertTrue(village.basicProjectsUnlocked());
        assertEquals(List.of("[Pueblo Vivo] Misión: Levanta una defensa. Construye y termina una muralla pequeña."), talk(host, master));

        // A three-block wall marked with a torch, its deposit stocked with cobblestone.
        village.setStage(2);
        ContractHouseEventsTest.hold(host, new ItemStack(Items.f_42000_, 4));
        host.player.setSneaking(true);
        // Two sneaking clicks with the held item, at x = 20 and x = 22, mark the wall's ends,
        // which spans three blocks counting both ends.
        host.rightClickBlock(new BlockPos(20, Host.GROUND_Y, 2), Direction.UP);
        host.rightClickBlock(new BlockPos(22, Host.GROUND_Y, 2), Direction.UP);
        markChest(host);
        fillChest(host, Items.f_42594_);
        // With the deposit stocked, the wall finishes within 600 ticks, which completes the
        // defence step and unlocks advanced defence.
        host.tick(600);
        assertTrue(host.newChat().contains("[Pueblo Vivo] Misión completada: Levanta una defensa. Atalaya desbloqueada."));
        assertTrue(village.advancedDefenseUnlocked());
        assertEquals(List.of("[Pueblo Vivo] Misión: Expande la aldea. Construye y termina una Casa pequeña desde el Panel de Ciudadanía."), talk(host, master));

        // The chat line at index 1 is checked, so placement prints at least one line before the
        // creation message.
        assertTrue(placeProject(host, "small_house", new BlockPos(20, Host.GROUND_Y, -10)).get(1).startsWith("[Pueblo Vivo] Proyecto creado: Casa pequeña."));
        markChest(host);
        fillChest(host, Items.f_42594_, Items.f_41837_, Items.f_42647_, Items.f_42000_);
        // The house deposit gets four kinds of stock, and 16000 ticks are enough for the house to
        // finish and complete the last step.
        host.tick(16000);
        assertTrue(host.newChat().contains("[Pueblo Vivo] Misión completada: Expande la aldea. Crecimiento poblacional desbloqueado."));
        assertTrue(village.populationGrowthUnlocked());
        // The tutorial is over: the master hands out contracts.
        assertTrue(talk(host, master).get(0).startsWith("[Pueblo Vivo] Nuevo contrato: "));
    }

    @Test
    void projectsStayLockedUntilTheirStepAndStorageCountsOnlyAfterBread() throws Exception {
        Host host = Host.boot(dir, 2);
        Villager master = ContractHouseEventsTest.buildHouse(host);
        VillageMemory village = VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
        village.setStage(2);
        // Before the first mission is done, marking the chest only reports the marking and does
        // not unlock basic projects.
        assertEquals(List.of("[Pueblo Vivo] Cofre marcado como almacén de aldea."), markChest(host));
        assertFalse(village.basicProjectsUnlocked());
        BlockPos ground = new BlockPos(20, Host.GROUND_Y, -10);
        for (String type : List.of("torch_zone", "wheat_field", "small_house")) {
            // Each basic project type is refused with a message naming the storage step. The
            // watchtower names the defence step, and no project is stored.
            assertTrue(placeProject(host, type, ground).contains("[Pueblo Vivo] Completa primero: Marca un almacén."), type);
        }
        assertTrue(placeProject(host, "watchtower", ground).contains("[Pueblo Vivo] Completa primero: Levanta una defensa."));
        assertTrue(VillageProjectData.get(host.level).all().isEmpty());

        // Eight items meet the first mission exactly. After that talk, marking the chest again
        // completes the storage step.
        give(host, 1, Items.f_42406_, 8);
        talk(host, master);
        assertTrue(markChest(host).contains("[Pueblo Vivo] Misión completada: Marca un almacén. Proyectos básicos desbloqueados."));
        // Once basic projects are unlocked, the torch zone is created while the watchtower is
        // still refused, leaving exactly one stored project.
        assertTrue(placeProject(host, "torch_zone", ground).get(1).startsWith("[Pueblo Vivo] Proyecto creado: Zona de antorchas."));
        assertTrue(placeProject(host, "watchtower", ground).contains("[Pueblo Vivo] Completa primero: Levanta una defensa."));
        assertEquals(1, VillageProjectData.get(host.level).all().size());
    }
}
