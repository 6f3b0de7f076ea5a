/*
 * Opens the panels through their keys and checks the exact lines they draw in several cases: no
 * village nearby, a failed guard contract, each tab of the village panel, and after the
 * specialization and project buttons are clicked. Buttons are pressed through click, which finds
 * one by its label on the client's current screen and clicks its middle through Host, so the chat
 * and screen changes that follow come from the real click handling. Several checks use village to
 * reach the stored VillageMemory nearest to the player, either to change its stage or to read its
 * saved specialization.
 */
package com.example.pueblovivo.client;

import static com.example.pueblovivo.client.PanelKeysTest.registerVillage;
import static com.example.pueblovivo.client.PanelKeysTest.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.contracts.ContractData;
import com.example.pueblovivo.contracts.ContractDefinition;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.VillageSpecialization;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.Direction;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** What each panel draws on its packet's branches, and the village panel's buttons. */
class PanelScreensTest {
    /**
     * A new empty directory per test, so each boot starts from a fresh world and config.
     */
    @TempDir
    Path dir;

    /** Clicks the open screen's button with the label, in its middle. */
    static void click(Host host, String label) {
        // Only the screen open at this moment is searched; a button on a screen that has already
        // closed is not found.
        for (Button button : Minecraft.m_91087_().screen().buttons()) {
            if (button.message().getString().equals(label)) {
                // Clicking the middle keeps the point inside the button whatever its size; for
                // example a 60 by 20 button at (10, 40) is clicked at (40.0, 50.0).
                host.click(button.x() + button.width() / 2.0, button.y() + button.height() / 2.0);
                return;
            }
        }
        // A label that no button has fails the test here, rather than passing as a click that did
        // nothing.
        throw new AssertionError("No button " + label);
    }

    static VillageMemory village(Host host) {
        // The search starts from the player's own position, so the result depends on where the
        // test has moved the player.
        return VillageMemoryManager.findNearest(host.level, host.player.m_20183_()).orElseThrow();
    }

    @Test
    void farFromAnyVillageEachPanelShowsItsNoVillageText() throws Exception {
        Host host = Host.boot(dir, 2);
        // At (-60.5, GROUND_Y + 1, -60.5) none of the panels finds a village; the .5 puts the
        // player in the middle of a block.
        host.player.m_6034_(-60.5, Host.GROUND_Y + 1, -60.5);
        host.pressKey('R');
        // The whole list is compared, so with no village the reputation panel shows exactly these
        // six lines.
        assertEquals(List.of("Panel de Reputación", "Reputación: 0 / 200", "Etapa mundial: 0  Día: 1",
            "Aldea cercana: ninguna registrada", "Confianza local: sin datos", "ESC para cerrar"), texts(host, ReputationPanelScreen.class));
        host.pressKey('C');
        assertEquals(List.of("Panel de Contratos", "Contrato activo: ninguno", "Usa /pueblovivo contracts para recibir uno.",
            "ESC para cerrar"), texts(host, ContractPanelScreen.class));
        host.pressKey('G');
        assertEquals(List.of("Panel de Proyectos", "Aldea cercana: ninguna registrada", "Pulsa B cerca de una aldea para registrarla.",
            "ESC para cerrar"), texts(host, ProjectPanelScreen.class));
        host.pressKey('V');
        // V still tries to scan, reports that no village was found and then opens the panel
        // anyway.
        assertEquals(List.of("[Pueblo Vivo] No se detectó una aldea cercana. Baja al nivel de la aldea o acércate a aldeanos/camas."), host.newChat());
        List<String> texts = texts(host, VillagePanelScreen.class);
        // Only the first five lines are compared, since the panel draws more text after them.
        assertEquals(List.of("Panel de Ciudadanía", "Resumen de la aldea", "Aldea cercana: ninguna registrada",
            "Acércate a una aldea escaneada.", "ESC para cerrar"), texts.subList(0, 5));
        // Without a village the specialization and project buttons do nothing.
        Screen screen = Minecraft.m_91087_().screen();
        click(host, "Comida");
        click(host, "Casa");
        // The same screen object and an empty chat show that neither button had any effect.
        assertSame(screen, Minecraft.m_91087_().screen());
        assertEquals(List.of(), host.newChat());
    }

    @Test
    void contractPanelTellsAFailedGuard() throws Exception {
        Host host = Host.boot(dir, 2);
        // The contract is put straight into the player's data, with no command and no village,
        // which is why the panel shows no associated village and system as its issuer.
        ContractData.assign(host.player, ContractDefinition.PROTECT_VILLAGE, host.level, 1);
        host.pressKey('C');
        List<String> texts = texts(host, ContractPanelScreen.class);
        assertTrue(texts.containsAll(List.of("Progreso: 0 / " + ContractData.getTarget(host.player),
            "Aldea asociada: Sin aldea asociada", "Emisor: system")), texts.toString());
        assertFalse(texts.contains("Protección fallida"));
        // The failure flag is set directly instead of by a monster hit at night.
        ContractData.setGuardFailed(host.player);
        host.pressKey('C');
        // A new press of C brings the contract data again, and now the failure line is shown.
        assertTrue(texts(host, ContractPanelScreen.class).contains("Protección fallida"));
    }

    @Test
    void tabButtonSwitchesWhatThePanelDraws() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('V');
        click(host, "Pob.");
        // A frame is drawn after each tab click, so that the recorded texts come from the newly
        // selected tab.
        host.renderFrame();
        List<String> texts = texts(host, VillagePanelScreen.class);
        // Five villagers and five beds leave an estimated free capacity of 5 - 5 = 0.
        assertTrue(texts.containsAll(List.of("Población", "Aldeanos: 5", "Camas detectadas: 5", "Capacidad libre estimada: 0")), texts.toString());
        // The summary heading is gone, so the tab replaces the summary instead of adding to it.
        assertFalse(texts.contains("Resumen de la aldea"));
        click(host, "Def.");
        host.renderFrame();
        assertTrue(host.lastScreen().texts().containsAll(List.of("Defensa", "Gólems: 1", "Amenaza: calma", "Emergencia: no")));
        click(host, "Exp.");
        host.renderFrame();
        texts = host.lastScreen().texts();
        // A freshly scanned village is at stage 0, Refugio, with a registered radius of 64 and no
        // specialization.
        assertTrue(texts.containsAll(List.of("Expansión", "Edad actual: 0 - Refugio", "Radio registrado: 64", "Especialización: Sin especialización")), texts.toString());
    }

    @Test
    void specializationButtonSetsAndSavesTheVillageSpecialization() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('V');
        // Drains the scan line from V, so only the button's own reply is compared.
        host.newChat();
        click(host, "Comida");
        assertEquals(List.of("[Pueblo Vivo] Especialización elegida: Comida"), host.newChat());
        // Choosing a specialization closes the panel.
        assertNull(Minecraft.m_91087_().screen());
        // After the restart the value can only come from saved data, so FOOD shows that the choice
        // was stored.
        host.restart();
        assertEquals(VillageSpecialization.FOOD, village(host).specialization());
    }

    @Test
    void projectButtonStartsPlacementAndProjectPanelShowsMissingMaterial() throws Exception {
        Host host = Host.boot(dir, 2);
        registerVillage(host);
        // Below their stage the project buttons do nothing.
        click(host, "Campo");
        assertTrue(Minecraft.m_91087_().screen() instanceof VillagePanelScreen);
        village(host).setStage(1);
        village(host).setBasicProjectsUnlocked(true);
        // The panel is opened again after the village changes, so its buttons reflect stage 1 and
        // the unlocked projects.
        host.pressKey('V');
        click(host, "Campo");
        // The click closes the panel and starts placement, which the chat line explains.
        assertNull(Minecraft.m_91087_().screen());
        assertEquals(List.of("[Pueblo Vivo] Coloca Campo: apunta al suelo y confirma con clic derecho."), host.newChat());
        // Right-clicking the top face of the block one below the village center's height, 12
        // blocks away, confirms the placement and creates the project.
        host.rightClickBlock(Host.VILLAGE_CENTER.m_7918_(0, -1, 12), Direction.UP);
        assertTrue(host.newChat().contains("[Pueblo Vivo] Proyecto creado: Campo de trigo. Coste: 32 semillas, 16 vallas. Beneficio: +comida diaria."));
        host.pressKey('G');
        List<String> texts = texts(host, ProjectPanelScreen.class);
        // With no deposit chosen the project waits at 0 of 36, and the village's five workers are
        // listed.
        assertTrue(texts.containsAll(List.of("Campo de trigo", "Progreso: 0 / 36", "Material: 0 disponible", "Faltan: 36",
            "Depósito: sin depósito", "Estado: esperando depósito", "Trabajadores: 5")), texts.toString());
        // The village chest holds food, no stone: the deposit is set and material is missing.
        host.player.setSneaking(true);
        // A sneaking right-click on the village chest makes it the project's deposit.
        host.rightClickBlock(Host.VILLAGE_CHEST, Direction.UP);
        host.player.setSneaking(false);
        host.pressKey('G');
        texts = texts(host, ProjectPanelScreen.class);
        // The state moves from waiting for a deposit to missing materials, and the deposit shows
        // the clicked chest's coordinates.
        assertTrue(texts.containsAll(List.of("Faltan: 36", "Cobble: 0", "Depósito: 17, 64, 7", "Estado: faltan materiales")), texts.toString());
    }
}
