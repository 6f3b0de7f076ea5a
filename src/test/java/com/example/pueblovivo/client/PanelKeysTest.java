/*
 * Drives each panel key through Host as a player would, from the press to the screen that opens,
 * and checks the lines each screen draws. Most tests first register the demo village with B,
 * because the panels show village data only for a registered village. The id printed in the
 * registration line is then looked for in each panel's village line. Every boot leaves the player
 * 17m from the village, which is why that distance appears in the expected texts. The helpers
 * registerVillage and texts are also used by the other panel tests.
 */
package com.example.pueblovivo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.contracts.ContractData;
import com.example.pueblovivo.registry.PuebloItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Each panel key, from the press through PanelActionPacket and the server's reply to the screen it opens. */
class PanelKeysTest {
    /**
     * A new empty directory per test, so each boot starts from a fresh world and config.
     */
    @TempDir
    Path dir;

    /** Presses B near the demo village and returns the short id the scan reports. */
    static String registerVillage(Host host) {
        // Drains older chat so the first line after B is the scan's own reply.
        host.newChat();
        host.pressKey('B');
        String line = host.newChat().get(0);
        assertTrue(line.startsWith("[Pueblo Vivo] Aldea registrada: "), line);
        // The prefix "[Pueblo Vivo] Aldea registrada: " is 32 characters long, so characters 32 to
        // 39 are the eight-character village id that follows it.
        return line.substring(32, 40);
    }

    static List<String> texts(Host host, Class<?> screen) {
        // Both the client's current screen and the last screen Host recorded must be of the
        // expected class, so the texts returned belong to that panel and the panel is still open.
        assertInstanceOf(screen, Minecraft.m_91087_().screen());
        assertInstanceOf(screen, host.lastScreen().screen());
        return host.lastScreen().texts();
    }

    @Test
    void keyROpensReputationPanel() throws Exception {
        Host host = Host.boot(dir, 2);
        // Reputation is set before the key is pressed, so the panel must show 50 against the
        // maximum of 200.
        host.command("/pueblovivo setrep Jugador 50");
        String id = registerVillage(host);
        host.pressKey('R');
        List<String> texts = texts(host, ReputationPanelScreen.class);
        assertTrue(texts.containsAll(List.of("Panel de Reputación", "Reputación: 50 / 200", "Etapa mundial: 0  Día: 1",
            "Aldea cercana: Aldea " + id + " (17m)", "Confianza local: 0", "Estado: estable")), texts.toString());
    }

    @Test
    void keyCOpensContractPanelWithTheActiveContract() throws Exception {
        Host host = Host.boot(dir, 2);
        String id = registerVillage(host);
        // The contract is taken near the registered village, so the panel links it to that village
        // and names village_memory as its issuer.
        host.command("/pueblovivo contracts");
        host.pressKey('C');
        List<String> texts = texts(host, ContractPanelScreen.class);
        long expires = ContractData.getExpiresDay(host.player);
        // On day 1 the days left are the expiry day minus 1; for example an expiry on day 4 gives
        // "Expira: día 4 (3 días)".
        assertTrue(texts.containsAll(List.of("Contrato activo:", "Progreso: 0 / " + ContractData.getTarget(host.player),
            "Expira: día " + expires + " (" + (expires - 1) + " días)", "Aldea asociada: Aldea " + id,
            "Emisor: village_memory")), texts.toString());
        // The reward and reputation amounts depend on which contract was drawn, so only the shape
        // of those lines is matched.
        assertTrue(texts.stream().anyMatch(t -> t.matches("Recompensa: \\d+x .+")), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.matches("Reputación: \\+\\d+")), texts.toString());
    }

    @Test
    void keyVRegistersTheVillageOnceAndOpensTheCitizenshipPanel() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('V');
        List<String> chat = host.newChat();
        // V near an unknown village scans first, so exactly one chat line, the registration, comes
        // before the panel opens.
        assertEquals(1, chat.size(), chat.toString());
        // The same 32-character prefix as in registerVillage precedes the id.
        String id = chat.get(0).substring(32, 40);
        List<String> texts = texts(host, VillagePanelScreen.class);
        assertTrue(texts.containsAll(List.of("Panel de Ciudadanía", "Resumen de la aldea", "Aldea " + id + "  (17m)",
            "Edad 0: Refugio", "Población: 5  Camas: 5", "Evento: Sin evento activo")), texts.toString());
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Comida: ")) && texts.stream().anyMatch(t -> t.startsWith("Rasgo: ")));
        // A known village within reach is not scanned again.
        host.pressKey('V');
        // The second V writes no chat, so it did not scan again, yet the two recorded screens show
        // that both presses opened the panel.
        assertEquals(List.of(), host.newChat());
        assertEquals(2, host.screens.size());
    }

    @Test
    void keyBScansAndOpensTheVillagePanel() throws Exception {
        Host host = Host.boot(dir, 2);
        String id = registerVillage(host);
        assertTrue(texts(host, VillagePanelScreen.class).contains("Aldea " + id + "  (17m)"));
        // B scans even near a known village.
        host.pressKey('B');
        // B repeats the registration line with the same id, so rescanning a known village keeps
        // its id.
        assertEquals(List.of("[Pueblo Vivo] Aldea registrada: " + id + " (17m)."), host.newChat());
    }

    @Test
    void keyGOpensProjectPanel() throws Exception {
        Host host = Host.boot(dir, 2);
        String id = registerVillage(host);
        host.pressKey('G');
        // The whole list is compared, so the order of the lines and the absence of any extra line
        // both matter.
        assertEquals(List.of("Panel de Proyectos", "Aldea " + id, "Proyecto activo: ninguno",
            "Marca una obra con Shift + antorcha.", "ESC para cerrar"), texts(host, ProjectPanelScreen.class));
    }

    @Test
    void citizenshipModuleOpensTheVillagePanelAsKeyV() throws Exception {
        Host host = Host.boot(dir, 2);
        host.player.m_150109_().f_35974_.set(0, new ItemStack(PuebloItems.CITIZENSHIP_MODULE.get()));
        // Using the module must behave like V: it scans, registers the village and opens the
        // village panel.
        host.useHeldItem();
        String line = host.newChat().get(0);
        assertTrue(line.startsWith("[Pueblo Vivo] Aldea registrada: "), line);
        assertTrue(texts(host, VillagePanelScreen.class).contains("Aldea " + line.substring(32, 40) + "  (17m)"));
        // Exactly one recorded screen means the single use opened the panel once.
        assertEquals(1, host.screens.size());
    }
}
