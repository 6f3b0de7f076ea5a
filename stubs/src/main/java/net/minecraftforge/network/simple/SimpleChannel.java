// Stand-in for the engine class net.minecraftforge.network.simple.SimpleChannel: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * The integrated game's channel: a message is written with its id and encoder, read back by id
 * with its decoder, and the copy handed at once to its handler on the other side.
 */
public class SimpleChannel {
    private record Message<M>(int id, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byId = new HashMap<>();

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    /** From the server to the chosen players' clients: the handler runs with no sender. */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        // One delivery per target player, each with a null sender; Forge instead sends a packet
        // over each player's connection.
        for (ServerPlayer ignored : target.players()) {
            deliver(message, NetworkDirection.PLAY_TO_CLIENT, null);
        }
    }

    /** From the client to the server: the sender is the server player behind the client's player. */
    public <M> void sendToServer(M message) {
        deliver(message, NetworkDirection.PLAY_TO_SERVER, Minecraft.m_91087_().f_91074_.serverPlayer());
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(M message, NetworkDirection direction, ServerPlayer sender) {
        Message<M> sent = (Message<M>) byType.get(message.getClass());
        if (sent == null || sent.direction() != direction) {
            throw new IllegalStateException("No " + direction + " message registered for " + message.getClass().getName());
        }
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeInt(sent.id());
        sent.encoder().accept(message, buf);
        Message<M> received = (Message<M>) byId.get(buf.readInt());
        M copy = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        // The handler runs at once on the calling thread. In Forge the packet arrives later on the
        // other side, and consumerMainThread queues the handler onto the main thread.
        received.handler().accept(copy, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> handler;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel;
            this.type = type;
            this.id = id;
            this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The handler runs on the main thread (here it always does). */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
            this.handler = handler;
            return this;
        }

        public void add() {
            Message<M> message = new Message<>(id, direction, encoder, decoder, handler);
            if (channel.byId.putIfAbsent(id, message) != null || channel.byType.putIfAbsent(type, message) != null) {
                throw new IllegalArgumentException("Message id " + id + " or type " + type.getName() + " registered twice");
            }
        }
    }
}
