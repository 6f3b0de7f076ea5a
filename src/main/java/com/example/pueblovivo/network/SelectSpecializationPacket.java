/*
 * Receives a specialization choice sent by a client and applies it to the village nearest the
 * sending player. The id string is resolved through VillageSpecialization.byId.
 * VillageMemoryManager.findNearest then looks up the village from the player's level and position.
 * If a village is found, its specialization is set, the village data is flagged for saving, and
 * the player gets a green confirmation. If not, the player gets a red notice instead.
 */
package com.example.pueblovivo.network;

import com.example.pueblovivo.village.VillageMemoryManager;
import com.example.pueblovivo.village.VillageSpecialization;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Cliente → servidor. Elige la especialización de la aldea cercana.
 */
public record SelectSpecializationPacket(String specializationId) {
    public static void encode(SelectSpecializationPacket packet, FriendlyByteBuf buffer) {
        // decode passes the same 32 to m_130136_, so both sides treat the id with one value.
        buffer.m_130072_(packet.specializationId, 32);
    }

    public static SelectSpecializationPacket decode(FriendlyByteBuf buffer) {
        return new SelectSpecializationPacket(buffer.m_130136_(32));
    }

    public static void handle(SelectSpecializationPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            // getSender is null when the packet has no sending player. The handler then does
            // nothing and sends no reply.
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // The id is resolved before the village lookup, so the same specialization object is
            // used in the success message.
            VillageSpecialization specialization = VillageSpecialization.byId(packet.specializationId);
            VillageMemoryManager
                .findNearest(player.m_284548_(), player.m_20183_())
                .ifPresentOrElse(
                    village -> {
                        village.setSpecialization(specialization);
                        // markDirtyNow runs after the change so the saved village data includes
                        // the new specialization.
                        VillageMemoryManager
                            .data(player.m_284548_()).markDirtyNow();
                        // The confirmation shows specialization.label() and is styled with
                        // ChatFormatting.GREEN. The no-village branch uses ChatFormatting.RED.
                        player.m_213846_(Component.m_237113_(
                            "[Pueblo Vivo] Especialización elegida: " + specialization.label())
                            .m_130940_(ChatFormatting.GREEN));
                    },
                    () -> player.m_213846_(Component.m_237113_(
                        "[Pueblo Vivo] No hay aldea cercana para especializar.")
                        .m_130940_(ChatFormatting.RED))
                );
        });
        context.setPacketHandled(true);
    }
}
