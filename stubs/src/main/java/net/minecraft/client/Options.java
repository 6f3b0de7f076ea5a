// Stand-in for the engine class net.minecraft.client.Options: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client;

public class Options {
    /** Whether the player has hidden the interface (then no overlays such as story bubbles are drawn). */
    public boolean f_92062_;
}
