// Stand-in for the engine class net.minecraft.client.renderer.RenderType: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.renderer;

public class RenderType {
    private static final RenderType LINES = new RenderType("lines");

    private final String name;

    private RenderType(String name) {
        this.name = name;
    }

    /** The line render type the outlines are drawn with. */
    public static RenderType m_110504_() {
        return LINES;
    }

    @Override
    public String toString() {
        return name;
    }
}
