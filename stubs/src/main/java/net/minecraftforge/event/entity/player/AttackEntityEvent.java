// Stand-in for the engine class net.minecraftforge.event.entity.player.AttackEntityEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** Fired when a player attacks an entity. */
public class AttackEntityEvent extends PlayerEvent {
    private final Entity target;

    public AttackEntityEvent(Player player, Entity target) {
        super(player);
        this.target = target;
    }

    public Entity getTarget() {
        return target;
    }
}
