/*
 * Sends a numbered panel request from the client to the server, which opens the matching panel or
 * starts a village scan for the sending player. The action codes are the constants below, and the
 * integer is sent as-is.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.server.PuebloPanelService;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record PanelActionPacket(int action) {
    /**
     * The code values must match between client and server, because the number itself crosses the
     * wire.
     */
    public static final int REPUTATION = 0;
    public static final int CONTRACTS = 1;
    public static final int VILLAGE = 2;
    public static final int SCAN_VILLAGE = 3;
    public static final int PROJECTS = 4;

    public static void encode(PanelActionPacket msg, FriendlyByteBuf buf) {
        buf.writeInt(msg.action);
    }

    public static PanelActionPacket decode(FriendlyByteBuf buf) {
        return new PanelActionPacket(buf.readInt());
    }

    public static void handle(PanelActionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if(player == null) return;
            switch(msg.action) {
                case REPUTATION -> PuebloPanelService.openReputationPanel(player);
                case CONTRACTS -> PuebloPanelService.openContractPanel(player);
                case VILLAGE -> PuebloPanelService.openVillagePanelWithScanFallback(player);
                // A scan request passes true to scanVillageNear; the other actions open panels.
                case SCAN_VILLAGE -> PuebloPanelService.scanVillageNear(player, true);
                case PROJECTS -> PuebloPanelService.openProjectPanel(player);
                // Unknown action numbers do nothing.
                default -> { }
            }
        });
        context.setPacketHandled(true);
    }
}
