/*
 * Displays a reputation snapshot received from the server in a wood-style panel centred on the
 * screen. The title, reputation with its bar, world stage and day appear first, then either
 * nearby-village trust values with bars and a status line or placeholder text when no village is
 * known. Signed values map to bars where zero is half full. The game keeps running while the
 * screen is open.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.network.ReputationPanelPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ReputationPanelScreen extends Screen {
    private static final ResourceLocation TEXTURE = new ResourceLocation("pueblovivo", "textures/gui/reputation_panel.png");
    private static final int PANEL_WIDTH = 226;
    private static final int PANEL_HEIGHT = 138;
    private static final int BAR_WIDTH = 142;

    /**
     * The packet is read on every frame but never replaced, so the panel shows fixed values until
     * a new screen is built from a newer packet.
     */
    private final ReputationPanelPacket packet;

    public ReputationPanelScreen(ReputationPanelPacket packet) {
        super(Component.m_237113_("Panel de Reputación"));
        this.packet = packet;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // Integer centring; on a window narrower or shorter than the panel the offsets go negative
        // and the panel is clipped.
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        renderPanel(graphics, left, top);
        renderText(graphics, left, top);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderPanel(GuiGraphics graphics, int left, int top) {
        WoodPanelRenderer.render(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, TEXTURE);
    }

    private void renderText(GuiGraphics graphics, int left, int top) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, left + 18, top + 14, 0xFFEEDC9A, false);
        int y = top + 38;
        graphics.m_280056_(this.f_96547_, "Reputación: " + packet.reputation() + " / " + packet.maxReputation(), left + 18, y, 0xFFE8F5D1, false);
        // Reputation is scaled by the maximum the packet sends, while both trust bars use a fixed
        // scale of 1000.
        renderBar(graphics, left + 18, y + 11, normalizeSigned(packet.reputation(), packet.maxReputation()), 0xFF2F5D50, 0xFF46C68F);

        y += 25;
        graphics.m_280056_(this.f_96547_, "Etapa mundial: " + packet.worldStage() + "  Día: " + packet.worldDay(), left + 18, y, 0xFFC8E6E0, false);
        y += 15;
        if (packet.hasVillage()) {
            graphics.m_280056_(this.f_96547_, "Aldea cercana: " + packet.villageName() + " (" + packet.distance() + "m)", left + 18, y, 0xFFE8F5D1, false);
            y += 13;
            graphics.m_280056_(this.f_96547_, "Confianza local: " + packet.localTrust(), left + 18, y, 0xFFEEDC9A, false);
            renderBar(graphics, left + 18, y + 11, normalizeSigned(packet.localTrust(), 1000), 0xFF503327, 0xFFD09645);
            graphics.m_280056_(this.f_96547_, "Confianza aldea: " + packet.villageTrust(), left + 18, y + 23, 0xFFEEDC9A, false);
            renderBar(graphics, left + 18, y + 34, normalizeSigned(packet.villageTrust(), 1000), 0xFF263A4D, 0xFF55B9E6);
            y += 48;
            graphics.m_280056_(this.f_96547_, "Estado: " + villageState(), left + 18, y, stateColor(), false);
        } else {
            graphics.m_280056_(this.f_96547_, "Aldea cercana: ninguna registrada", left + 18, y, 0xFFB8B8B8, false);
            y += 14;
            graphics.m_280056_(this.f_96547_, "Confianza local: sin datos", left + 18, y, 0xFF8F8F8F, false);
        }

        graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
    }

    private void renderBar(GuiGraphics graphics, int x, int y, float progress, int backColor, int fillColor) {
        // A one-pixel dark frame, then the background colour inside it; the fill covers at most
        // the inner 140 pixels.
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + 6, 0xFF071313);
        graphics.m_280509_(x + 1, y + 1, x + BAR_WIDTH - 1, y + 5, backColor);
        // Example: progress 0.375 gives round(140 * 0.375) = round(52.5) = 53 pixels; the clamp
        // keeps the fill within 0 to 140.
        int fill = Math.max(0, Math.min(BAR_WIDTH - 2, Math.round((BAR_WIDTH - 2) * progress)));
        graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + 5, fillColor);
    }

    private float normalizeSigned(int value, int max) {
        // A max of zero or below is treated as 1, so the division cannot be by zero; e.g. value
        // -250, max 1000 gives (750) / 2000 = 0.375, and values beyond ±max clamp to 0 or 1.
        int safeMax = Math.max(1, max);
        float normalized = (value + safeMax) / (safeMax * 2.0F);
        return Math.max(0.0F, Math.min(1.0F, normalized));
    }

    private String villageState() {
        // Abandoned takes priority over emergency, and stateColor checks in the same order so the
        // text and its colour always agree.
        if (packet.abandoned()) {
            return "abandonada";
        }
        if (packet.emergency()) {
            return "emergencia";
        }
        return "estable";
    }

    private int stateColor() {
        if (packet.abandoned()) {
            return 0xFFFF7777;
        }
        if (packet.emergency()) {
            return 0xFFFFD36A;
        }
        return 0xFF93E69B;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
