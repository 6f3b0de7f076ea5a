/*
 * Paints a framed panel onto a GuiGraphics in layers, with each later call drawing over the
 * earlier ones. The layers are an offset backdrop rectangle, outer and inset rectangles, a row of
 * vertical strips, two body rectangles below a header band, the signTexture region in that header,
 * border lines, and two small three-layer shapes. Every coordinate is derived from left, top,
 * width and height.
 */
package com.example.pueblovivo.client;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;

final class WoodPanelRenderer {
   private WoodPanelRenderer() {
   }

   static void render(GuiGraphics graphics, int left, int top, int width, int height, ResourceLocation signTexture) {
      // This rectangle is the panel's size shifted 5 right and 5 down, and it is drawn first, so
      // only its offset edge shows past the panel.
      graphics.m_280509_(left + 5, top + 5, left + width + 5, top + height + 5, -1879048192);
      graphics.m_280509_(left, top, left + width, top + height, -15069176);
      graphics.m_280509_(left + 4, top + 4, left + width - 4, top + height - 4, -10865896);

      int plankTop = top + 8;
      int plankBottom = top + height - 8;
      // Strips are 22 apart and 21 wide, clipped 8 short of the right edge. The colour alternates
      // on the parity of the absolute x / 22, not the strip index: for left 100, x 108 gives 4
      // (first colour) and x 130 gives 5 (second).
      for(int x = left + 8; x < left + width - 8; x += 22) {
         int plankColor = ((x / 22) & 1) == 0 ? -9485793 : -8893916;
         graphics.m_280509_(x, plankTop, Math.min(x + 21, left + width - 8), plankBottom, plankColor);
         graphics.m_280315_(x, plankTop, plankBottom, -13887734);
         graphics.m_280315_(Math.min(x + 21, left + width - 8), plankTop, plankBottom, -7579091);
      }

      // The body rectangles start at top + 31, just below the header line drawn at top + 29,
      // leaving the band above it for the signTexture region at top + 10.
      graphics.m_280509_(left + 10, top + 31, left + width - 10, top + height - 10, -1072165112);
      graphics.m_280509_(left + 14, top + 35, left + width - 14, top + height - 14, -1071376885);
      graphics.m_280163_(signTexture, left + 12, top + 10, 0.0F, 36.0F, 128, 16, 256, 256);

      graphics.m_280656_(left + 6, left + width - 7, top + 6, -6067659);
      graphics.m_280656_(left + 6, left + width - 7, top + 29, -4158907);
      graphics.m_280656_(left + 6, left + width - 7, top + height - 7, -15595259);
      graphics.m_280315_(left + 6, top + 6, top + height - 7, -6067659);
      graphics.m_280315_(left + width - 7, top + 6, top + height - 7, -15595259);

      renderKnot(graphics, left + width - 37, top + 15);
      renderKnot(graphics, left + 28, top + height - 28);
   }

   /**
    * Draws three nested rectangles, 13×6, 9×4 and 4×2, the outer one starting 2 below y.
    */
   private static void renderKnot(GuiGraphics graphics, int x, int y) {
      graphics.m_280509_(x, y + 2, x + 13, y + 8, 1714427914);
      graphics.m_280509_(x + 2, y + 3, x + 11, y + 7, -2008932596);
      graphics.m_280509_(x + 5, y + 4, x + 9, y + 6, -1441067771);
   }
}
