/*
 * Draws the read-only contracts panel from one received packet. Each frame it centres a fixed 238
 * by 148 wooden panel and draws the title. It then shows either a no-contract hint or the active
 * contract's description, progress bar, rewards, expiry, village, issuer and guard-failure note.
 * The screen keeps no state but the packet, so the values stay as they were sent until a new
 * packet opens a fresh screen.
 */
package com.example.pueblovivo.client;

import com.example.pueblovivo.PuebloVivo;
import com.example.pueblovivo.network.ContractPanelPacket;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class ContractPanelScreen extends Screen {
    private static final ResourceLocation TEXTURE = new ResourceLocation(PuebloVivo.MOD_ID, "textures/gui/contracts_panel.png");
    private static final int PANEL_WIDTH = 238;
    private static final int PANEL_HEIGHT = 148;
    private static final int BAR_WIDTH = 152;

    private final ContractPanelPacket packet;

    public ContractPanelScreen(ContractPanelPacket packet) {
        super(Component.m_237113_("Panel de Contratos"));
        this.packet = packet;
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        // Centring uses integer division. On a 427-wide screen, left is (427 - 238) / 2 = 94, with
        // the half pixel dropped.
        int left = (this.f_96543_ - PANEL_WIDTH) / 2;
        int top = (this.f_96544_ - PANEL_HEIGHT) / 2;
        renderPanel(graphics, left, top);
        renderContents(graphics, left, top);
        // The super render runs last, so any widgets are drawn above the panel.
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }

    private void renderPanel(GuiGraphics graphics, int left, int top) {
        WoodPanelRenderer.render(graphics, left, top, PANEL_WIDTH, PANEL_HEIGHT, TEXTURE);
    }

    private void renderContents(GuiGraphics graphics, int left, int top) {
        graphics.m_280614_(this.f_96547_, this.f_96539_, left + 18, top + 14, 0xFFFFE0A3, false);

        // Without an active contract, only the hint lines and the close hint are drawn, and every
        // other packet field is ignored.
        if (!packet.hasActive()) {
            graphics.m_280056_(this.f_96547_, "Contrato activo: ninguno", left + 18, top + 43, 0xFFE8D8BA, false);
            graphics.m_280056_(this.f_96547_, "Usa /pueblovivo contracts para recibir uno.", left + 18, top + 58, 0xFFB8A889, false);
            graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
            return;
        }

        // Rows move down by fixed steps from top+39, and the issuer row ends at top+135. Inserting
        // a row means shifting every later y value.
        int y = top + 39;
        graphics.m_280056_(this.f_96547_, "Contrato activo:", left + 18, y, 0xFFFFE0A3, false);
        graphics.m_280614_(this.f_96547_, Component.m_237115_(packet.descriptionKey()), left + 93, y, 0xFFE8F5D1, false);
        y += 17;
        graphics.m_280056_(this.f_96547_, "Progreso: " + packet.progress() + " / " + packet.target(), left + 18, y, 0xFFE8D8BA, false);
        renderProgressBar(graphics, left + 18, y + 11);
        y += 25;
        graphics.m_280056_(this.f_96547_, "Recompensa: " + packet.rewardCount() + "x " + packet.rewardName(), left + 18, y, 0xFFCDEAC0, false);
        y += 13;
        graphics.m_280056_(this.f_96547_, "Reputaci\u00f3n: +" + packet.reputationReward(), left + 18, y, 0xFFCDEAC0, false);
        y += 15;
        // The text colour comes from expirationColor, which depends on how many days are left.
        graphics.m_280056_(this.f_96547_, "Expira: d\u00eda " + packet.expiresDay() + " (" + packet.daysLeft() + " d\u00edas)", left + 18, y, expirationColor(), false);
        y += 13;
        graphics.m_280056_(this.f_96547_, "Aldea asociada: " + packet.villageName(), left + 18, y, 0xFFE8D8BA, false);
        y += 13;
        graphics.m_280056_(this.f_96547_, "Emisor: " + packet.issuedBy(), left + 18, y, 0xFFB8A889, false);
        // The guard-failure note shares the issuer row, placed at left+144 on the right side.
        if (packet.guardFailed()) {
            graphics.m_280056_(this.f_96547_, "Protecci\u00f3n fallida", left + PANEL_WIDTH - 94, y, 0xFFFF7777, false);
        }
        graphics.m_280056_(this.f_96547_, "ESC para cerrar", left + PANEL_WIDTH - 78, top + PANEL_HEIGHT - 18, 0xFF9FAFA8, false);
    }

    private void renderProgressBar(GuiGraphics graphics, int x, int y) {
        graphics.m_280509_(x, y, x + BAR_WIDTH, y + 6, 0xFF070707);
        graphics.m_280509_(x + 1, y + 1, x + BAR_WIDTH - 1, y + 5, 0xFF4B3322);
        // The target is floored at 1 to avoid dividing by zero, and the ratio is clamped to 0..1
        // so overshoot or negative progress stays inside the bar. For example, progress 3 of 8
        // fills round(150 * 0.375) = 56 pixels.
        int target = Math.max(1, packet.target());
        float progress = Math.max(0.0F, Math.min(1.0F, (float) packet.progress() / target));
        int fill = Math.round((BAR_WIDTH - 2) * progress);
        graphics.m_280509_(x + 1, y + 1, x + 1 + fill, y + 5, 0xFFD7A64A);
    }

    private int expirationColor() {
        // The colour is red at zero or fewer days left, amber with exactly one day left, and the
        // normal text colour otherwise.
        if (packet.daysLeft() <= 0L) {
            return 0xFFFF7777;
        }
        if (packet.daysLeft() <= 1L) {
            return 0xFFFFD36A;
        }
        return 0xFFE8D8BA;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
