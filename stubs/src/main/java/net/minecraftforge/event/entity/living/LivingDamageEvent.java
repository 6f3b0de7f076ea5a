// Stand-in for the engine class net.minecraftforge.event.entity.living.LivingDamageEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

/** Fired when a living entity takes damage. */
public class LivingDamageEvent extends net.minecraftforge.eventbus.api.Event {
    private final LivingEntity entity;
    private final DamageSource source;

    public LivingDamageEvent(LivingEntity entity, DamageSource source) {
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
