// Stand-in for the engine class net.minecraft.core.Direction: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    final int dx, dy, dz;

    Direction(int dx, int dy, int dz) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
    }

    public Axis m_122434_() {
        return dx != 0 ? Axis.X : dy != 0 ? Axis.Y : Axis.Z;
    }

    public enum Axis {
        X, Y, Z;

        /** True for the up/down axis. */
        public boolean m_122478_() {
            return this == Y;
        }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST));

        private final List<Direction> faces;

        Plane(List<Direction> faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }
}
