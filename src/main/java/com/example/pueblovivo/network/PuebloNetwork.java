/*
 * Sets up the mod's single network channel and the typed helpers that send its messages. The
 * register method must run before any send. It binds each message class to an encoder, a decoder
 * and a handler. Each class gets an integer ID taken in call order from a shared counter. The
 * sendTo overloads push the five client-bound panel and overlay packets to one ServerPlayer. The
 * sendToServer overloads carry the four player-action packets from the client to the server.
 */
package com.example.pueblovivo.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PuebloNetwork {
    /**
     * Both acceptance predicates below compare a remote version string with this value. A client
     * and server built with different values will not accept each other's channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * The channel is identified as pueblovivo:main. Every packet type in register shares it and is
     * told apart only by its numeric ID.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("pueblovivo", "main"),
        () -> PROTOCOL_VERSION,
        version -> PROTOCOL_VERSION.equals(version),
        version -> PROTOCOL_VERSION.equals(version)
    );

    /**
     * This holds the next message ID. It starts at 0 and is read and incremented once per
     * messageBuilder call. Moving, adding or removing a registration therefore shifts the ID of
     * every later message. Both sides must run the same code so their IDs line up.
     */
    private static int nextId;
    /**
     * This guards register so the messages are added only once for the life of the class.
     */
    private static boolean registered;

    private PuebloNetwork() {
    }

    public static void register() {
        // A repeat call returns here. Without this check, a second pass would register all nine
        // classes again under IDs 9 to 17.
        if (registered) {
            return;
        }
        registered = true;

        // IDs follow this order: ReputationPanelPacket 0, ContractPanelPacket 1,
        // VillagePanelPacket 2, ProjectPanelPacket 3, ProjectChestOverlayPacket 4,
        // ProjectCancelPacket 5, CreateProjectPacket 6, SelectSpecializationPacket 7,
        // PanelActionPacket 8.
        CHANNEL.messageBuilder(ReputationPanelPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ReputationPanelPacket::encode)
            .decoder(ReputationPanelPacket::decode)
            .consumerMainThread(ReputationPanelPacket::handle)
            .add();

        CHANNEL.messageBuilder(ContractPanelPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ContractPanelPacket::encode)
            .decoder(ContractPanelPacket::decode)
            .consumerMainThread(ContractPanelPacket::handle)
            .add();

        CHANNEL.messageBuilder(VillagePanelPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(VillagePanelPacket::encode)
            .decoder(VillagePanelPacket::decode)
            .consumerMainThread(VillagePanelPacket::handle)
            .add();

        CHANNEL.messageBuilder(ProjectPanelPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ProjectPanelPacket::encode)
            .decoder(ProjectPanelPacket::decode)
            .consumerMainThread(ProjectPanelPacket::handle)
            .add();

        CHANNEL.messageBuilder(ProjectChestOverlayPacket.class, nextId++, NetworkDirection.PLAY_TO_CLIENT)
            .encoder(ProjectChestOverlayPacket::encode)
            .decoder(ProjectChestOverlayPacket::decode)
            .consumerMainThread(ProjectChestOverlayPacket::handle)
            .add();

        // From here on, every message is PLAY_TO_SERVER, so the server runs its handler for a
        // packet a client sent.
        CHANNEL.messageBuilder(ProjectCancelPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(ProjectCancelPacket::encode)
            .decoder(ProjectCancelPacket::decode)
            .consumerMainThread(ProjectCancelPacket::handle)
            .add();

        CHANNEL.messageBuilder(CreateProjectPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(CreateProjectPacket::encode)
            .decoder(CreateProjectPacket::decode)
            .consumerMainThread(CreateProjectPacket::handle)
            .add();

        CHANNEL.messageBuilder(SelectSpecializationPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(SelectSpecializationPacket::encode)
            .decoder(SelectSpecializationPacket::decode)
            .consumerMainThread(SelectSpecializationPacket::handle)
            .add();

        CHANNEL.messageBuilder(PanelActionPacket.class, nextId++, NetworkDirection.PLAY_TO_SERVER)
            .encoder(PanelActionPacket::encode)
            .decoder(PanelActionPacket::decode)
            .consumerMainThread(PanelActionPacket::handle)
            .add();
    }

    /**
     * PacketDistributor.PLAYER sends the packet only to the given player's connection. It does not
     * go to everyone nearby.
     */
    public static void sendTo(ServerPlayer player, ReputationPanelPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendTo(ServerPlayer player, ContractPanelPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendTo(ServerPlayer player, VillagePanelPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendTo(ServerPlayer player, ProjectPanelPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    public static void sendTo(ServerPlayer player, ProjectChestOverlayPacket packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }

    /**
     * This is called on the client. The channel delivers the packet to the connected server, which
     * runs the matching handler.
     */
    public static void sendToServer(PanelActionPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(ProjectCancelPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(CreateProjectPacket packet) {
        CHANNEL.sendToServer(packet);
    }

    public static void sendToServer(SelectSpecializationPacket packet) {
        CHANNEL.sendToServer(packet);
    }
}
