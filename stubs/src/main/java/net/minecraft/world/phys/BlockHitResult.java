// Stand-in for the engine class net.minecraft.world.phys.BlockHitResult: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

/** A hit on a block face (or a miss, when nothing was in reach). */
public class BlockHitResult extends HitResult {
    private final Direction face;
    private final BlockPos pos;
    private final boolean miss;

    /** Stand-in only: the host/client sets the crosshair target with it. */
    public BlockHitResult(Direction face, BlockPos pos, boolean miss) {
        this.face = face;
        this.pos = pos;
        this.miss = miss;
    }

    public BlockPos m_82425_() {
        return pos;
    }

    public Direction m_82434_() {
        return face;
    }

    @Override
    public Type m_6662_() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}
