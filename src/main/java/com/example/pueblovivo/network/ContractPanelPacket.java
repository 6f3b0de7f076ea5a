/*
 * Carries the state of one contract to the client and opens the contract panel there. encode and
 * decode read and write the fields in the order of the record components, and handle hands the
 * decoded record to the client GUI hooks on the main thread. The client runs the handler body; the
 * enqueued call does nothing on a dedicated server.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.client.ClientGuiHooks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ContractPanelPacket(
        boolean hasActive,
        String contractId,
        String descriptionKey,
        int progress,
        int target,
        String rewardName,
        int rewardCount,
        int reputationReward,
        long startDay,
        long expiresDay,
        long daysLeft,
        String villageName,
        String issuedBy,
        boolean accepted,
        boolean completed,
        boolean guardFailed
) {
    /**
     * Each write must have a matching read at the same position in decode, with the same limit for
     * strings; adding, removing or reordering a field means changing both methods and the record
     * together.
     */
    public static void encode(ContractPanelPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hasActive);
        buf.m_130072_(msg.contractId, 128);
        buf.m_130072_(msg.descriptionKey, 128);
        buf.writeInt(msg.progress);
        buf.writeInt(msg.target);
        buf.m_130072_(msg.rewardName, 128);
        buf.writeInt(msg.rewardCount);
        buf.writeInt(msg.reputationReward);
        buf.writeLong(msg.startDay);
        buf.writeLong(msg.expiresDay);
        buf.writeLong(msg.daysLeft);
        buf.m_130072_(msg.villageName, 128);
        buf.m_130072_(msg.issuedBy, 128);
        buf.writeBoolean(msg.accepted);
        buf.writeBoolean(msg.completed);
        buf.writeBoolean(msg.guardFailed);
    }

    /**
     * Arguments are read in component order, so read order and constructor order stay aligned with
     * encode.
     */
    public static ContractPanelPacket decode(FriendlyByteBuf buf) {
        return new ContractPanelPacket(
                buf.readBoolean(),
                buf.m_130136_(128),
                buf.m_130136_(128),
                buf.readInt(),
                buf.readInt(),
                buf.m_130136_(128),
                buf.readInt(),
                buf.readInt(),
                buf.readLong(),
                buf.readLong(),
                buf.readLong(),
                buf.m_130136_(128),
                buf.m_130136_(128),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readBoolean()
        );
    }

    public static void handle(ContractPanelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // Work is queued onto the main thread rather than run on the network thread, and the GUI
        // call is made only when running on the client distribution.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientGuiHooks.openContractPanel(msg)));
        // Marked handled right away; the queued work runs later.
        context.setPacketHandled(true);
    }
}
