// Stand-in for the engine class net.minecraft.world.InteractionResult: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS,
    FAIL,
    /** A success on the server's side of an item use. */
    CONSUME,
    /** Stand-in only: nothing happened (a plain item's use). */
    PASS
}
