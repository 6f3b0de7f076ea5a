// Stand-in for the engine class net.minecraft.world.InteractionHand: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world;

/** The hand a player uses: the game tries the main hand, then the off hand. */
public enum InteractionHand {
    MAIN_HAND,
    OFF_HAND
}
