// Stand-in for the engine class net.minecraftforge.network.NetworkEvent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    /** What a message handler knows about the message it got. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean packetHandled;

        /** Stand-in only: made by the channel; the sender is null for a message to the client. */
        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Handlers already run on the main thread here, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            work.run();
            return CompletableFuture.completedFuture(null);
        }

        /** The player who sent a message to the server, null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
