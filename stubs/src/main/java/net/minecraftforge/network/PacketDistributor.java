// Stand-in for the engine class net.minecraftforge.network.PacketDistributor: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.server.level.ServerPlayer;

/** Picks the players a server message goes to. */
public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);

    private final Function<T, List<ServerPlayer>> players;

    private PacketDistributor(Function<T, List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(players.apply(input.get()));
    }

    public static class PacketTarget {
        private final List<ServerPlayer> players;

        PacketTarget(List<ServerPlayer> players) {
            this.players = players;
        }

        /** Stand-in only: the players the message goes to. */
        public List<ServerPlayer> players() {
            return players;
        }
    }
}
