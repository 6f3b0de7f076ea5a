// Stand-in for the engine class net.minecraft.commands.arguments.EntityArgument: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

/** A single online player, by name or {@code @s} for the source's own player. */
public class EntityArgument implements ArgumentType<String> {
    private EntityArgument() {
    }

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        String wanted = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        // Only @s is understood here; the engine also takes other selectors such as @p and @a.
        if (wanted.equals("@s")) {
            return source.m_81375_();
        }
        for (ServerLevel level : source.m_81372_().m_7654_().m_129785_()) {
            for (ServerPlayer player : level.m_6907_()) {
                if (player.playerName().equalsIgnoreCase(wanted)) {
                    return player;
                }
            }
        }
        throw new CommandSyntaxException("No player named '" + wanted + "' is online");
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        if (word.isEmpty()) {
            throw new CommandSyntaxException("A player name was expected here");
        }
        return word;
    }
}
