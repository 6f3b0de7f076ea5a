/*
 * Shows a client-side outline preview of a straight run of blocks from a stored start point to the
 * block in the client's current block hit result. A right-click on a block toggles the shared
 * static previewStart, but only when the player passes m_6144_() and holds a marker item: the
 * first such click stores a position and the next one clears it. At the translucent-blocks render
 * stage, the renderer recomputes the end from the hit result. It then turns start and end into
 * stepped positions through plannedPositions and draws two nested outline boxes at each position.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.registry.PuebloItems;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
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
public final class WallPreviewRenderer {
   /**
    * Bounds the steps drawn, not the real line length; plannedPositions emits at most this many
    * plus one positions because its loop includes both ends.
    */
   private static final int MAX_PREVIEW_BLOCKS = 160;
   /**
    * Shared by the click handler, which sets and clears it, and the render handler, which draws
    * nothing while it is null; it stays set across frames until another qualifying click.
    */
   private static BlockPos previewStart;

   private WallPreviewRenderer() {
   }

   @SubscribeEvent
   public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
      if (!event.getLevel().m_5776_()) {
         return;
      }

      if (event.getEntity() instanceof LocalPlayer player) {
         // With no start stored, the click's marker position becomes the start; with one stored,
         // the next qualifying click clears it wherever it lands, rather than setting a new start.
         if (player.m_6144_() && isMarker(event.getItemStack())) {
            if (previewStart == null) {
               previewStart = markerPos(event);
            } else {
               previewStart = null;
            }
         }
      }
   }

   @SubscribeEvent
   public static void onRenderLevel(RenderLevelStageEvent event) {
      // The event fires once for each render stage, so without this filter the boxes would be
      // drawn several times per frame.
      if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS) {
         return;
      }
      if (previewStart == null) {
         return;
      }

      Minecraft mc = Minecraft.m_91087_();
      LocalPlayer player = mc.f_91074_;
      // Putting the marker away hides the preview but leaves previewStart set, so the preview
      // returns when a marker is held again.
      if (player == null || mc.f_91073_ == null || !isHoldingMarker(player)) {
         return;
      }

      // A null end skips only this frame; the stored start is kept.
      BlockPos currentEnd = currentPreviewEnd(mc);
      if (currentEnd == null) {
         return;
      }

      List<BlockPos> planned = plannedPositions(previewStart, currentEnd);
      if (planned.isEmpty()) {
         return;
      }

      PoseStack poseStack = event.getPoseStack();
      Vec3 cameraPos = event.getCamera().m_90583_();
      VertexConsumer lineBuffer = mc.m_91269_().m_110104_().m_6299_(RenderType.m_110504_());

      for (int i = 0; i < planned.size(); i++) {
         BlockPos pos = planned.get(i);
         // The last position, which is the live end, is greener and more opaque (alpha 0.85 vs
         // 0.48), and the first, which is the start, has more red (0.65 vs 0.45); a one-entry list
         // gets both, so r 0.65, g 0.78 and alpha 0.85.
         float alpha = i == planned.size() - 1 ? 0.85f : 0.48f;
         float r = i == 0 ? 0.65f : 0.45f;
         float g = i == planned.size() - 1 ? 0.78f : 0.47f;
         float b = 0.43f;

         // The outer box is the block's unit cube with m_82400_(0.08) applied, then moved by minus
         // the camera position so it is drawn relative to the camera.
         AABB box = new AABB(
            pos
         ).m_82400_(0.08).m_82386_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
         LevelRenderer.m_109646_(poseStack, lineBuffer, box, r, g, b, alpha);

         // The core spans 0.25 to 0.75 across and 0.1 to 0.9 up inside the block and is drawn at
         // 80% of the colour and 75% of the alpha, so the end box's core has alpha 0.85 × 0.75 ≈
         // 0.64.
         AABB core = new AABB(
            pos.m_123341_() + 0.25,
            pos.m_123342_() + 0.1,
            pos.m_123343_() + 0.25,
            pos.m_123341_() + 0.75,
            pos.m_123342_() + 0.9,
            pos.m_123343_() + 0.75
         ).m_82386_(-cameraPos.f_82479_, -cameraPos.f_82480_, -cameraPos.f_82481_);
         LevelRenderer.m_109646_(poseStack, lineBuffer, core, r * 0.8f, g * 0.8f, b * 0.8f, alpha * 0.75f);
      }
   }

   private static boolean isHoldingMarker(LocalPlayer player) {
      return isMarker(player.m_21205_()) || isMarker(player.m_21206_());
   }

   private static boolean isMarker(ItemStack stack) {
      return stack.m_150930_(Items.f_42000_)
         || stack.m_150930_(PuebloItems.BOUNDARY_MARKER.get());
   }

   private static BlockPos currentPreviewEnd(Minecraft mc) {
      // The instanceof pattern also rejects a null hit result, so both a missing hit and a
      // non-block type return null.
      if (!(mc.f_91077_ instanceof BlockHitResult blockHit) || mc.f_91077_.m_6662_() != HitResult.Type.BLOCK) {
         return null;
      }
      return markerPos(blockHit);
   }

   /**
    * This overload and the hit-result overload below both go through the same face rule, so the
    * stored start and the live end are derived the same way.
    */
   private static BlockPos markerPos(PlayerInteractEvent.RightClickBlock event) {
      return markerPos(event.getPos(), event.getFace());
   }

   private static BlockPos markerPos(BlockHitResult hit) {
      return markerPos(hit.m_82425_(), hit.m_82434_());
   }

   // Clicking a side face places the marker one block higher than the adjacent block.
   private static BlockPos markerPos(BlockPos clicked, Direction face) {
      BlockPos marker = clicked.m_121945_(face);
      return face.m_122434_().m_122478_() ? marker : marker.m_7494_();
   }

   private static List<BlockPos> plannedPositions(BlockPos start, BlockPos end) {
      List<BlockPos> planned = new ArrayList<>();
      int dx = end.m_123341_() - start.m_123341_();
      int dz = end.m_123343_() - start.m_123343_();
      // Steps follow the larger horizontal offset, and y stays at the start's height whatever the
      // end's y is. Example: start (0,64,0) and end (3,70,1) give dx 3, dz 1 and steps 3; progress
      // 0, 1/3, 2/3 and 1 rounds to (0,64,0), (1,64,0), (2,64,1) and (3,64,1).
      int steps = Math.max(Math.abs(dx), Math.abs(dz));
      // An end in the start's column (dx and dz both 0) yields only the start, so one box is still
      // drawn.
      if (steps <= 0) {
         planned.add(start);
         return planned;
      }

      // Only the first 160 steps of the line are previewed.
      int cappedSteps = Math.min(steps, MAX_PREVIEW_BLOCKS);
      for (int i = 0; i <= cappedSteps; i++) {
         // Progress divides by the uncapped steps, so a capped line stops partway instead of being
         // squeezed into the cap; with 400 steps, 161 positions are drawn, ending 160/400 of the
         // way along.
         double progress = (double)i / steps;
         int x = (int)Math.round(start.m_123341_() + dx * progress);
         int z = (int)Math.round(start.m_123343_() + dz * progress);
         planned.add(new BlockPos(x, start.m_123342_(), z));
      }
      return planned;
   }
}
