// Stand-in for the engine class net.minecraft.world.entity.LivingEntity: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private InteractionHand swingingHand;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** Swings the arm of the given hand. */
    public void m_6674_(InteractionHand hand) {
        swingingHand = hand;
    }

    /** Stand-in only: the hand last swung, or null. */
    public InteractionHand swingingHand() {
        return swingingHand;
    }
}
