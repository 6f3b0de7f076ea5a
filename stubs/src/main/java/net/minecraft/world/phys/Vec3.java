// Stand-in for the engine class net.minecraft.world.phys.Vec3: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.phys;

public class Vec3 {
    public final double f_82479_, f_82480_, f_82481_;

    public Vec3(double x, double y, double z) {
        f_82479_ = x;
        f_82480_ = y;
        f_82481_ = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.f_82479_, f_82479_) == 0 && Double.compare(v.f_82480_, f_82480_) == 0 && Double.compare(v.f_82481_, f_82481_) == 0;
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(f_82479_, f_82480_, f_82481_);
    }
}
