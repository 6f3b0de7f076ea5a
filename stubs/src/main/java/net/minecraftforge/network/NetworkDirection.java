// Stand-in for the engine class net.minecraftforge.network.NetworkDirection: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_CLIENT, PLAY_TO_SERVER
}
