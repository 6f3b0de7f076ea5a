// Stand-in for the engine class net.minecraftforge.event.entity.living.LivingDeathEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Fired when a living entity dies. */
public class LivingDeathEvent extends net.minecraftforge.eventbus.api.Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingDeathEvent(LivingEntity entity, DamageSource source) {
        this.entity = entity;
        this.source = source;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }
}
