/*
 * Runs a client-side placement mode for a village project, held in two static fields. Calling
 * start stores the project type and label and shows a prompt in the action bar. While a type is
 * stored, each frame draws line boxes around every block the project would fill, anchored where
 * the crosshair meets a block. A main-hand right click on a block sends the type and anchor to the
 * server, clears the stored fields and cancels the click. The preview and the click both derive
 * the anchor through markerPos, so the anchor sent is the one that was outlined.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.network.CreateProjectPacket;
import com.example.pueblovivo.network.PuebloNetwork;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "pueblovivo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProjectPlacementPreviewRenderer {
    /**
     * A null type means no placement is pending; both handlers return early on null, and a
     * non-null value also picks the layout and colour.
     */
    private static String activeType;
    private static String activeLabel;

    private ProjectPlacementPreviewRenderer() {
    }

    /**
     * Overwrites any placement already pending, so only the latest request is ever confirmed.
     */
    public static void start(String projectType, String label) {
        activeType = projectType;
        activeLabel = label;
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null) {
            player.m_5661_(Component.m_237113_("[Pueblo Vivo] Coloca " + label + ": apunta al suelo y confirma con clic derecho."), true);
        }
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // Without a pending type the click is left alone; the level check limits confirmation to
        // the client-side copy of the event.
        if (activeType == null || !event.getLevel().m_5776_()) {
            return;
        }
        // The event fires for each hand, so this keeps an off-hand click from confirming.
        if (event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }
        BlockPos anchor = markerPos(event.getPos(), event.getFace());
        PuebloNetwork.sendToServer(new CreateProjectPacket(activeType, anchor));
        if (event.getEntity() instanceof LocalPlayer player) {
            player.m_5661_(Component.m_237113_("[Pueblo Vivo] Proyecto confirmado: " + activeLabel), true);
        }
        // Clearing both fields ends placement mode, so the next frame draws nothing and later
        // clicks pass through until start is called again.
        activeType = null;
        activeLabel = null;
        // Cancelling stops the same click from also acting on the block, such as placing an item
        // or opening a container.
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // The event fires once per render stage, so drawing in just one stage keeps the outline
        // from being drawn several times per frame.
        if (activeType == null || event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91073_ == null) {
            return;
        }
        // Null when the crosshair is on air or an entity, so nothing is drawn that frame.
        BlockPos anchor = currentAnchor(minecraft);
        if (anchor == null) {
            return;
        }

        List<BlockPos> positions = plannedPositions(activeType, anchor);
        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        VertexConsumer lines = minecraft.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());
        for (int i = 0; i < positions.size(); i++) {
            BlockPos pos = positions.get(i);
            // Every layout puts the anchor itself first (offset 0,0,0, or the lone fallback
            // entry), so the anchor box is drawn more opaque than the rest.
            float alpha = i == 0 ? 0.82F : 0.42F;
            // Resulting colours: watchtower 0.72/0.68/0.48, wheat field 0.42/0.86/0.48, torch zone
            // 0.42/0.68/0.36, any other type 0.42/0.68/0.48.
            float red = "watchtower".equals(activeType) ? 0.72F : 0.42F;
            float green = "wheat_field".equals(activeType) ? 0.86F : 0.68F;
            float blue = "torch_zone".equals(activeType) ? 0.36F : 0.48F;
            // The box grows 0.08 on each side so the lines sit just outside the block faces, then
            // shifts by minus the camera position because the pose stack here is camera-relative;
            // e.g. block (10,65,9) with the camera at (10.5,66.6,12) gives a minimum corner of
            // (-0.58,-1.68,-3.08).
            AABB box = new AABB(pos).m_82400_(0.08D).m_82386_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            LevelRenderer.m_109646_(poseStack, lines, box, red, green, blue, alpha);
        }
    }

    private static BlockPos currentAnchor(Minecraft minecraft) {
        // Reads whatever the client's crosshair targets at this moment, so the preview follows the
        // player's view every frame.
        HitResult hit = minecraft.f_91077_;
        if (hit instanceof BlockHitResult blockHit && hit.m_6662_() == HitResult.Type.BLOCK) {
            return markerPos(blockHit.m_82425_(), blockHit.m_82434_());
        }
        return null;
    }

    // Top and bottom faces keep the neighbouring block; side faces are shifted one block up.
    private static BlockPos markerPos(BlockPos clicked, Direction face) {
        // Example: clicking (10,64,10) on its north face gives (10,64,9), then (10,65,9); on its
        // top face the result stays at (10,65,10).
        BlockPos relative = clicked.m_121945_(face);
        if (face.m_122434_().m_122478_()) {
            return relative;
        }
        return relative.m_7494_();
    }

    /**
     * Unknown types fall back to one box at the anchor; the type strings must match the ones that
     * pick colours in onRenderLevel.
     */
    private static List<BlockPos> plannedPositions(String type, BlockPos start) {
        if ("watchtower".equals(type)) {
            return watchtowerPositions(start);
        }
        if ("wheat_field".equals(type)) {
            return wheatFieldPositions(start);
        }
        if ("torch_zone".equals(type)) {
            return torchZonePositions(start);
        }
        if ("small_house".equals(type)) {
            return smallHousePositions(start);
        }
        return List.of(start);
    }

    /**
     * Four corner posts five blocks tall (20), a full 3x3 layer at height 5 (9) and four corner
     * caps at height 6 (4) give 33 boxes over a 3x3 footprint toward +x and +z.
     */
    private static List<BlockPos> watchtowerPositions(BlockPos start) {
        List<BlockPos> positions = new ArrayList<>();
        for (int y = 0; y < 5; y++) {
            positions.add(start.m_7918_(0, y, 0));
            positions.add(start.m_7918_(2, y, 0));
            positions.add(start.m_7918_(0, y, 2));
            positions.add(start.m_7918_(2, y, 2));
        }
        for (int x = 0; x <= 2; x++) {
            for (int z = 0; z <= 2; z++) {
                positions.add(start.m_7918_(x, 5, z));
            }
        }
        positions.add(start.m_7918_(0, 6, 0));
        positions.add(start.m_7918_(2, 6, 0));
        positions.add(start.m_7918_(0, 6, 2));
        positions.add(start.m_7918_(2, 6, 2));
        return positions;
    }

    /**
     * A 6x6 patch at anchor height: the 20-block border ring is listed first, then the 16 inner
     * blocks, giving 36 positions with none repeated.
     */
    private static List<BlockPos> wheatFieldPositions(BlockPos start) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = 0; x < 6; x++) {
            for (int z = 0; z < 6; z++) {
                if (x == 0 || z == 0 || x == 5 || z == 5) {
                    positions.add(start.m_7918_(x, 0, z));
                }
            }
        }
        for (int x = 1; x < 5; x++) {
            for (int z = 1; z < 5; z++) {
                positions.add(start.m_7918_(x, 0, z));
            }
        }
        return positions;
    }

    /**
     * Offsets 0, 3 and 6 on each axis give a 3x3 grid of 9 points spaced three blocks apart,
     * spanning a 7x7 area.
     */
    private static List<BlockPos> torchZonePositions(BlockPos start) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = 0; x <= 6; x += 3) {
            for (int z = 0; z <= 6; z += 3) {
                positions.add(start.m_7918_(x, 0, z));
            }
        }
        return positions;
    }

    private static List<BlockPos> smallHousePositions(BlockPos start) {
        List<BlockPos> positions = new ArrayList<>();
        for (int x = 0; x <= 4; x++) {
            for (int z = 0; z <= 4; z++) {
                positions.add(start.m_7918_(x, 0, z));
            }
        }
        // Walls fill only the outer ring of the 5x5 footprint, heights 1 to 3, with the floor
        // below at height 0 and the roof above at height 4.
        for (int y = 1; y <= 3; y++) {
            for (int x = 0; x <= 4; x++) {
                for (int z = 0; z <= 4; z++) {
                    boolean edge = x == 0 || z == 0 || x == 4 || z == 4;
                    // The door gap is the middle of the z=0 wall at heights 1 and 2, so at height
                    // 3 that block is included as a lintel.
                    boolean door = x == 2 && z == 0 && y <= 2;
                    if (edge && !door) {
                        positions.add(start.m_7918_(x, y, z));
                    }
                }
            }
        }
        for (int x = 0; x <= 4; x++) {
            for (int z = 0; z <= 4; z++) {
                positions.add(start.m_7918_(x, 4, z));
            }
        }
        // These two blocks flank the door at height 2 on the z=0 wall.
        positions.add(start.m_7918_(1, 2, 0));
        positions.add(start.m_7918_(3, 2, 0));
        return positions;
    }
}
