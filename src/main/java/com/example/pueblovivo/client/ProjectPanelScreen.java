/*
 * Draws the read-only projects panel from one received packet, centring a 252 by 160 wooden panel
 * each frame. The content uses one of three layouts. With no village it shows a hint to register
 * one, and with no active project it shows the village name and a hint to mark a build. Otherwise
 * it shows the full project view: build progress, material availability, block counts, workers,
 * skipped count, deposit and status. Amber marks a missing deposit or missing material, and green
 * marks completion.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.PuebloVivo;
import com.example.pueblovivo.network.ProjectPanelPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ProjectPanelScreen extends Screen {
    private static final ResourceLocation TEXTURE = new ResourceLocation(PuebloVivo.MOD_ID, "textures/gui/contracts_panel.png");
    private static final int PANEL_WIDTH = 252;
    private static final int PANEL_HEIGHT = 160;
    private static final int BAR_WIDTH = 164;

    private final ProjectPanelPacket packet;

    public ProjectPanelScreen(ProjectPanelPacket packet) {
        super(Component.m_237113_("Panel de Proyectos"));
        this.packet = packet;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        // This reuses the contracts panel texture at this panel's larger size.
        WoodPanelRenderer.render(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, TEXTURE);
        renderContents(graphics, left, top);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderContents(GuiGraphics graphics, int left, int top) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, left + 18, top + 14, 0xFFFFE0A3, false);
        // The checks run in order, so a packet without a village never shows project fields,
        // whatever hasProject reports.
        if (!packet.hasVillage()) {
            graphics.m_280056_(this.f_96547_, "Aldea cercana: ninguna registrada", left + 18, top + 43, 0xFFE8D8BA, false);
            graphics.m_280056_(this.f_96547_, "Pulsa B cerca de una aldea para registrarla.", left + 18, top + 58, 0xFFB8A889, false);
            graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
            return;
        }
        if (!packet.hasProject()) {
            graphics.m_280056_(this.f_96547_, packet.villageName(), left + 18, top + 43, 0xFFE8F5D1, false);
            graphics.m_280056_(this.f_96547_, "Proyecto activo: ninguno", left + 18, top + 59, 0xFFE8D8BA, false);
            graphics.m_280056_(this.f_96547_, "Marca una obra con Shift + antorcha.", left + 18, top + 74, 0xFFB8A889, false);
            graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
            return;
        }

        int y = top + 39;
        graphics.m_280056_(this.f_96547_, packet.projectName(), left + 18, y, 0xFFE8F5D1, false);
        graphics.m_280056_(this.f_96547_, packet.villageName(), left + 132, y, 0xFFB8C8B0, false);
        y += 17;
        graphics.m_280056_(this.f_96547_, "Progreso: " + packet.progress() + " / " + packet.total(), left + 18, y, 0xFFE8D8BA, false);
        // Both bars get a maximum floored at 1 to avoid dividing by zero. With a total of 0, the
        // bar stays empty only while the value is also 0.
        renderProgressBar(graphics, left + 18, y + 11, packet.progress(), Math.max(1, packet.total()), 0xFF6A5426, 0xFFE0B64C);

        y += 26;
        graphics.m_280056_(this.f_96547_, "Material: " + packet.materialAvailable() + " disponible", left + 18, y, materialColor(), false);
        graphics.m_280056_(this.f_96547_, "Faltan: " + packet.materialMissing(), left + 156, y, materialColor(), false);
        // The material bar shows available against needed, and a surplus shows as a full bar. For
        // example, 48 available of 64 fills round(162 * 0.75) = 122 pixels.
        renderProgressBar(graphics, left + 18, y + 11, packet.materialAvailable(), Math.max(1, packet.materialNeeded()), 0xFF4B3322, 0xFFD7A64A);

        y += 27;
        graphics.m_280056_(this.f_96547_, "Cobble: " + packet.cobblestone(), left + 18, y, 0xFFB8C8B0, false);
        graphics.m_280056_(this.f_96547_, "Stone bricks: " + packet.stoneBricks(), left + 112, y, 0xFFB8C8B0, false);
        y += 15;
        graphics.m_280056_(this.f_96547_, "Trabajadores: " + packet.workers(), left + 18, y, 0xFFE8D8BA, false);
        // The skipped count turns amber whenever it is above zero.
        graphics.m_280056_(this.f_96547_, "Saltados: " + packet.skipped(), left + 132, y, packet.skipped() > 0 ? 0xFFFFD36A : 0xFFB8C8B0, false);
        y += 15;
        // The deposit label turns amber when the packet reports no deposit.
        graphics.m_280056_(this.f_96547_, "Dep\u00f3sito: " + packet.depositLabel(), left + 18, y, packet.hasDeposit() ? 0xFFCDEAC0 : 0xFFFFD36A, false);
        y += 15;
        graphics.m_280056_(this.f_96547_, "Estado: " + packet.status(), left + 18, y, statusColor(), false);
        graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
    }

    private void renderProgressBar(GuiGraphics graphics, int x, int y, int value, int max, int backColor, int fillColor) {
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + 6, 0xFF070707);
        graphics.m_280509_(x + 1, y + 1, x + BAR_WIDTH - 1, y + 5, backColor);
        // The ratio is clamped to 0..1, so negative or excess values stay within the inner 162
        // pixels.
        float progress = Math.max(0.0F, Math.min(1.0F, (float) value / max));
        int fill = Math.round((BAR_WIDTH - 2) * progress);
        graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + 5, fillColor);
    }

    private int materialColor() {
        // A missing deposit counts as a shortage even when materialMissing is zero.
        if (!packet.hasDeposit() || packet.materialMissing() > 0) {
            return 0xFFFFD36A;
        }
        return 0xFFCDEAC0;
    }

    private int statusColor() {
        // Completion is checked first, so a finished project shows green even with no deposit or
        // with material missing.
        if (packet.completed()) {
            return 0xFF93E69B;
        }
        if (!packet.hasDeposit() || packet.materialMissing() > 0) {
            return 0xFFFFD36A;
        }
        return 0xFFE8F5D1;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
