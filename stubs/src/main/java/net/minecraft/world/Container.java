// Stand-in for the engine class net.minecraft.world.Container: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world;

import net.minecraft.world.item.ItemStack;

/** Slots of item stacks. */
public interface Container {
    /** Number of slots. */
    int m_6643_();

    /** The stack in the slot (the live stack: shrinking it changes the container). */
    ItemStack m_8020_(int slot);

    /** Marks the contents as changed. */
    void m_6596_();

    /** Stand-in only: puts a stack into a slot (the host fills chests). */
    void setItem(int slot, ItemStack stack);
}
