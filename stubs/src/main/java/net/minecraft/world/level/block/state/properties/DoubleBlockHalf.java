// Stand-in for the engine class net.minecraft.world.level.block.state.properties.DoubleBlockHalf: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block.state.properties;

/** The lower or upper block of a two-block-tall block. */
public enum DoubleBlockHalf {
    UPPER,
    LOWER
}
