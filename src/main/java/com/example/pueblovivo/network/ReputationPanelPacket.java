/*
 * Carries a snapshot of reputation, world progress and nearest-village figures from the server to
 * one client. The canonical record constructor fixes the field order, and that order is the wire
 * format. encode writes the sixteen values in declaration order and decode reads them back in the
 * same order. On arrival, handle queues work that opens the reputation panel through
 * ClientGuiHooks, but only on a client.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.client.ClientGuiHooks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ReputationPanelPacket(
    int reputation,
    int maxReputation,
    long worldDay,
    int worldStage,
    boolean hasVillage,
    String villageName,
    int villageStage,
    int villageTrust,
    int localTrust,
    int food,
    int security,
    int prosperity,
    int fear,
    boolean emergency,
    boolean abandoned,
    int distance
) {
    /**
     * Any change to the order or type of a write here needs the same change in decode. Otherwise
     * every later field is read from the wrong bytes.
     */
    public static void encode(ReputationPanelPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.reputation);
        buffer.writeInt(packet.maxReputation);
        buffer.writeLong(packet.worldDay);
        buffer.writeInt(packet.worldStage);
        buffer.writeBoolean(packet.hasVillage);
        // decode must pass the same second argument (128) to m_130136_ that this call passes to
        // m_130072_.
        buffer.m_130072_(packet.villageName, 128);
        buffer.writeInt(packet.villageStage);
        buffer.writeInt(packet.villageTrust);
        buffer.writeInt(packet.localTrust);
        buffer.writeInt(packet.food);
        buffer.writeInt(packet.security);
        buffer.writeInt(packet.prosperity);
        buffer.writeInt(packet.fear);
        buffer.writeBoolean(packet.emergency);
        buffer.writeBoolean(packet.abandoned);
        buffer.writeInt(packet.distance);
    }

    /**
     * Java evaluates constructor arguments left to right, so these reads consume the buffer in
     * component order, from reputation through distance.
     */
    public static ReputationPanelPacket decode(FriendlyByteBuf buffer) {
        return new ReputationPanelPacket(
            buffer.readInt(),
            buffer.readInt(),
            buffer.readLong(),
            buffer.readInt(),
            buffer.readBoolean(),
            buffer.m_130136_(128),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readInt(),
            buffer.readBoolean(),
            buffer.readBoolean(),
            buffer.readInt()
        );
    }

    public static void handle(ReputationPanelPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor.unsafeRunWhenOn with Dist.CLIENT runs the inner supplier only on the
        // client. This keeps ClientGuiHooks from being touched on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
            () -> () -> ClientGuiHooks.openReputationPanel(packet)));
        // The packet is marked handled right away. The panel opens later, when the queued work
        // runs.
        context.setPacketHandled(true);
    }
}
