// Stand-in for the engine class net.minecraft.client.gui.Font: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.gui;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import org.joml.Matrix4f;

/** Measures and draws text with an AWT font of about the game's size. */
public class Font {
    /** Stand-in only: every text drawn in the world, in order, for tests and the host to read; cleared by them. */
    public static final List<WorldText> DRAWN_IN_WORLD = new ArrayList<>();

    /** Line height in GUI pixels. */
    public final int f_92710_;
    private final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;

    public enum DisplayMode {
        SEE_THROUGH
    }

    /** Stand-in only: one text drawn in the world, with the transform copied at the time of the call. */
    public record WorldText(String text, float x, float y, int color, boolean shadow, Matrix4f pose, DisplayMode mode, int background, int light) {
    }

    /** Stand-in only: the client makes its one font. */
    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awt);
        g.dispose();
        // The game's line height is a fixed 9; here it follows the AWT font.
        f_92710_ = metrics.getHeight();
    }

    public int m_92895_(String text) {
        return metrics.stringWidth(text);
    }

    /** Draws text in the world: recorded only; gives the x just past the text. */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f pose, MultiBufferSource buffers,
            DisplayMode mode, int background, int light) {
        String s = text.getString();
        DRAWN_IN_WORLD.add(new WorldText(s, x, y, color, shadow, new Matrix4f(pose), mode, background, light));
        return (int) x + m_92895_(s);
    }

    /** Stand-in only: the AWT font GUI drawing uses. */
    java.awt.Font awtFont() {
        return awt;
    }

    /** Stand-in only: distance from the top of a line to its baseline. */
    int ascent() {
        return metrics.getAscent();
    }
}
