/*
 * Handles a client request to cancel one village project, given by id, at the chest where the
 * player stands. Before removing anything, the handler checks that a remembered village lies
 * nearest to the chest, that the player is within the distance limit of the chest, and that the
 * project belongs to that village. After a successful removal it confirms in chat and sends a
 * fresh chest overlay so the client's list stops showing the project.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.village.VillageMemory;
import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.project.VillageProjectData;
import com.example.pueblovivo.village.project.VillageProjectEvents;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ProjectCancelPacket(String projectId, BlockPos chestPos) {
    public static void encode(ProjectCancelPacket msg, FriendlyByteBuf buf) {
        buf.m_130072_(msg.projectId, 128);
        buf.m_130064_(msg.chestPos);
    }

    public static ProjectCancelPacket decode(FriendlyByteBuf buf) {
        return new ProjectCancelPacket(buf.m_130136_(128), buf.m_130135_());
    }

    public static void handle(ProjectCancelPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // A blank id cannot match a project, so the request stops before any data is loaded.
            if(player == null || msg.projectId.isBlank()) return;
            VillageProjectData data = VillageProjectData.get(player.m_284548_());
            // Only a project of the village whose chest the player stands at can be cancelled.
            VillageMemory village = VillageMemoryManager.findNearest(player.m_284548_(), msg.chestPos).orElse(null);
            // The chest position comes from the client, so the player's own position is checked
            // against it; a value above 64.0 from the distance call rejects the request.
            if(village == null || player.m_20183_().m_123331_(msg.chestPos) > 64.0D
                    || data.projectsForVillage(village.villageId()).stream().noneMatch(p -> p.id().equals(msg.projectId))) return;
            // remove reports false when the id is already gone, and then no message or overlay is
            // sent.
            boolean removed = data.remove(msg.projectId);
            if(removed) {
                player.m_213846_(Component.m_237113_("[Pueblo Vivo] Proyecto cancelado."));
                // The overlay is rebuilt for the same village and chest, so the cancelled project
                // drops off the client's list.
                VillageProjectEvents.sendProjectChestOverlay(player, player.m_284548_(), village, msg.chestPos);
            }
        });
        context.setPacketHandled(true);
    }
}
