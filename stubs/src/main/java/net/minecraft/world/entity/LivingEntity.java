// Stand-in for the engine class net.minecraft.world.entity.LivingEntity: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private InteractionHand swingingHand;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Swings the arm of the given hand. */
    public void m_6674_(InteractionHand hand) {
        // Only records the hand; Minecraft also animates the swing for watchers.
        swingingHand = hand;
    }

    /** The stack in the given hand. */
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_();
    }

    /** The stack in the main hand; a living entity here holds nothing unless it is a player. */
    public ItemStack m_21205_() {
        return ItemStack.EMPTY;
    }

    /** The stack in the off hand. */
    public ItemStack m_21206_() {
        return ItemStack.EMPTY;
    }

    /** Stand-in only: the hand last swung, or null. */
    public InteractionHand swingingHand() {
        return swingingHand;
    }
}
