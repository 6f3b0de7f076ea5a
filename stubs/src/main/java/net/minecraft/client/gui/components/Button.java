// Stand-in for the engine class net.minecraft.client.gui.components.Button: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button {
    /** Whether a click runs the action. */
    public boolean f_93623_ = true;
    private final Component message;
    private final OnPress onPress;
    private final int x;
    private final int y;
    private final int width;
    private final int height;

    private Button(Component message, OnPress onPress, int x, int y, int width, int height) {
        this.message = message;
        this.onPress = onPress;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public static Builder m_253074_(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    /** Stand-in only: the label. */
    public Component message() {
        return message;
    }

    /** Stand-in only: left edge. */
    public int x() {
        return x;
    }

    /** Stand-in only: top edge. */
    public int y() {
        return y;
    }

    /** Stand-in only: width. */
    public int width() {
        return width;
    }

    /** Stand-in only: height. */
    public int height() {
        return height;
    }

    /** Stand-in only: draws the button, lighter under the mouse, greyed out when inactive. */
    public void render(GuiGraphics graphics, Font font, int mouseX, int mouseY) {
        boolean hovered = f_93623_ && isOver(mouseX, mouseY);
        graphics.m_280509_(x, y, x + width, y + height, 0xFF000000);
        graphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, !f_93623_ ? 0xFF2C2C2C : hovered ? 0xFF8C8C9C : 0xFF6B6B6B);
        String text = message.getString();
        graphics.m_280056_(font, text, x + (width - font.m_92895_(text)) / 2, y + (height - font.f_92710_) / 2 + 1,
                f_93623_ ? 0xFFFFFFFF : 0xFFA0A0A0, false);
    }

    /** Stand-in only: a left click at the point; runs the action when it hits this active button. */
    public boolean mouseClicked(double mouseX, double mouseY) {
        if (!f_93623_ || !isOver(mouseX, mouseY)) {
            return false;
        }
        onPress.onPress(this);
        return true;
    }

    private boolean isOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** The action a click runs. */
    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x;
        private int y;
        /**
         * Width and height default to zero here; the game's builder starts at 150 by 20.
         */
        private int width;
        private int height;

        Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** Position and size. */
        public Builder m_252987_(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        public Button m_253136_() {
            return new Button(message, onPress, x, y, width, height);
        }
    }
}
