// Stand-in for the engine class net.minecraft.client.gui.screens.Screen: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    /** Width and height in GUI pixels. */
    public int f_96543_;
    public int f_96544_;
    protected Font f_96547_;
    protected final Component f_96539_;
    private Minecraft minecraft;
    private final List<Button> buttons = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    /** Stand-in only: what the client does when it shows the screen: size, font, then the screen's own init. */
    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.f_96547_ = minecraft.f_91062_;
        this.f_96543_ = width;
        this.f_96544_ = height;
        buttons.clear();
        m_7856_();
    }

    /** Adds the screen's widgets; a plain screen has none. */
    protected void m_7856_() {
    }

    /** Draws the widgets. */
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (Button button : buttons) {
            button.render(graphics, f_96547_, mouseX, mouseY);
        }
    }

    /** Darkens the world behind the screen. */
    public void m_280273_(GuiGraphics graphics) {
        // A flat fill; the game shades from 0xC0101010 to 0xD0101010 over a level, else draws a
        // dirt backdrop.
        graphics.m_280509_(0, 0, f_96543_, f_96544_, 0xC0101010);
    }

    /** Whether the game pauses while this screen is open. */
    public boolean m_7043_() {
        return true;
    }

    /** Closes the screen. */
    public void m_7379_() {
        minecraft.m_91152_(null);
    }

    protected <T extends Button> T m_142416_(T widget) {
        buttons.add(widget);
        return widget;
    }

    /** Stand-in only: a mouse click; the left button reaches the first button under the cursor. True if one took it. */
    public boolean mouseClicked(double mouseX, double mouseY, int mouseButton) {
        if (mouseButton != 0) {
            return false;
        }
        for (Button button : List.copyOf(buttons)) {
            if (button.mouseClicked(mouseX, mouseY)) {
                return true;
            }
        }
        return false;
    }

    /** Stand-in only: the screen's buttons. */
    public List<Button> buttons() {
        return buttons;
    }

    /** Stand-in only: the title. */
    public Component title() {
        return f_96539_;
    }
}
