// Stand-in for the engine class net.minecraft.world.entity.item.ItemEntity: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A stack lying in the world; players can pick it up once the pickup delay (in ticks) has run out. */
public class ItemEntity extends Entity {
    private final ItemStack stack;
    /**
     * The engine starts this delay at 0 ticks.
     */
    private int pickupDelay = 10;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(EntityType.ITEM, level);
        m_6034_(x, y, z);
        this.stack = stack;
    }

    public void m_32010_(int ticks) {
        pickupDelay = ticks;
    }

    /** Stand-in only: the stack lying here. */
    public ItemStack stack() {
        return stack;
    }

    /** Stand-in only: ticks left before the stack can be picked up. */
    public int pickupDelay() {
        return pickupDelay;
    }
}
