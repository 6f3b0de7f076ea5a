/*
 * Draws a temporary project panel at the top right of any container screen and turns clicks on its
 * per-row X buttons into cancel requests. setOverlay stores the latest packet with a 30-second
 * deadline. Each frame, the render handler drops an expired overlay, draws the title and lines,
 * and records the panel position in static fields. The click handler reads those fields back
 * through rowAt, so hit testing matches the last frame drawn. A hit sends the row's cancel id and
 * the chest position to the server and consumes the click.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.network.ProjectCancelPacket;
import com.example.pueblovivo.network.ProjectChestOverlayPacket;
import com.example.pueblovivo.network.PuebloNetwork;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "pueblovivo", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProjectChestOverlayRenderer {
    /**
     * This is the packet being shown, and null means nothing is drawn. A new packet replaces the
     * old one entirely.
     */
    private static ProjectChestOverlayPacket overlay;
    /**
     * Wall-clock deadline in milliseconds, after which the overlay counts as expired.
     */
    private static long overlayUntilMs;
    /**
     * These fields store the geometry of the last drawn panel. onScreenRender writes them and
     * rowAt reads them.
     */
    private static int panelX;
    private static int panelY;
    private static int panelWidth;

    private ProjectChestOverlayRenderer() {}

    public static void setOverlay(ProjectChestOverlayPacket packet) {
        overlay = packet;
        overlayUntilMs = System.currentTimeMillis() + 30_000L;
    }

    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        // Expiry is enforced only here, so the overlay is cleared on the first render past its
        // deadline. The click handler just checks the time.
        if (overlay == null || System.currentTimeMillis() > overlayUntilMs) {
            overlay = null;
            return;
        }
        if (!(event.getScreen() instanceof ContainerScreen)) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        GuiGraphics graphics = event.getGuiGraphics();
        int width = 168;
        // Height grows by 12 pixels per line, so three lines give 34 + 36 = 70.
        int height = 34 + overlay.lines().size() * 12;
        // The panel sits 12 pixels from the right edge but never left of x = 8. On a 427-wide
        // screen, x = 427 - 168 - 12 = 247.
        int x = Math.max(8, event.getScreen().f_96543_ - width - 12);
        int y = 12;
        panelX = x;
        panelY = y;
        panelWidth = width;

        graphics.m_280509_(x + 3, y + 3, x + width + 3, y + height + 3, 0x90000000);
        graphics.m_280509_(x, y, x + width, y + height, 0xEE2A170B);
        graphics.m_280509_(x + 3, y + 3, x + width - 3, y + height - 3, 0xEE5A3318);
        graphics.m_280509_(x + 6, y + 22, x + width - 6, y + height - 6, 0xCC1B1008);
        graphics.m_280656_(x + 5, x + width - 6, y + 20, 0xFFC08A45);

        graphics.m_280056_(minecraft.f_91062_, overlay.title(), x + 8, y + 8, 0xFFFFE0A3, false);
        int lineY = y + 28;
        for (int i = 0; i < overlay.lines().size(); i++) {
            String line = overlay.lines().get(i);
            graphics.m_280056_(minecraft.f_91062_, line, x + 8, lineY, colorFor(line), false);
            // Only a row whose index has a non-blank cancel id gets an X button. Lines beyond the
            // end of the cancel-id list get none.
            if (hasCancelId(i)) {
                int bx = x + width - 20;
                int by = lineY - 2;
                graphics.m_280509_(bx, by, bx + 12, by + 12, 0xAA4A120E);
                graphics.m_280056_(minecraft.f_91062_, "X", bx + 3, by + 2, 0xFFFFB0A0, false);
            }
            lineY += 12;
        }
    }

    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (overlay == null || System.currentTimeMillis() > overlayUntilMs) {
            return;
        }
        if (!(event.getScreen() instanceof ContainerScreen)) {
            return;
        }
        // Hit testing uses the panel geometry stored by the most recent render. Until the first
        // render, those fields are all zero.
        int row = rowAt(event.getMouseX(), event.getMouseY());
        if (!hasCancelId(row)) {
            return;
        }
        PuebloNetwork.sendToServer(new ProjectCancelPacket(overlay.cancelIds().get(row), overlay.chestPos()));
        // Keep the overlay visible so the player sees the updated state.
        overlayUntilMs = System.currentTimeMillis() + 30_000L;
        // Cancelling the event stops the container screen from also handling this click.
        event.setCanceled(true);
    }

    /** Returns the row whose cancel button lies under the cursor, or -1. */
    private static int rowAt(double mouseX, double mouseY) {
        int bx = panelX + panelWidth - 20;
        int lineStart = panelY + 28;
        if (mouseX < bx || mouseX > bx + 12) {
            return -1;
        }
        // The row is found by shifting up 2 pixels to the button top, then the 12-pixel button box
        // is checked. With lineStart 40 and mouseY 54, the row is (54 - 40 + 2) / 12 = 1, that
        // button spans 50..62, and the click is a hit.
        int row = (int) ((mouseY - lineStart + 2) / 12);
        if (row < 0 || row >= overlay.lines().size()) {
            return -1;
        }
        int by = lineStart + row * 12 - 2;
        return mouseY < by || mouseY > by + 12 ? -1 : row;
    }

    /**
     * This also receives -1 from rowAt, which the range check rejects.
     */
    private static boolean hasCancelId(int row) {
        return overlay != null
                && row >= 0
                && row < overlay.cancelIds().size()
                && !overlay.cancelIds().get(row).isBlank();
    }

    /**
     * The first matching Spanish keyword decides the colour, so a line containing both
     * "completado" and "faltan" is shown green.
     */
    private static int colorFor(String line) {
        if (line.contains("completado")) {
            return 0xFF93E69B;
        }
        if (line.contains("faltan") || line.contains("sin dep\u00f3sito")) {
            return 0xFFFFD36A;
        }
        if (line.contains("construyendo")) {
            return 0xFFE8F5D1;
        }
        return 0xFFB8C8B0;
    }
}
