/*
 * Carries a snapshot of a village project's state, counts and material totals to the client and
 * opens the project panel there. The wire layout is four booleans, four strings with a limit of
 * 128, then nine integers, in component order. decode passes the reads straight to the constructor
 * in that order, so the layout, the record and both methods must be changed together.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.client.ClientGuiHooks;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record ProjectPanelPacket(
        boolean hasVillage,
        boolean hasProject,
        boolean hasDeposit,
        boolean completed,
        String villageName,
        String projectName,
        String status,
        String depositLabel,
        int progress,
        int total,
        int skipped,
        int workers,
        int materialAvailable,
        int materialNeeded,
        int materialMissing,
        int cobblestone,
        int stoneBricks
) {
    /**
     * Booleans first, then strings, then integers; decode expects the exact same grouping.
     */
    public static void encode(ProjectPanelPacket msg, FriendlyByteBuf buf) {
        buf.writeBoolean(msg.hasVillage);
        buf.writeBoolean(msg.hasProject);
        buf.writeBoolean(msg.hasDeposit);
        buf.writeBoolean(msg.completed);
        buf.m_130072_(msg.villageName, 128);
        buf.m_130072_(msg.projectName, 128);
        buf.m_130072_(msg.status, 128);
        buf.m_130072_(msg.depositLabel, 128);
        // Integers are written with no range check, so any value, including a negative one,
        // reaches the client unchanged.
        buf.writeInt(msg.progress);
        buf.writeInt(msg.total);
        buf.writeInt(msg.skipped);
        buf.writeInt(msg.workers);
        buf.writeInt(msg.materialAvailable);
        buf.writeInt(msg.materialNeeded);
        buf.writeInt(msg.materialMissing);
        buf.writeInt(msg.cobblestone);
        buf.writeInt(msg.stoneBricks);
    }

    public static ProjectPanelPacket decode(FriendlyByteBuf buf) {
        // Each line groups the reads by type, and the argument order must equal the record
        // component order.
        return new ProjectPanelPacket(
                buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(),
                buf.m_130136_(128), buf.m_130136_(128), buf.m_130136_(128), buf.m_130136_(128),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt()
        );
    }

    public static void handle(ProjectPanelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        // The panel opens on the client's main thread; nothing is done on a dedicated server.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientGuiHooks.openProjectPanel(msg)));
        context.setPacketHandled(true);
    }
}
