// Stand-in for the engine class net.minecraftforge.event.entity.player.PlayerEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.player.Player;

public class PlayerEvent extends net.minecraftforge.eventbus.api.Event {
    private final Player player;

    public PlayerEvent(Player player) {
        this.player = player;
    }

    public Player getEntity() {
        return player;
    }

    public static class PlayerLoggedInEvent extends PlayerEvent {
        public PlayerLoggedInEvent(Player player) {
            super(player);
        }
    }
}
