// Stand-in for the engine class net.minecraftforge.client.event.ScreenEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    /** Drawing a screen. */
    public static class Render extends ScreenEvent {
        private final GuiGraphics graphics;

        public Render(Screen screen, GuiGraphics graphics) {
            super(screen);
            this.graphics = graphics;
        }

        public GuiGraphics getGuiGraphics() {
            return graphics;
        }

        /** After the screen drew itself. */
        public static class Post extends Render {
            public Post(Screen screen, GuiGraphics graphics) {
                super(screen, graphics);
            }
        }
    }

    /** A mouse click on a screen. */
    public static class MouseButtonPressed extends ScreenEvent {
        private final double mouseX;
        private final double mouseY;

        public MouseButtonPressed(Screen screen, double mouseX, double mouseY) {
            super(screen);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() {
            return mouseX;
        }

        public double getMouseY() {
            return mouseY;
        }

        /** Before the screen gets the click; cancelling keeps it from the screen. */
        public static class Pre extends MouseButtonPressed {
            public Pre(Screen screen, double mouseX, double mouseY) {
                super(screen, mouseX, mouseY);
            }
        }
    }
}
