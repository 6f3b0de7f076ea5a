// Stand-in for the engine class net.minecraft.client.gui.screens.inventory.ContainerScreen: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The screen of an open chest: here a plain panel with the chest's title. */
public class ContainerScreen extends Screen {
    /** Stand-in only: the host opens it when the player opens a chest. */
    public ContainerScreen(Component title) {
        super(title);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        int left = (f_96543_ - 176) / 2;
        int top = (f_96544_ - 166) / 2;
        graphics.m_280509_(left, top, left + 176, top + 166, 0xFFC6C6C6);
        graphics.m_280614_(f_96547_, f_96539_, left + 8, top + 6, 0xFF404040, false);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
    }
}
