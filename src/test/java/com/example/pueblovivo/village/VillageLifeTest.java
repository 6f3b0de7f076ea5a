package com.example.pueblovivo.village;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Pillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Job 6: the daily life of a remembered village, run by the village update every 400 ticks. */
class VillageLifeTest {
    /**
     * Large enough to take in every entity these tests look for, including raiders placed about 80
     * blocks from the village center.
     */
    private static final AABB WORLD = new AABB(-200, -100, -200, 200, 400, 200);

    @TempDir
    Path dir;
    Host host;
    VillageMemory village;

    /** A new game with the demo village scanned by key B at game time 0; the next update runs at tick 400. */
    @BeforeEach
    void scanTheDemoVillage() throws Exception {
        host = Host.boot(dir, 2);
        host.pressKey('B');
        village = VillageMemoryTest.only(host);
        host.newChat();
    }

    /** Jumps to the day and runs the next village update. */
    private void updateOnDay(long day) {
        // Day d starts at tick (d - 1) * 24000, so day 1 is time 0 and day 3 is 48000. The update
        // that follows reads that day.
        host.level.setDayTime((day - 1) * 24000L);
        // 400 ticks is one update period, so each call runs exactly one village update.
        host.tick(400);
    }

    private <T extends Entity> List<T> all(Class<T> type) {
        return host.level.m_6443_(type, WORLD, e -> true);
    }

    /** The village panel as key V opens it. */
    private List<String> panel() {
        host.pressKey('V');
        return host.lastScreen().texts();
    }

    @Test
    void theDailyUpdateMovesStatsAndStageAndMarksAnEmptyVillageAbandoned() throws Exception {
        // The first update after the scan falls on tick 400, which is still day 1.
        host.tick(400);
        // Food 331 +12 farmer -2 upkeep -4 decay -4 mining; security 280 +20 golem +2 farmer +2 jobs -2 +4 mining;
        // prosperity 185 +2 jobs +8 mining; fear 170 -6. Stage 2: trust >= -100 and food >= 250.
        assertEquals(List.of(333, 306, 195, 164, 0, 120, 2, 1L),
            List.of(village.food(), village.security(), village.prosperity(), village.fear(), village.trust(), village.morale(), village.stage(), village.lastUpdatedDay()));
        assertTrue(panel().contains("Edad 2: Villa"));

        // Stage thresholds (defaults): 4 needs food 800, security 800, prosperity 820, trust 700, fear <= 500;
        // 3 security 550, fear <= 500, food 500; 2 trust -100, food 250; 1 trust -100, fear <= 780.
        int[][] cases = {
            {800, 800, 820, 500, 700, 4}, {800, 800, 820, 501, 700, 2}, {800, 800, 819, 500, 700, 3},
            {500, 550, 0, 500, -100, 3}, {499, 550, 0, 500, -100, 2}, {500, 549, 0, 500, -101, 0},
            {250, 0, 0, 900, -100, 2}, {249, 0, 0, 780, -100, 1}, {249, 0, 0, 781, -100, 0}};
        // Each row is food, security, prosperity, fear, trust and the expected stage. The rows sit
        // exactly on a threshold or one step past it.
        for (int[] c : cases) {
            VillageMemory v = new VillageMemory("t", "minecraft:overworld", new BlockPos(0, 64, 0), 32, c[0], c[1], c[2], c[3], c[4], true);
            assertEquals(c[5], VillageStatsCalculator.computeStage(v), () -> Arrays.toString(c));
        }

        // With every villager gone, the next update finds population 0 and marks the village
        // abandoned.
        for (Villager villager : all(Villager.class)) villager.m_146870_();
        host.tick(400);
        // No villagers: -20 morale, +8 fear, -3 trust, -12 food on top of the usual moves.
        assertEquals(List.of(0, true, 313, 166, -3, 100),
            List.of(village.population(), village.abandoned(), village.food(), village.fear(), village.trust(), village.morale()));
    }

    @Test
    void anEventIsChosenAndTimesOutWithItsPenalty() throws Exception {
        // Food 100 is low enough that the day-2 update picks the low-pantry event and flags an
        // emergency.
        village.setFood(100);
        updateOnDay(2);
        assertEquals("low_pantry", village.activeEvent());
        assertTrue(village.emergency());
        assertTrue(panel().contains("Evento: Despensa baja"));

        // Day 5 is three days into an event that began on day 2, which is not yet long enough for
        // the penalty. Trust stays at 0.
        updateOnDay(5);
        assertEquals(List.of("low_pantry", 0), List.of(village.activeEvent(), village.trust()));
        // Food is read just before day 6 so that the expected value can be built from it.
        int food = village.food();
        updateOnDay(6);
        // Four days unresolved: -12 trust, -40 food (after the day's own -4 -6 hungry), and the event ends.
        assertEquals(List.of("", -12, Math.max(0, food + 12 - 2 - 4 - 6 - 4 - 40), 6L),
            List.of(village.activeEvent(), village.trust(), village.food(), village.lastEventDay()));
        assertTrue(panel().contains("Evento: Sin evento activo"));
        // The two-day cooldown holds even though the pantry is still low.
        updateOnDay(7);
        assertEquals("", village.activeEvent());
        // Day 8 is two days after the event ended on day 6, so the cooldown is over and the event
        // can start again.
        updateOnDay(8);
        assertEquals("low_pantry", village.activeEvent());
    }

    @Test
    void pillagerRumorsEscalateTheThreatIntoARaidAtTheEdge() throws Exception {
        // Threat 2 with rumors active escalates to 3 on this update. Security 0 leaves nothing to
        // ease it.
        village.setThreatLevel(2);
        village.setSecurity(0);
        village.setFear(300);
        village.setActiveEvent("pillager_rumors", 3);
        updateOnDay(3);
        assertEquals(List.of(3, 3L), List.of(village.threatLevel(), village.lastThreatDay()));
        // The message names the village by the first 8 characters of its id.
        assertTrue(host.newChat().contains("[Pueblo Vivo] Mini incursión: saqueadores atacan los límites de " + village.villageId().substring(0, 8) + "."));
        assertTrue(village.chronicleEntries().contains("Día 3: La aldea sufrió una mini incursión."));
        List<Pillager> pillagers = all(Pillager.class);
        assertEquals(3, pillagers.size());
        for (Pillager pillager : pillagers) {
            // Within 3 blocks of a point on the square 80 blocks (radius 64 + 16) out from the center.
            int edge = Math.max(Math.abs(pillager.m_20183_().m_123341_() - 14), Math.abs(pillager.m_20183_().m_123343_() - 9));
            // 77..83 is 80 plus or minus 3, measured as the larger axis offset from the center
            // (14, 9).
            assertTrue(edge >= 77 && edge <= 83, "at " + pillager.m_20183_());
        }
        // Raid: fear +80 after the day's -6, security -35 (floored at 0 after the day's +26).
        assertEquals(List.of(374, 0), List.of(village.fear(), village.security()));

        // Within the two-day cooldown nothing more happens; after it, strong security eases the threat.
        village.setSecurity(900);
        // Day 4 is one day after the day-3 raid and still inside the two-day cooldown.
        updateOnDay(4);
        assertEquals(3, village.threatLevel());
        // After the cooldown, threat drops to 2 and no new raiders spawn; the three from day 3
        // remain.
        updateOnDay(5);
        assertEquals(List.of(2, 3), List.of(village.threatLevel(), all(Pillager.class).size()));
    }

    @Test
    void aTrustedProsperousVillageGetsItsWeeklyBonusOnceThatDay() throws Exception {
        // Trust 700 and prosperity 600 on day 7 qualify for the weekly +5.
        village.setTrust(700);
        village.setProsperity(600);
        updateOnDay(7);
        assertEquals(705, village.trust());
        assertFalse(village.emergency());
        // Three more updates on day 7 pay nothing more, so the bonus is paid once per day.
        host.tick(3 * 400);
        assertEquals(705, village.trust());
    }

    @Test
    void aContentVillageGetsATraveler() throws Exception {
        village.setTrust(100);
        village.setMorale(200);
        village.setProsperity(0);
        updateOnDay(3);
        // Story villagers may carry a name too; no traveler has come yet.
        assertTrue(all(Villager.class).stream().noneMatch(v -> v.customName() != null && v.customName().getString().equals("Viajero agradecido")));
        // Day 4 brings the traveler, and trust goes from 100 to 108.
        updateOnDay(4);
        List<Villager> travelers = all(Villager.class).stream()
            .filter(v -> v.customName() != null && v.customName().getString().equals("Viajero agradecido")).toList();
        assertEquals(1, travelers.size());
        assertTrue(travelers.get(0).getPersistentData().m_128471_("PuebloVivoVisitor"));
        assertTrue(all(ItemEntity.class).stream().anyMatch(i -> i.stack().m_150930_(Items.f_42616_)));
        assertTrue(host.newChat().contains("[Pueblo Vivo] Un viajero dejó noticias y una pequeña ayuda."));
        assertEquals(List.of(108, 4L), List.of(village.trust(), village.lastVisitorDay()));
        assertTrue(village.chronicleEntries().contains("Día 4: Un viajero dejó noticias y ayuda."));
    }

    @Test
    void aThrivingVillageDecoratesItsGround() throws Exception {
        village.setProsperity(300);
        village.setMorale(200);
        // A fixed seed makes the decoration placement repeat from run to run.
        host.level.setSeed(7L);
        List<String> before = blocksAround();
        updateOnDay(2);
        assertNotEquals(before, blocksAround());
        assertEquals(2L, village.lastDecorationDay());
        assertTrue(village.chronicleEntries().contains("Día 2: Los aldeanos embellecieron un rincón de la aldea."));
        panel();
        // Clicks one pixel inside the chronicle tab's corner, then renders so the tab's texts are
        // drawn.
        var tab = host.lastScreen().screen().buttons().stream().filter(b -> b.message().getString().equals("Crón.")).findFirst().orElseThrow();
        host.click(tab.x() + 1, tab.y() + 1);
        host.renderFrame();
        assertTrue(host.lastScreen().texts().contains("Día 2: Los aldeanos embellecieron un rincón de la aldea."));
    }

    /**
     * Covers 43 by 43 columns around the center (14, 9), from y 62 to 66.
     */
    private List<String> blocksAround() {
        List<String> blocks = new ArrayList<>();
        for (int x = 14 - 21; x <= 14 + 21; x++)
            for (int z = 9 - 21; z <= 9 + 21; z++)
                for (int y = 62; y <= 66; y++) blocks.add(host.level.m_8055_(new BlockPos(x, y, z)).toString());
        return blocks;
    }

    @Test
    void populationGrowthBringsAFamilyWhenBedsAreFree() throws Exception {
        // The daily bed count walks the village box from its west edge within its block budget: beds there count.
        for (int z = 0; z < 6; z++) host.level.m_7731_(new BlockPos(14 - 64, 64, z), Blocks.BED.m_49966_(), 3);
        village.setTrust(30);
        updateOnDay(3);
        // Trust 30 and free beds are not enough while growth is still locked.
        assertEquals(5, all(Villager.class).size(), "growth is locked until the house mission");

        village.setPopulationGrowthUnlocked(true);
        // Day 3 is run again, now with growth unlocked.
        updateOnDay(3);
        List<Villager> villagers = all(Villager.class);
        assertEquals(6, villagers.size());
        // The newcomer is the last villager in the list.
        BlockPos migrant = villagers.get(5).m_20183_();
        assertTrue(Math.abs(migrant.m_123341_() - 14) <= 24 && Math.abs(migrant.m_123343_() - 9) <= 24 && migrant.m_123342_() == 65, migrant::toString);
        assertEquals(List.of(6, 6, 3L), List.of(village.population(), village.bedCount(), village.lastGrowthDay()));
        assertTrue(village.chronicleEntries().contains("Día 3: Llegó una nueva familia a la aldea."));

        // No free bed the next days: nobody else moves in.
        updateOnDay(6);
        assertEquals(6, all(Villager.class).size());
    }
}
