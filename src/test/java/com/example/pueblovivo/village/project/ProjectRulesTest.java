/*
 * Checks VillageProject and the tick builder directly, without the marking clicks. The tests cover
 * the plannedPositions list of each type from an origin, deposits holding a single item to show
 * which material each index takes, a wall with a blocked spot, and the refusals of
 * createPredefinedProject. Projects come from the project helper and are put into the level's
 * VillageProjectData, so host ticks build them at one build per BLOCK_TICKS period.
 */
package com.example.pueblovivo.village.project;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import com.example.pueblovivo.village.VillageMemory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The rules projects are built by: their planned positions, the material of each band, obstructed spots, refusals. */
class ProjectRulesTest {
    @TempDir
    Path dir;

    /**
     * The random UUID suffix gives each project made here its own id, even when several share a
     * type.
     */
    private static VillageProject project(String type, BlockPos start, BlockPos end) {
        return new VillageProject(type + "_" + UUID.randomUUID(), "none", type, start, end);
    }

    @Test
    void plannedPositionsFollowEachType() {
        // Worked wall: from (0,64,0) to (4,70,2), x spans 4 and z spans 2, so z = 2 * i / 4 for i
        // from 0 to 4 gives 0, 0.5, 1, 1.5, 2, rounded to 0, 1, 1, 2, 2, while y stays 64.
        BlockPos o = new BlockPos(0, 64, 0);
        // A wall walks the longer axis and rounds the other, at the start's height.
        assertEquals(List.of(o, new BlockPos(1, 64, 1), new BlockPos(2, 64, 1), new BlockPos(3, 64, 2), new BlockPos(4, 64, 2)),
            project("wall_line", o, new BlockPos(4, 70, 2)).plannedPositions());
        // When start and end share x and z, the wall is a single point, whatever the height of the
        // end.
        assertEquals(List.of(o), project("wall_line", o, new BlockPos(0, 70, 0)).plannedPositions());

        List<BlockPos> tower = project("watchtower", o, o).plannedPositions();
        assertEquals(33, tower.size());
        // The y 68 entries at indices 16 to 19 are the four corners (0,0), (2,0), (0,2), (2,2),
        // and index 20 already moves up to y 69.
        assertEquals(List.of(new BlockPos(0, 68, 0), new BlockPos(2, 68, 0), new BlockPos(0, 68, 2), new BlockPos(2, 68, 2), new BlockPos(0, 69, 0)),
            tower.subList(16, 21));
        assertEquals(new BlockPos(2, 70, 2), tower.get(32));

        List<BlockPos> field = project("wheat_field", o, o).plannedPositions();
        assertEquals(36, field.size());
        assertEquals(36, new HashSet<>(field).size());
        // The set check rules out duplicates, and each of the first 20 positions has x or z a
        // multiple of 5 before index 20 moves to (1,64,1).
        assertTrue(field.subList(0, 20).stream().allMatch(p -> p.m_123341_() % 5 == 0 || p.m_123343_() % 5 == 0));
        assertEquals(new BlockPos(1, 64, 1), field.get(20));

        List<BlockPos> torches = new ArrayList<>();
        // The expected zone is nine points with x and z each 0, 3, 6, ordered with x in the outer
        // loop, all at the start's height.
        for (int x = 0; x <= 6; x += 3) for (int z = 0; z <= 6; z += 3) torches.add(new BlockPos(x, 64, z));
        assertEquals(torches, project("torch_zone", o, o).plannedPositions());

        List<BlockPos> house = project("small_house", o, o).plannedPositions();
        assertEquals(98, house.size());
        assertEquals(new BlockPos(4, 64, 4), house.get(24));
        assertEquals(new BlockPos(0, 65, 0), house.get(25));
        // The z 0 wall has no block at x 2 for y 65 and 66 but has one at y 67, and (1,66,0) and
        // (3,66,0) are the final two entries, after (4,68,4) at index 95.
        assertTrue(!house.contains(new BlockPos(2, 65, 0)) && !house.contains(new BlockPos(2, 66, 0)) && house.contains(new BlockPos(2, 67, 0)));
        assertEquals(new BlockPos(4, 68, 4), house.get(95));
        assertEquals(List.of(new BlockPos(1, 66, 0), new BlockPos(3, 66, 0)), house.subList(96, 98));
    }

    /** One band case: a project at an index whose deposit holds one item only, and the block one build places (air: none). */
    private record Band(VillageProject project, int index, BlockPos chest, Block places) {
    }

    private static Band band(Host host, int slot, String type, int index, Item item, Block places) {
        // Each slot shifts the site 9 blocks along x from x -50, so slots 0 to 12 run from -50 to
        // 58 and their blocks and chests are kept apart.
        BlockPos start = new BlockPos(-50 + slot * 9, 64, -40);
        BlockPos chest = start.m_7918_(0, 0, -4);
        host.level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        ((Container) host.level.m_7702_(chest)).setItem(0, new ItemStack(item, 1));
        VillageProject project = project(type, start, start);
        // Advancing index times puts the next build at that index, so one build later progress is
        // expected to read index + 1.
        for (int i = 0; i < index; i++) project.advance();
        project.setDeposit(chest);
        // Storing the project in the level's VillageProjectData is what lets host ticks find and
        // build it.
        VillageProjectData.get(host.level).put(project);
        return new Band(project, index, chest, places);
    }

    @Test
    void eachBandTakesItsOwnMaterialAndPlacesItsBlock() throws Exception {
        Host host = Host.boot(dir, 2);
        // The indices come in pairs on each side of a change of material: watchtower 19|20 and
        // 28|29, house 24|25, 32|33 and 81|82, field 19|20, so each pair shows where one band ends
        // and the next begins.
        List<Band> bands = List.of(
            band(host, 0, "watchtower", 19, Items.f_41837_, Blocks.f_49999_),
            band(host, 1, "watchtower", 20, Items.f_42594_, Blocks.f_50652_),
            band(host, 2, "watchtower", 28, Items.f_42594_, Blocks.f_50652_),
            band(host, 3, "watchtower", 29, Items.f_42000_, Blocks.f_50081_),
            band(host, 4, "small_house", 24, Items.f_42594_, Blocks.f_50652_),
            band(host, 5, "small_house", 25, Items.f_41837_, Blocks.f_49999_),
            band(host, 6, "small_house", 32, Items.f_41837_, Blocks.f_49999_),
            band(host, 7, "small_house", 33, Items.f_42647_, Blocks.f_50705_),
            band(host, 8, "small_house", 81, Items.f_42647_, Blocks.f_50705_),
            band(host, 9, "small_house", 82, Items.f_42000_, Blocks.f_50081_),
            band(host, 10, "wheat_field", 19, Items.f_42038_, Blocks.f_50132_),
            band(host, 11, "wheat_field", 20, Items.f_42404_, Blocks.f_50092_),
            // A watchtower starts with logs: cobblestone alone is not taken, and it waits.
            band(host, 12, "watchtower", 0, Items.f_42594_, Blocks.f_50016_));
        // One BLOCK_TICKS period gives each stored project at most one build.
        host.tick(ProjectBuildTest.BLOCK_TICKS);

        for (Band band : bands) {
            String name = band.project().type() + "@" + band.index();
            BlockPos planned = band.project().plannedPositions().get(band.index());
            boolean built = band.places() != Blocks.f_50016_;
            // A build spends the one item, and a project that waits leaves it in the chest.
            assertEquals(built ? 0 : 1, ((Container) host.level.m_7702_(band.chest())).m_8020_(0).m_41613_(), name);
            // The block is looked up at y 64 with the planned x and z, so for the waiting tower
            // this expects air.
            assertEquals(band.places(), host.level.m_8055_(new BlockPos(planned.m_123341_(), 64, planned.m_123343_())).m_60734_(), name);
            // The waiting tower was advanced zero times, so without a build its progress stays at
            // 0.
            assertEquals(built ? band.index() + 1 : 0, band.project().progress(), name);
        }
        // A crop gets farmland under it.
        assertEquals(Blocks.f_50093_, host.level.m_8055_(new BlockPos(-50 + 11 * 9 + 1, 63, -39)).m_60734_());
    }

    @Test
    void anObstructedSpotIsSkippedButCostsItsMaterial() throws Exception {
        Host host = Host.boot(dir, 2);
        // Two torches stacked on the middle spot leave no free block there nor one above.
        host.level.m_7731_(new BlockPos(31, 64, 30), Blocks.f_50081_.m_49966_(), 3);
        host.level.m_7731_(new BlockPos(31, 65, 30), Blocks.f_50081_.m_49966_(), 3);
        BlockPos chest = new BlockPos(30, 64, 26);
        host.level.m_7731_(chest, Blocks.f_50087_.m_49966_(), 3);
        ((Container) host.level.m_7702_(chest)).setItem(0, new ItemStack(Items.f_42594_, 4));
        // The wall runs from x 30 to x 32 at z 30, three points, against 4 items in the chest.
        VillageProject wall = project("wall_line", new BlockPos(30, 64, 30), new BlockPos(32, 64, 30));
        wall.setDeposit(chest);
        VillageProjectData.get(host.level).put(wall);
        // Three periods cover all three points, the blocked one included.
        host.tick(3 * ProjectBuildTest.BLOCK_TICKS);

        assertEquals(List.of(Blocks.f_50274_, Blocks.f_50081_, Blocks.f_50081_, Blocks.f_50274_),
            List.of(host.level.m_8055_(new BlockPos(30, 64, 30)).m_60734_(), host.level.m_8055_(new BlockPos(31, 64, 30)).m_60734_(),
                host.level.m_8055_(new BlockPos(31, 65, 30)).m_60734_(), host.level.m_8055_(new BlockPos(32, 64, 30)).m_60734_()));
        assertTrue(wall.completed());
        // The blocked middle spot counts toward the progress of 3 and as one skip, and its item is
        // still spent: 4 - 3 = 1 left.
        assertEquals(List.of(3, 1), List.of(wall.progress(), wall.skipped()));
        assertEquals(1, ((Container) host.level.m_7702_(chest)).m_8020_(0).m_41613_());
    }

    @Test
    void aPredefinedProjectIsRefusedWithItsReason() throws Exception {
        Host host = Host.boot(dir, 2);
        BlockPos near = new BlockPos(20, 63, 20);
        // With no village registered yet, the call is refused for that reason and nothing is
        // stored.
        VillageProjectEvents.createPredefinedProject(host.player, PredefinedProject.TORCH_ZONE, near);
        assertEquals(List.of("[Pueblo Vivo] No hay aldea registrada cerca para crear el proyecto."), host.newChat());
        VillageMemory village = ProjectBuildTest.registerVillage(host);
        // Right after registering, the village stage is below 1, so this call is refused for its
        // stage; registerVillage has already drained its own messages, so this refusal is the
        // first line read next.
        VillageProjectEvents.createPredefinedProject(host.player, PredefinedProject.TORCH_ZONE, near);
        village.setStage(1);
        village.setBasicProjectsUnlocked(true);
        // With stage 1 and basic projects unlocked, this point is refused as too far from the
        // village.
        VillageProjectEvents.createPredefinedProject(host.player, PredefinedProject.TORCH_ZONE, new BlockPos(60, 63, 80));
        assertEquals(List.of("[Pueblo Vivo] Este proyecto requiere etapa de aldea 1.",
            "[Pueblo Vivo] El punto de construcción está demasiado lejos."), host.newChat());
        // None of the three calls stored a project.
        assertTrue(VillageProjectData.get(host.level).all().isEmpty());
    }
}
