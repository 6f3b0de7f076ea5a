// Stand-in for the engine class net.minecraft.world.level.levelgen.Heightmap: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    /** Which blocks count as the column's top; the level answers by its top motion-blocking block. */
    public enum Types {
        MOTION_BLOCKING_NO_LEAVES
    }
}
