// Stand-in for the engine class net.minecraft.world.entity.ai.navigation.PathNavigation: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private Vec3 target;
    private double speed;

    /** Sets out for the point at the given speed; records the target. */
    public boolean m_26519_(double x, double y, double z, double speed) {
        this.target = new Vec3(x, y, z);
        this.speed = speed;
        // Always true; the engine fails when no path exists.
        return true;
    }

    /** Stand-in only: the point last set out for, or null. */
    public Vec3 target() {
        return target;
    }

    /** Stand-in only: the speed of the last move. */
    public double speed() {
        return speed;
    }
}
