// Stand-in for the engine class net.minecraft.world.entity.ai.control.LookControl: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.phys.Vec3;

public class LookControl {
    private Vec3 lookAt;

    /** Turns the mob to look at the point; records it. */
    public void m_24946_(double x, double y, double z) {
        // Only records the point; no turning here.
        lookAt = new Vec3(x, y, z);
    }

    /** Stand-in only: the point last looked at, or null. */
    public Vec3 lookAt() {
        return lookAt;
    }
}
