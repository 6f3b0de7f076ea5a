// Stand-in for the engine class net.minecraft.server.level.ServerPlayer: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

/** A player on the server: its level, chat received, permission level and advancement progress. */
public class ServerPlayer extends Player {
    private final PlayerAdvancements advancements = new PlayerAdvancements();
    private final List<Component> chat = new ArrayList<>();
    private int permissionLevel;

    public ServerPlayer(ServerLevel level, String name) {
        super(level, name);
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** The server of the player's level, or null when the player is in no level. */
    public MinecraftServer m_20194_() {
        return m_9236_() instanceof ServerLevel level ? level.m_7654_() : null;
    }

    /** Whether the player's permission level reaches the given one. */
    public boolean m_20310_(int level) {
        // Reads a field set here; Minecraft asks the server for the player's operator level.
        return permissionLevel >= level;
    }

    /** Stand-in only: sets the player's permission level (an operator has 2 or more). */
    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    /** A chat line to the player. */
    public void m_213846_(Component message) {
        chat.add(message);
    }

    /** Stand-in only: every chat line the player received, in order (the host prints them). */
    public List<Component> chat() {
        return chat;
    }
}
