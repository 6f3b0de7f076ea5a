// Stand-in for the engine class net.minecraftforge.event.entity.living.LivingDropsEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

/** Fired when a dead living entity drops its loot. */
public class LivingDropsEvent extends net.minecraftforge.eventbus.api.Event {
    private final LivingEntity entity;

    public LivingDropsEvent(LivingEntity entity) {
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
