/*
 * Asks the server to create a predefined village project of a named type at a chosen anchor
 * position. The handler resolves the type id through PredefinedProject.byId and, if it resolves
 * and a sending player exists, passes player, project and anchor to VillageProjectEvents.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.village.project.PredefinedProject;
import com.example.pueblovivo.village.project.VillageProjectEvents;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CreateProjectPacket(String projectType, BlockPos anchor) {
    public static void encode(CreateProjectPacket msg, FriendlyByteBuf buf) {
        // The limit of 64 here matches the read in decode; the two must stay equal.
        buf.m_130072_(msg.projectType, 64);
        buf.m_130064_(msg.anchor);
    }

    public static CreateProjectPacket decode(FriendlyByteBuf buf) {
        return new CreateProjectPacket(buf.m_130136_(64), buf.m_130135_());
    }

    public static void handle(CreateProjectPacket msg, Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(() -> {
            // The sender is null when the packet did not come from a player connection, and the
            // request is then dropped.
            ServerPlayer player = context.getSender();
            PredefinedProject project = PredefinedProject.byId(msg.projectType);
            // An unknown type id gives a null project, and the request is ignored without any
            // message to the player.
            if(player != null && project != null) {
                VillageProjectEvents.createPredefinedProject(player, project, msg.anchor);
            }
        });
        context.setPacketHandled(true);
    }
}
