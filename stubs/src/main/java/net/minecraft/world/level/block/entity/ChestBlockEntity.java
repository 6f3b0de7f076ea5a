// Stand-in for the engine class net.minecraft.world.level.block.entity.ChestBlockEntity: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block.entity;

import java.util.Arrays;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** Stand-in only (the mod names no chest entity type): a chest's 27 slots, which keep their items. */
public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        Arrays.fill(items, ItemStack.EMPTY);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    /** Slots whose stack ran out become empty slots. */
    @Override
    public void m_6596_() {
        // The game's chest instead marks itself for saving here.
        for (int i = 0; i < items.length; i++) if (items[i].m_41619_()) items[i] = ItemStack.EMPTY;
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }
}
