// Stand-in for the engine class net.minecraft.client.player.LocalPlayer: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

/** The client's player in the integrated game: it follows the host's server player. */
public class LocalPlayer extends Player {
    private final ServerPlayer server;

    public LocalPlayer(ClientLevel level, ServerPlayer server) {
        super(level, server.playerName());
        this.server = server;
    }

    /** Stand-in only: the server player this client player stands for. */
    public ServerPlayer serverPlayer() {
        return server;
    }

    @Override
    public double m_20185_() {
        return server.m_20185_();
    }

    @Override
    public double m_20186_() {
        return server.m_20186_();
    }

    @Override
    public double m_20189_() {
        return server.m_20189_();
    }

    /** Sneaking, as the server player is. */
    @Override
    public boolean m_6144_() {
        return server.m_6144_();
    }

    /** The server player's inventory (so also its held items). */
    @Override
    public Inventory m_150109_() {
        return server.m_150109_();
    }

    /** Shows a message to the player (above the hotbar when overlay); the integrated game shows it as the player's messages. */
    public void m_5661_(Component message, boolean overlay) {
        // Overlay is ignored here; the game sends overlay messages to the action bar, not chat.
        server.m_213846_(message);
    }
}
