// Stand-in for the engine class net.minecraft.world.level.block.entity.BlockEntity: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** Extra data a level keeps at one block position. */
public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;

    /** Stand-in only. */
    public BlockEntity(BlockPos pos, BlockState state) {
        this.pos = pos;
        this.state = state;
    }

    /** Stand-in only: where it sits. */
    public BlockPos pos() {
        return pos;
    }

    /** Stand-in only: the block state it belongs to. */
    public BlockState state() {
        return state;
    }
}
