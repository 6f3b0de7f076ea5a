// Stand-in for the engine class net.minecraft.ChatFormatting: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft;

public enum ChatFormatting {
    /**
     * Only five of the game's values.
     */
    GRAY(0x808080), GREEN(0x00C000), RED(0xFF0000), YELLOW(0xFFFF00), GOLD(0xFFD700);

    /** Stand-in only: the text colour as 0xRRGGBB, for drawing styled text. */
    public final int color;

    ChatFormatting(int color) {
        this.color = color;
    }
}
