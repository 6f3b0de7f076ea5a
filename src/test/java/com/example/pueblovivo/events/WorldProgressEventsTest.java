/*
 * Checks that stage advancements are granted both when a player logs in and on a periodic check
 * every eighty ticks. advancements lists which of the three stage advancements and SURVIVE_DAY_50
 * a player has completed, in a fixed order and with the namespace removed.
 */
package com.example.pueblovivo.events;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.pueblovivo.PuebloAdvancements;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class WorldProgressEventsTest {
    @TempDir
    Path dir;

    static List<String> advancements(ServerPlayer player) {
        return Stream.of(PuebloAdvancements.STAGE1, PuebloAdvancements.STAGE2, PuebloAdvancements.STAGE3, PuebloAdvancements.SURVIVE_DAY_50)
            .filter(id -> ReputationEventsTest.done(player, id)).map(id -> id.toString().substring("pueblovivo:".length())).toList();
    }

    @Test
    void stageAdvancementsOnLoginAndEveryEightyTicks() throws Exception {
        Host host = Host.boot(dir, 2);
        host.level.setDayTime(29 * 24000L);
        ServerPlayer ana = host.login("Ana");
        // Logging in on day 30 grants stages 1 and 2 at once, without waiting for the periodic
        // check.
        assertEquals(List.of("stages/stage_1", "stages/stage_2"), advancements(ana));

        host.level.setDayTime(49 * 24000L);
        // After the move to day 50, 79 ticks grant nothing to the player who was already online.
        // The 80th tick runs the check for both players.
        host.tick(79);
        assertEquals(List.of(), advancements(host.player));
        host.tick(1);
        // Ana was granted the first two stages before; Jugador still receives every stage.
        assertEquals(List.of("stages/stage_1", "stages/stage_2", "stages/stage_3", "contracts/survive_day_50"), advancements(host.player));
        assertEquals(List.of("stages/stage_1", "stages/stage_2", "stages/stage_3", "contracts/survive_day_50"), advancements(ana));
    }
}
