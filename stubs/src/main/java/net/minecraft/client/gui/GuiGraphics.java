// Stand-in for the engine class net.minecraft.client.gui.GuiGraphics: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import org.joml.Vector3f;

/** Paints GUI drawing onto an image (GUI pixels), keeping every drawn text. */
public class GuiGraphics {
    private static final Map<String, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final BufferedImage image;
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> texts = new ArrayList<>();

    /** Stand-in only: one drawn text, at its on-screen position. */
    public record DrawnText(String text, int x, int y, int color) {
    }

    /** Stand-in only: a canvas of the given GUI size. */
    public GuiGraphics(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    }

    /** Stand-in only: the painted picture. */
    public BufferedImage image() {
        return image;
    }

    /** Stand-in only: the texts drawn so far, in order. */
    public List<DrawnText> texts() {
        return texts;
    }

    /** Stand-in only: the transform applied to drawing coordinates. */
    public PoseStack pose() {
        return pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        int[] a = at(Math.min(x1, x2), Math.min(y1, y2));
        int[] b = at(Math.max(x1, x2), Math.max(y1, y2));
        g.setColor(new Color(color, true));
        g.fillRect(a[0], a[1], b[0] - a[0], b[1] - a[1]);
    }

    /** A horizontal line from x1 to x2 inclusive. */
    public void m_280656_(int x1, int x2, int y, int color) {
        m_280509_(Math.min(x1, x2), y, Math.max(x1, x2) + 1, y + 1, color);
    }

    /** A vertical line from y1 to y2 inclusive. */
    public void m_280315_(int x, int y1, int y2, int color) {
        m_280509_(x, Math.min(y1, y2), x + 1, Math.max(y1, y2) + 1, color);
    }

    /** Draws the w x h region at (u, v) of a texture that is texWidth x texHeight; a missing texture draws nothing. */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int w, int h, int texWidth, int texHeight) {
        BufferedImage tex = texture(texture);
        // A missing texture is skipped here; the game draws its missing-texture pattern instead.
        if (tex == null) {
            return;
        }
        double sx = tex.getWidth() / (double) texWidth;
        double sy = tex.getHeight() / (double) texHeight;
        int[] a = at(x, y);
        int[] b = at(x + w, y + h);
        g.drawImage(tex, a[0], a[1], b[0], b[1], (int) Math.round(u * sx), (int) Math.round(v * sy),
                (int) Math.round((u + w) * sx), (int) Math.round((v + h) * sy), null);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        int[] p = at(x, y);
        texts.add(new DrawnText(text, p[0], p[1], color));
        g.setFont(font.awtFont());
        if (shadow) {
            g.setColor(new Color((color & 0xFF000000) | ((color & 0xFCFCFC) >> 2), true));
            g.drawString(text, p[0] + 1, p[1] + 1 + font.ascent());
        }
        // A colour with no alpha, such as 0xFFFFFF, draws invisible here; the game's font makes it
        // opaque.
        g.setColor(new Color(color, true));
        g.drawString(text, p[0], p[1] + font.ascent());
        return x + font.m_92895_(text) + (shadow ? 1 : 0);
    }

    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }

    private int[] at(int x, int y) {
        Vector3f v = pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0));
        return new int[] {Math.round(v.x), Math.round(v.y)};
    }

    private static BufferedImage texture(ResourceLocation id) {
        String s = id.toString();
        int colon = s.indexOf(':');
        String path = "assets/" + s.substring(0, colon) + "/" + s.substring(colon + 1);
        return TEXTURES.computeIfAbsent(path, p -> {
            try (InputStream in = GuiGraphics.class.getClassLoader().getResourceAsStream(p)) {
                return Optional.ofNullable(in == null ? null : ImageIO.read(in));
            } catch (IOException e) {
                return Optional.empty();
            }
        }).orElse(null);
    }
}
