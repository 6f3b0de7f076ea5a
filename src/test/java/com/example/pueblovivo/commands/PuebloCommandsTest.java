/*
 * Runs each /pueblovivo subcommand through Host as the player and checks the chat lines, screens,
 * inventory and advancements that result. run issues one command and returns the chat it produced,
 * draining it so the next call starts from nothing. A refused or malformed command comes back from
 * Host.command as a CommandSyntaxException and writes nothing to chat. Reputation values here stay
 * within the config's maximum of 200 unless a test edits the config file.
 */
package com.example.pueblovivo.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.pueblovivo.PuebloAdvancements;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class PuebloCommandsTest {
    /**
     * A new empty directory per test, so each boot writes the default config.
     */
    @TempDir
    Path dir;

    private static List<String> run(Host host, String command) throws CommandSyntaxException {
        // A failing command throws before newChat runs, so its chat, if any, is left for the next
        // drain.
        host.command(command);
        return host.newChat();
    }

    private static boolean granted(Host host, ResourceLocation id) {
        return host.player.m_8960_().m_135996_(host.server.m_129889_().m_136041_(id)).m_8193_();
    }

    @Test
    void repShowsOwnAndNamedPlayer() throws Exception {
        Host host = Host.boot(dir, 2);
        // A second player logs in so that "rep Otro" names an online player other than the sender.
        host.login("Otro");
        run(host, "/pueblovivo setrep Otro 30");
        assertEquals(List.of("Reputación de Jugador: 0"), run(host, "/pueblovivo rep"));
        assertEquals(List.of("Reputación de Otro: 30"), run(host, "/pueblovivo rep Otro"));
        // A name with no online player fails as a syntax error.
        assertThrows(CommandSyntaxException.class, () -> host.command("/pueblovivo rep Nadie"));
        // The failed command left nothing in chat.
        assertEquals(List.of(), host.newChat());
    }

    @Test
    void setrepStoresClampsAndGrantsAdvancements() throws Exception {
        Host host = Host.boot(dir, 2);
        assertEquals(List.of("Reputación de Jugador: 0 -> 50"), run(host, "/pueblovivo setrep Jugador 50"));
        // The first positive value grants the positive-reputation advancement but not the maximum
        // one.
        assertTrue(granted(host, PuebloAdvancements.POSITIVE_REPUTATION));
        assertFalse(granted(host, PuebloAdvancements.MAX_REPUTATION));
        // Clamped to max_reputation (200), which grants the maximum advancement.
        assertEquals(List.of("Reputación de Jugador: 50 -> 200"), run(host, "/pueblovivo setrep Jugador 1000"));
        assertTrue(granted(host, PuebloAdvancements.MAX_REPUTATION));
        // 5000 is past the argument's own limit, which the error message names as 1000, so the
        // command is refused before any clamping and reputation stays 200.
        CommandSyntaxException bound = assertThrows(CommandSyntaxException.class, () -> host.command("/pueblovivo setrep Jugador 5000"));
        assertTrue(bound.getMessage().contains("1000"), bound.getMessage());
        // Negative values are clamped the same way: -1000 becomes -200, minus the maximum.
        assertEquals(List.of("Reputación de Jugador: 200 -> -200"), run(host, "/pueblovivo setrep Jugador -1000"));
        assertEquals(List.of("Reputación de Jugador: -200"), run(host, "/pueblovivo rep"));
    }

    @Test
    void daystageFollowsDayTimeAndStartDays() throws Exception {
        Host host = Host.boot(dir, 2);
        assertEquals(List.of("Día 1, etapa del mundo 0"), run(host, "/pueblovivo daystage"));
        // 240000 ticks are 10 days of 24000, taking the world from day 1 to day 11, and stage 1
        // with stage_1_start_day at 10.
        host.tick(240000);
        // Drains whatever the ten days wrote, so only the command's reply is compared next.
        host.newChat();
        assertEquals(List.of("Día 11, etapa del mundo 1"), run(host, "/pueblovivo daystage"));
    }

    @Test
    void contractsAssignsWithTokenThenShowsProgress() throws Exception {
        Host host = Host.boot(dir, 2);
        List<String> assigned = run(host, "/pueblovivo contracts");
        List<ItemStack> tokens = host.player.m_150109_().f_35974_.stream()
            .filter(stack -> !stack.m_41619_() && stack.m_41784_().m_128441_("PuebloVivoContractId")).toList();
        assertEquals(1, tokens.size());
        String id = tokens.get(0).m_41784_().m_128461_("PuebloVivoContractId");
        int target = tokens.get(0).m_41784_().m_128451_("PuebloVivoContractTarget");
        // Day 1 is stage 0: only the two stage-0 deliveries can be given.
        String description = switch (id) {
            case "deliver_wheat" -> "Entrega trigo a la aldea";
            case "deliver_rotten_flesh" -> "Entrega carne podrida";
            default -> throw new AssertionError("Contract above stage 0: " + id);
        };
        assertEquals(List.of("[Pueblo Vivo] Nuevo contrato: " + description + " (objetivo " + target + ")"), assigned);
        assertEquals("Contrato: " + description, tokens.get(0).m_41786_().getString());
        // With a contract active, a second contracts command reports progress instead of assigning
        // a new one.
        assertEquals(List.of("[Pueblo Vivo] Contrato " + description + ": 0/" + target), run(host, "/pueblovivo contracts"));
        // One non-empty stack means the second command handed out no second token.
        assertEquals(1, host.player.m_150109_().f_35974_.stream().filter(stack -> !stack.m_41619_()).count());
    }

    @Test
    void panelCommandsOpenTheirScreens() throws Exception {
        Host host = Host.boot(dir, 2);
        host.command("/pueblovivo contracts panel");
        assertEquals("ContractPanelScreen", host.lastScreen().screen().getClass().getSimpleName());
        assertTrue(host.lastScreen().texts().contains("Panel de Contratos"));
        host.command("/pueblovivo panel");
        assertEquals("ReputationPanelScreen", host.lastScreen().screen().getClass().getSimpleName());
        assertTrue(host.lastScreen().texts().contains("Reputación: 0 / 200"));
        host.command("/pueblovivo village panel");
        assertEquals("VillagePanelScreen", host.lastScreen().screen().getClass().getSimpleName());
        // Host records one screen per opening, so the three panel commands give three screens.
        assertEquals(3, host.screens.size());
    }

    @Test
    void debugShowsReputationDayStageAndContract() throws Exception {
        Host host = Host.boot(dir, 2);
        run(host, "/pueblovivo setrep Jugador 7");
        // Before any contract is assigned the debug line shows contrato=none.
        assertEquals(List.of("Reputación=7, día=1, etapa=0, contrato=none"), run(host, "/pueblovivo debug"));
        run(host, "/pueblovivo contracts");
        // The pattern accepts either of the two stage-0 deliveries.
        assertTrue(run(host, "/pueblovivo debug").get(0).matches("Reputación=7, día=1, etapa=0, contrato=deliver_(wheat|rotten_flesh)"));
    }

    @Test
    void reloadconfigAppliesChangedMaxReputation() throws Exception {
        Host host = Host.boot(dir, 2);
        Path file = dir.resolve("config/pueblovivo-common.toml");
        // The file is edited in place on disk; the booted file holds the line "max_reputation =
        // 200".
        Files.writeString(file, Files.readString(file).replace("max_reputation = 200", "max_reputation = 100"));
        // The edit is not applied yet, so 500 is still clamped to 200.
        assertEquals(List.of("Reputación de Jugador: 0 -> 200"), run(host, "/pueblovivo setrep Jugador 500"));
        assertEquals(List.of("[Pueblo Vivo] Configuración recargada."), run(host, "/pueblovivo reloadconfig"));
        // After the reload the new maximum of 100 applies, and setrep 500 takes the stored 200
        // down to 100.
        assertEquals(List.of("Reputación de Jugador: 200 -> 100"), run(host, "/pueblovivo setrep Jugador 500"));
    }

    @Test
    void playerWithoutLevelTwoIsRefusedOperatorCommands() throws Exception {
        // Level 0 is below the level 2 the operator commands ask for.
        Host host = Host.boot(dir, 0);
        for (String refused : List.of("rep Jugador", "setrep Jugador 50", "debug", "reloadconfig")) {
            // Each refused command throws; the command text is passed as the assertion message to
            // name the one that failed.
            assertThrows(CommandSyntaxException.class, () -> host.command("/pueblovivo " + refused), refused);
        }
        assertEquals(List.of(), host.newChat());
        // rep without a player name is allowed at level 0, unlike rep with a name.
        assertEquals(List.of("Reputación de Jugador: 0"), run(host, "/pueblovivo rep"));
        assertEquals(List.of("Día 1, etapa del mundo 0"), run(host, "/pueblovivo daystage"));
        assertTrue(run(host, "/pueblovivo contracts").get(0).startsWith("[Pueblo Vivo] Nuevo contrato: "));
        host.command("/pueblovivo panel");
        host.command("/pueblovivo contracts panel");
        host.command("/pueblovivo village panel");
        // The three panel commands work at level 0 and each one opens a screen.
        assertEquals(3, host.screens.size());
    }
}
