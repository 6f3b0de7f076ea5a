/*
 * Runs village projects end to end through the Host harness. A key press registers a village, and
 * sneak-clicks mark wall points or confirm a panel choice. A sneak-click on the village chest
 * makes it the deposit, items are then put in its slots, and ticks build one block per
 * BLOCK_TICKS. Results are read from the chat lines since the last newChat call, from the texts of
 * the last screen drawn, and from the blocks and chest counts left in the level. Each test boots
 * its own host, and the static helpers act on that host's player and level.
 */
package com.example.pueblovivo.village.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.example.pueblovivo.registry.PuebloItems;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Village projects as a player runs them: marking, the deposit chest, building on ticks, the panels, cancelling. */
class ProjectBuildTest {
    /** Server ticks for one block: four build phases, one every 40 ticks. */
    static final int BLOCK_TICKS = 160;

    /**
     * JUnit injects a new empty directory for each test method, and every Host.boot here starts
     * from it, so no saved village or project carries over from one test to the next.
     */
    @TempDir
    Path dir;

    /**
     * Calling newChat here drains the registration messages, so a test's next newChat holds only
     * what follows; orElseThrow fails the test if no village was registered near
     * Host.VILLAGE_CENTER.
     */
    static VillageMemory registerVillage(Host host) {
        host.pressKey('B');
        host.newChat();
        return VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
    }

    static void hold(Host host, Item item) {
        // Replaces whatever stack sits in the player's selected slot; null gives an empty hand,
        // which markDeposit relies on.
        host.player.m_150109_().f_35974_.set(host.player.m_150109_().selected, item == null ? ItemStack.EMPTY : new ItemStack(item));
    }

    static Container chest(Host host) {
        // Fails with a ClassCastException if the block entity at the village chest position is not
        // a Container.
        return (Container) host.level.m_7702_(Host.VILLAGE_CHEST);
    }

    static Block block(Host host, int x, int y, int z) {
        return host.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /** Sneak + right click on the village chest with an empty hand: marks it and opens it. */
    static void markDeposit(Host host) {
        // Sneaking is switched off again afterwards, so clicks the caller makes later are not
        // sneak-clicks.
        hold(host, null);
        host.player.setSneaking(true);
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        host.player.setSneaking(false);
    }

    @Test
    void wallFromTwoMarkerClicksIsBuiltFromTheDepositAndCompleted() throws Exception {
        Host host = Host.boot(dir, 2);
        VillageMemory village = registerVillage(host);
        // An active event is set up front so completion can be seen resolving it: a resolved-event
        // message appears and activeEvent() is empty at the end.
        village.setActiveEvent("pillager_rumors", 1);
        host.player.getPersistentData().m_128405_("PuebloVivoTutorialStage", 2);
        hold(host, Items.f_42000_);
        host.player.setSneaking(true);
        host.rightClickBlock(new BlockPos(10, 63, 16), Direction.UP);
        host.rightClickBlock(new BlockPos(14, 63, 16), Direction.UP);
        assertEquals(List.of("[Pueblo Vivo] Punto A de muralla marcado. Marca el punto B con Shift + antorcha.",
            "[Pueblo Vivo] La muralla requiere Edad 2: Villa."), host.newChat());

        // A refused point B clears point A: the next two clicks mark a new wall.
        village.setStage(2);
        host.rightClickBlock(new BlockPos(10, 63, 16), Direction.UP);
        host.rightClickBlock(new BlockPos(14, 63, 16), Direction.UP);
        assertEquals("[Pueblo Vivo] Proyecto de muralla creado. Asigna un cofre depósito con Shift + clic derecho sobre un cofre.",
            host.newChat().get(1));

        markDeposit(host);
        assertEquals(List.of("[Pueblo Vivo] Cofre asignado como depósito de obra. Coloca cobblestone o stone bricks para construir."), host.newChat());
        // The wall from x 10 to x 14 counts both end points, 5 blocks in all, which is the 0/5 the
        // overlay shows.
        List<String> overlay = host.lastScreen().texts();
        assertTrue(overlay.containsAll(List.of("Cofre", "Obras de aldea", "Muralla 0/5 - faltan 5", "X", "Cofre: 17,64,7")), overlay.toString());

        // Seven items for five wall blocks, two in slot 5 and five in slot 6, so two are left over
        // once the wall is done.
        chest(host).setItem(5, new ItemStack(Items.f_42018_, 2));
        chest(host).setItem(6, new ItemStack(Items.f_42594_, 5));
        // Two build periods place two blocks; the panel then counts none left of the slot-5
        // material and all five of the slot-6 material, so slot 5 is drawn from first.
        host.tick(2 * BLOCK_TICKS);
        host.pressKey('G');
        List<String> panel = host.lastScreen().texts();
        assertTrue(panel.containsAll(List.of("Muralla lineal", "Progreso: 2 / 5", "Cobble: 5", "Stone bricks: 0", "Estado: construyendo")), panel.toString());

        // Three more periods reach 5 of 5; x 15 stays air because point B is the last point of the
        // line.
        host.tick(3 * BLOCK_TICKS);
        // Stone bricks are used first, then cobblestone, one block per point of the line.
        assertEquals(List.of(Blocks.f_50609_, Blocks.f_50609_, Blocks.f_50274_, Blocks.f_50274_, Blocks.f_50274_, Blocks.f_50016_),
            List.of(block(host, 10, 64, 16), block(host, 11, 64, 16), block(host, 12, 64, 16), block(host, 13, 64, 16),
                block(host, 14, 64, 16), block(host, 15, 64, 16)));
        // The 5 items in slot 6, minus the 3 blocks of the last three periods, leave 2.
        assertEquals(2, chest(host).m_8020_(6).m_41613_());
        List<String> chat = host.newChat();
        // Finishing the wall also completes a mission, resolves the event set at the start, adds a
        // chronicle line for day 1 and clears the active event, so the G panel then shows no
        // active project.
        assertTrue(chat.contains("[Pueblo Vivo] Misión completada: Levanta una defensa. Atalaya desbloqueada."), chat.toString());
        assertTrue(chat.contains("[Pueblo Vivo] Evento resuelto: Rumores de saqueadores. Los rumores se apagan entre guardias y piedra."), chat.toString());
        assertTrue(village.chronicleEntries().contains("Día 1: Se completó Muralla."), village.chronicleEntries().toString());
        assertEquals("", village.activeEvent());
        host.pressKey('G');
        assertTrue(host.lastScreen().texts().contains("Proyecto activo: ninguno"));
    }

    @Test
    void torchZoneChosenInTheVillagePanelIsBuiltTorchByTorch() throws Exception {
        Host host = Host.boot(dir, 2);
        VillageMemory village = registerVillage(host);
        village.setStage(1);
        village.setBasicProjectsUnlocked(true);
        // Pressing V opens the village panel; the click lands 4 pixels inside the corner of the
        // Antorchas button so it falls within the button's area.
        host.pressKey('V');
        Button button = host.lastScreen().screen().buttons().stream()
            .filter(b -> b.message().getString().equals("Antorchas")).findFirst().orElseThrow();
        host.click(button.x() + 4, button.y() + 4);
        // The client hit result is set to the same ground block that the click below uses, so the
        // targeted block and the clicked block agree.
        Minecraft.m_91087_().f_91077_ = new BlockHitResult(Direction.UP, new BlockPos(20, 63, 20), false);
        host.rightClickBlock(new BlockPos(20, 63, 20), Direction.UP);
        assertEquals(List.of("[Pueblo Vivo] Coloca Antorchas: apunta al suelo y confirma con clic derecho.",
            "[Pueblo Vivo] Proyecto creado: Zona de antorchas. Coste: 16 antorchas. Beneficio: +seguridad ligera.",
            "[Pueblo Vivo] Asigna un cofre depósito con Shift + clic derecho sobre un cofre.",
            "[Pueblo Vivo] Proyecto confirmado: Antorchas"), host.newChat());

        markDeposit(host);
        // Ten items for a 3 by 3 grid of nine points (x and z each 20, 23, 26), so one item
        // remains after the zone is complete.
        chest(host).setItem(9, new ItemStack(Items.f_42000_, 10));
        // Four periods give 4 of the 9 points.
        host.tick(4 * BLOCK_TICKS);
        host.pressKey('G');
        assertTrue(host.lastScreen().texts().containsAll(List.of("Zona de antorchas", "Progreso: 4 / 9")), host.lastScreen().texts().toString());

        // Five more periods complete all 9; the loops walk the same grid with a step of 3.
        host.tick(5 * BLOCK_TICKS);
        for (int x = 20; x <= 26; x += 3) {
            for (int z = 20; z <= 26; z += 3) {
                assertEquals(Blocks.f_50081_, block(host, x, 64, z), x + "," + z);
            }
        }
        assertEquals(1, chest(host).m_8020_(9).m_41613_());
        assertTrue(village.chronicleEntries().contains("Día 1: Se completó Zona de antorchas."), village.chronicleEntries().toString());
    }

    static void clickCancel(Host host) {
        // Finds the X drawn on the last screen and clicks 2 pixels inside its drawing origin;
        // orElseThrow fails the test when no X was drawn.
        GuiGraphics.DrawnText cancel = host.lastScreen().graphics().texts().stream()
            .filter(t -> t.text().equals("X")).findFirst().orElseThrow();
        host.click(cancel.x() + 2, cancel.y() + 2);
    }

    @Test
    void cancelOnTheChestOverlayRemovesTheProject() throws Exception {
        Host host = Host.boot(dir, 2);
        registerVillage(host).setStage(2);
        // With stage 2 already set, these two sneak-clicks with the boundary marker create the
        // wall directly.
        hold(host, PuebloItems.BOUNDARY_MARKER.get());
        host.player.setSneaking(true);
        host.rightClickBlock(new BlockPos(10, 63, 16), Direction.UP);
        host.rightClickBlock(new BlockPos(14, 63, 16), Direction.UP);
        host.player.m_6034_(17.5, 64, 9.5);
        markDeposit(host);
        chest(host).setItem(5, new ItemStack(Items.f_42594_, 5));
        // Drains the creation messages so the empty-chat check below sees only what the far cancel
        // produces.
        host.newChat();

        // The overlay still shows over a chest far from the village, but cancels nothing there.
        BlockPos far = new BlockPos(60, 64, 60);
        host.level.m_7731_(far, Blocks.f_50087_.m_49966_(), 3);
        host.player.m_6034_(60.5, 64, 62.5);
        // Opening the far chest draws the overlay there, with an X that clickCancel can find.
        host.rightClickBlock(far, Direction.UP);
        clickCancel(host);
        assertEquals(List.of(), host.newChat());
        assertEquals(1, VillageProjectData.get(host.level).all().size());

        host.player.m_6034_(17.5, 64, 9.5);
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        clickCancel(host);
        assertEquals(List.of("[Pueblo Vivo] Proyecto cancelado."), host.newChat());
        assertTrue(VillageProjectData.get(host.level).all().isEmpty());
        // A new frame is drawn so the overlay texts read below reflect the state after cancelling,
        // with no X left.
        host.renderFrame();
        List<String> overlay = host.lastScreen().texts();
        assertTrue(overlay.contains("Sin proyectos en esta aldea") && !overlay.contains("X"), overlay.toString());

        // Two block periods after the cancel place nothing at the first wall point and leave the 5
        // items in slot 5 untouched.
        host.tick(2 * BLOCK_TICKS);
        assertEquals(Blocks.f_50016_, block(host, 10, 64, 16));
        assertEquals(5, chest(host).m_8020_(5).m_41613_());
    }
}
