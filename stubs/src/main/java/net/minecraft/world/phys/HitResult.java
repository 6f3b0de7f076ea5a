// Stand-in for the engine class net.minecraft.world.phys.HitResult: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.phys;

/** What the player's crosshair points at. */
public abstract class HitResult {
    public abstract Type m_6662_();

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
