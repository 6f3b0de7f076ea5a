// Stand-in for the engine class net.minecraft.world.phys.AABB: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.phys;

import java.util.Objects;
import net.minecraft.core.BlockPos;

/** An axis-aligned box; the corners are sorted on construction. */
public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        f_82288_ = Math.min(x1, x2);
        f_82289_ = Math.min(y1, y2);
        f_82290_ = Math.min(z1, z2);
        f_82291_ = Math.max(x1, x2);
        f_82292_ = Math.max(y1, y2);
        f_82293_ = Math.max(z1, z2);
    }

    /** The unit cube of a block position. */
    public AABB(BlockPos p) {
        this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }

    /** Grown by d on every side. */
    public AABB m_82400_(double d) {
        return new AABB(f_82288_ - d, f_82289_ - d, f_82290_ - d, f_82291_ + d, f_82292_ + d, f_82293_ + d);
    }

    /** Moved by the given offsets. */
    public AABB m_82386_(double dx, double dy, double dz) {
        return new AABB(f_82288_ + dx, f_82289_ + dy, f_82290_ + dz, f_82291_ + dx, f_82292_ + dy, f_82293_ + dz);
    }

    /** Stand-in only: whether the boxes overlap (the level's entity queries use it). */
    public boolean intersects(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_ && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AABB b && b.f_82288_ == f_82288_ && b.f_82289_ == f_82289_ && b.f_82290_ == f_82290_
            && b.f_82291_ == f_82291_ && b.f_82292_ == f_82292_ && b.f_82293_ == f_82293_;
    }

    @Override
    public int hashCode() {
        return Objects.hash(f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_);
    }
}
