// Stand-in for the engine class net.minecraft.world.InteractionHand: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world;

public enum InteractionHand {
    MAIN_HAND
}
