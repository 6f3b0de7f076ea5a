// Stand-in for the engine class net.minecraft.core.BlockPos: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.core;

/**
 * Unlike the engine class, this stub extends no Vec3i base, so it cannot be passed where a Vec3i
 * is expected.
 */
public class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int m_123341_() { return x; }
    public int m_123342_() { return y; }
    public int m_123343_() { return z; }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_7494_() { return m_7918_(0, 1, 0); }
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }
    public BlockPos m_122029_() { return m_7918_(1, 0, 0); }

    public BlockPos m_121945_(Direction d) {
        return m_7918_(d.dx, d.dy, d.dz);
    }

    /** Squared distance to another position. */
    public double m_123331_(BlockPos o) {
        return m_203198_(o.x, o.y, o.z);
    }

    /** Squared distance to a point. */
    public double m_203198_(double px, double py, double pz) {
        double dx = x - px, dy = y - py, dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** Manhattan distance. */
    public int m_123333_(BlockPos o) {
        return Math.abs(x - o.x) + Math.abs(y - o.y) + Math.abs(z - o.z);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public String toString() {
        return "BlockPos{x=" + x + ", y=" + y + ", z=" + z + "}";
    }
}
