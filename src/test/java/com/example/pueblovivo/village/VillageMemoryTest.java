package com.example.pueblovivo.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 5: the village memory, scanned on ticks and on key B, merged, looked up and kept over a restart. */
class VillageMemoryTest {
    /** The demo village as the scanner sees it: the mean of 5 villagers and 5 bed POIs. */
    static final BlockPos CENTER = new BlockPos(14, 64, 9);

    @TempDir
    Path dir;

    /**
     * Returns the one stored village and fails if there is not exactly one.
     */
    static VillageMemory only(Host host) {
        List<VillageMemory> all = List.copyOf(VillageMemoryManager.data(host.level).all());
        assertEquals(1, all.size());
        return all.get(0);
    }

    @Test
    void ticksScanAroundThePlayerAndThePanelShowsTheVillage() throws Exception {
        // A world played earlier in the same session leaves the new world's timers alone.
        Host.boot(dir.resolve("earlier"), 2).tick(2400);
        Host host = Host.boot(dir, 2);
        // 1199 ticks is one short of the 1200-tick scan period, so nothing is stored yet.
        host.tick(1199);
        assertTrue(VillageMemoryManager.data(host.level).all().isEmpty());
        // The 1200th tick runs the first scan.
        host.tick(1);
        VillageMemory village = only(host);
        assertEquals(List.of("[Pueblo Vivo] Aldea escaneada: " + village.villageId()), host.newChat());
        assertEquals(List.of(CENTER, 64, 5, 1), List.of(village.center(), village.radius(), village.population(), village.golemCount()));

        host.command("/pueblovivo village panel");
        List<String> texts = host.lastScreen().texts();
        // The panel shows the first 8 characters of the id and the distance in meters.
        assertTrue(texts.contains("Aldea " + village.villageId().substring(0, 8) + "  (17m)"), texts::toString);
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("Población: 5")), texts::toString);

        // Inside a live remembered village the player is not scanned again.
        host.tick(1200);
        assertTrue(host.newChat().stream().noneMatch(l -> l.contains("Aldea escaneada")));
    }

    @Test
    void keyBScansAsTheScannerCountsAndASecondScanMerges() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        VillageMemory village = only(host);
        // The id depends only on dimension, center and radius, so rescanning the same village
        // yields the same id.
        String id = VillageMemory.makeVillageId("minecraft:overworld", CENTER, 64);
        assertEquals(id, village.villageId());
        assertEquals(List.of("[Pueblo Vivo] Aldea registrada: " + id.substring(0, 8) + " (17m)."), host.newChat());
        // 5 villagers (4 with a job), 1 golem, 5 beds found as POIs (one per bed, not per block).
        assertEquals(List.of(5, 5, 1, 4), List.of(village.population(), village.bedCount(), village.golemCount(), village.workstationCount()));
        // Food 250+40 farmer+5*5 beds+4*4 jobs; security 150+80 golem+5*10; prosperity 100+4*15+5*5; fear 200-30.
        assertEquals(List.of(331, 280, 185, 170, 0), List.of(village.food(), village.security(), village.prosperity(), village.fear(), village.trust()));
        assertTrue(host.lastScreen().texts().contains("Población: 5  Camas: 5"), () -> host.lastScreen().texts().toString());

        // A second scan merges into the stored village. The id and center stay the same, security
        // goes 280 to 285, prosperity 185 to 188, and trust 0 to 1.
        host.pressKey('B');
        VillageMemory merged = only(host);
        assertEquals(id, merged.villageId());
        assertEquals(List.of(CENTER, 64, 285, 188, 1), List.of(merged.center(), merged.radius(), merged.security(), merged.prosperity(), merged.trust()));

        // Seen from afar, part of the village is scanned again and merged into the known one, its center pulled by weight.
        host.player.m_6034_(79.5, 64, 9.5);
        host.tick(1200);
        assertTrue(host.newChat().contains("[Pueblo Vivo] Aldea escaneada: " + id));
        merged = only(host);
        // The merged center moves one block east, from x 14 to 15.
        assertEquals(new BlockPos(15, 64, 9), merged.center());

        // Far from any villager nothing is found and nothing is stored.
        Host far = Host.boot(dir.resolve("far"), 2);
        // At (-60, -60) no villager or bed is close enough to count as a village.
        far.player.m_6034_(-60.5, 64, -60.5);
        far.pressKey('B');
        assertTrue(far.newChat().contains("[Pueblo Vivo] No se detectó una aldea cercana. Baja al nivel de la aldea o acércate a aldeanos/camas."));
        assertTrue(VillageMemoryManager.data(far.level).all().isEmpty());
    }

    @Test
    void theNearestVillageIsTheOneThePlayerStandsInWhateverItsHeight() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        String low = only(host).villageId();
        for (int i = 0; i < 3; i++) {
            // Three villagers and a bed at y 181, about 150 blocks east, form a second village
            // high above the ground.
            host.spawn(EntityType.f_20492_, new BlockPos(163 + i, 181, 10));
        }
        host.level.m_7731_(new BlockPos(164, 181, 8), Blocks.BED.m_49966_(), 3);
        host.player.m_6034_(164.5, 181, 10.5);
        host.pressKey('B');
        String high = VillageMemoryManager.findNearest(host.level, host.player.m_20183_()).orElseThrow().villageId();
        assertNotEquals(low, high);
        host.pressKey('V');
        // "(0m)": the player stands at the high village's center.
        assertTrue(host.lastScreen().texts().contains("Aldea " + high.substring(0, 8) + "  (0m)"), () -> host.lastScreen().texts().toString());

        host.player.m_6034_(14.5, 64, 10.5);
        assertEquals(low, VillageMemoryManager.findNearest(host.level, host.player.m_20183_()).orElseThrow().villageId());
    }

    @Test
    void aRestartKeepsTheVillagesAndTheirLife() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        // Tick 24000 is the start of day 2, so the last update records day 2.
        host.tick(24000);
        VillageMemory before = only(host);
        assertEquals(2, before.lastUpdatedDay());
        // The tag is taken before the restart and compared with the reloaded village field for
        // field.
        var saved = before.toTag();

        host.restart();
        VillageMemory after = only(host);
        assertNotSame(before, after);
        assertEquals(saved, after.toTag());
        host.command("/pueblovivo village panel");
        assertTrue(host.lastScreen().texts().contains("Aldea " + after.villageId().substring(0, 8) + "  (17m)"));

        // The world and its clock go on: the next day's update still finds the villagers. The new
        // server's timers start afresh, so its updates fall at 24080, 24480, ... and 48080.
        host.tick(24080);
        after = only(host);
        assertEquals(List.of(3L, 5, false), List.of(after.lastUpdatedDay(), after.population(), after.abandoned()));
    }
}
