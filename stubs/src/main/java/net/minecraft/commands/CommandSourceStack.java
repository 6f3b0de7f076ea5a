// Stand-in for the engine class net.minecraft.commands.CommandSourceStack: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    /** Stand-in only: the host makes a source for its player with the player's permission level. */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public ServerPlayer m_81375_() {
        return player;
    }

    public ServerLevel m_81372_() {
        return player.m_284548_();
    }

    public boolean m_6761_(int level) {
        return permissionLevel >= level;
    }

    /** Sends the feedback to the player's chat; the flag (tell the operators too) has no one else to reach here. */
    public void m_288197_(Supplier<Component> message, boolean toOperators) {
        // Sent regardless of the sendCommandFeedback game rule, which the game honours.
        player.m_213846_(message.get());
    }
}
