// Stand-in for the engine class net.minecraft.server.players.PlayerList: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

/** The players logged in to a server (what MinecraftServer.m_6846_() returns). */
public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** The logged-in player with the UUID, or null. */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(id)) return player;
        }
        return null;
    }

    /** Stand-in only: logs a player in: listed here and added to its level. */
    public void add(ServerPlayer player) {
        if (!players.contains(player)) players.add(player);
        player.m_284548_().m_7967_(player);
    }

    /** Stand-in only: the logged-in players. */
    public List<ServerPlayer> players() {
        return players;
    }
}
