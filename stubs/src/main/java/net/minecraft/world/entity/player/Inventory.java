// Stand-in for the engine class net.minecraft.world.entity.player.Inventory: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A player's 36 main slots (the first 9 are the hotbar) and the off-hand slot. */
public class Inventory {
    public final NonNullList<ItemStack> f_35974_ = NonNullList.withSize(36, ItemStack.EMPTY);
    /** Stand-in only: the off-hand slot. */
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    /** Stand-in only: the selected hotbar slot, 0 to 8. */
    public int selected;

    /** How many of the item the main slots and the off hand hold together. */
    public int m_18947_(Item item) {
        int count = 0;
        // The engine also counts the armor slots.
        for (ItemStack stack : f_35974_) if (stack.m_150930_(item)) count += stack.m_41613_();
        for (ItemStack stack : offhand) if (stack.m_150930_(item)) count += stack.m_41613_();
        return count;
    }

    /**
     * Moves the stack into the main slots, topping up matching stacks first, then empty slots.
     * What does not fit stays in the given stack; true when all of it went in.
     */
    public boolean m_36054_(ItemStack stack) {
        // The engine tries the selected slot and off hand first.
        if (stack.m_41619_()) return false;
        int max = stack.item().maxStackSize();
        for (ItemStack slot : f_35974_) {
            if (!stack.m_41619_() && !slot.m_41619_() && slot.canStackWith(stack) && slot.m_41613_() < max) {
                int moved = Math.min(max - slot.m_41613_(), stack.m_41613_());
                slot.m_41774_(-moved);
                stack.m_41774_(moved);
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                int moved = Math.min(max, stack.m_41613_());
                ItemStack part = stack.copy();
                part.m_41774_(part.m_41613_() - moved);
                f_35974_.set(i, part);
                stack.m_41774_(moved);
            }
        }
        return stack.m_41619_();
    }
}
