package com.example.pueblovivo.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.example.pueblovivo.registry.PuebloItems;
import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.project.VillageProject;
import com.example.pueblovivo.village.project.VillageProjectData;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The client previews: the wall line while a marker is held, and a pending project at the crosshair. */
class ProjectPreviewTest {
    @TempDir
    Path dir;

    private static void aim(BlockPos pos, Direction face) {
        // Sets the client's hit result directly, so the test needs no camera movement.
        Minecraft.m_91087_().f_91077_ = new BlockHitResult(face, pos, false);
    }

    /** Draws a frame and gives the blocks outlined (every outline, or only every second one), in order. */
    private static List<BlockPos> frame(Host host, int every) {
        LevelRenderer.OUTLINES.clear();
        host.renderFrame();
        Vec3 camera = Minecraft.m_91087_().f_91074_.m_20182_();
        List<BlockPos> boxes = new ArrayList<>();
        // With every = 2 only the first outline of each block's pair is kept.
        for (int i = 0; i < LevelRenderer.OUTLINES.size(); i += every) {
            var box = LevelRenderer.OUTLINES.get(i).box();
            // Outline boxes are relative to the camera, so the camera position is added back and
            // rounded. For example, a min x of -2.0 with a camera at 7.0 gives block 5.
            boxes.add(new BlockPos((int) Math.round(box.f_82288_ + camera.f_82479_), (int) Math.round(box.f_82289_ + camera.f_82480_),
                (int) Math.round(box.f_82290_ + camera.f_82481_)));
        }
        return boxes;
    }

    @Test
    void wallPreviewRunsFromTheMarkedStartToTheCrosshairWhileAMarkerIsHeld() throws Exception {
        Host host = Host.boot(dir, 2);
        var hand = host.player.m_150109_().f_35974_;
        int slot = host.player.m_150109_().selected;
        hand.set(slot, new ItemStack(PuebloItems.BOUNDARY_MARKER.get()));
        host.player.setSneaking(true);
        // A sneaking click with the marker sets the start point on the block above the clicked
        // one, at (5, 64, 20).
        host.rightClickBlock(new BlockPos(5, 63, 20), Direction.UP);

        // From x 5 to 9 the line moves one block per x step and shifts z at x 6 and x 8, ending at
        // (9, 64, 22).
        aim(new BlockPos(9, 63, 22), Direction.UP);
        // Two outlines per block (the box and its core); the line keeps the start's height.
        assertEquals(List.of(new BlockPos(5, 64, 20), new BlockPos(6, 64, 21), new BlockPos(7, 64, 21), new BlockPos(8, 64, 22),
            new BlockPos(9, 64, 22)), frame(host, 2));
        // Five blocks with two outlines each give 10.
        assertEquals(10, LevelRenderer.OUTLINES.size());
        // A side face marks the block beside it.
        aim(new BlockPos(9, 64, 22), Direction.EAST);
        // Index 5 is the sixth block. The line now runs x 5 to 10, so index 5 is its end.
        assertEquals(new BlockPos(10, 64, 22), frame(host, 2).get(5));

        // A hit result built with true draws no preview.
        Minecraft.m_91087_().f_91077_ = new BlockHitResult(Direction.UP, new BlockPos(9, 63, 22), true);
        assertEquals(List.of(), frame(host, 1));
        aim(new BlockPos(9, 63, 22), Direction.UP);
        hand.set(slot, ItemStack.EMPTY);
        // The preview needs the marker in hand; an empty hand draws nothing.
        assertEquals(List.of(), frame(host, 1));

        // Point B ends the preview.
        hand.set(slot, new ItemStack(PuebloItems.BOUNDARY_MARKER.get()));
        // This click sets the end point, which clears the pending line.
        host.rightClickBlock(new BlockPos(9, 63, 22), Direction.UP);
        assertEquals(List.of(), frame(host, 1));
    }

    @Test
    void pendingProjectIsOutlinedAtTheCrosshairAndItsClickSendsIt() throws Exception {
        Host host = Host.boot(dir, 2);
        host.pressKey('B');
        VillageMemory village = VillageMemoryManager.findNearest(host.level, Host.VILLAGE_CENTER).orElseThrow();
        village.setStage(1);
        village.setBasicProjectsUnlocked(true);
        // No project is pending yet, so nothing is outlined.
        assertEquals(List.of(), frame(host, 1));
        host.pressKey('V');
        Button field = host.lastScreen().screen().buttons().stream()
            .filter(b -> b.message().getString().equals("Campo")).findFirst().orElseThrow();
        // Clicks 4 pixels in from the button's top-left corner, which is still inside the button.
        host.click(field.x() + 4, field.y() + 4);

        // A top face anchors on the block above it; the outlines are the plan the server builds.
        aim(new BlockPos(30, 63, 30), Direction.UP);
        BlockPos ground = new BlockPos(30, 64, 30);
        // The ids "p" and "v" do not change the planned positions, only the anchor does.
        assertEquals(new VillageProject("p", "v", "wheat_field", ground, ground).plannedPositions(), frame(host, 1));
        assertEquals(List.of(0.82F, 0.42F), List.of(LevelRenderer.OUTLINES.get(0).alpha(), LevelRenderer.OUTLINES.get(1).alpha()));

        // A side face anchors one block higher; the server puts the anchor back on the ground.
        host.level.m_7731_(new BlockPos(29, 64, 30), Blocks.f_50652_.m_49966_(), 3);
        aim(new BlockPos(29, 64, 30), Direction.EAST);
        // The east face of (29, 64, 30) is (30, 64, 30), and the preview draws one block higher,
        // at y 65.
        assertEquals(new BlockPos(30, 65, 30), frame(host, 1).get(0));
        host.newChat();
        host.rightClickBlock(new BlockPos(29, 64, 30), Direction.EAST);
        assertEquals("[Pueblo Vivo] Proyecto creado: Campo de trigo. Coste: 32 semillas, 16 vallas. Beneficio: +comida diaria.", host.newChat().get(0));
        // The server stores the anchor back at y 64.
        assertEquals(ground, VillageProjectData.get(host.level).all().iterator().next().plannedPositions().get(0));

        // One click sends one project: the preview is gone and the next click is a plain click.
        assertEquals(List.of(), frame(host, 1));
        // The pending project was used up, so this click creates nothing and sends no chat.
        host.rightClickBlock(new BlockPos(29, 64, 30), Direction.EAST);
        assertEquals(1, VillageProjectData.get(host.level).all().size());
        assertTrue(host.newChat().isEmpty());
    }
}
