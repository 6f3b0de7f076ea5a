// Stand-in for the engine class net.minecraft.client.multiplayer.ClientLevel: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

/** The client's view of the integrated server's level: it shares that level's storage. */
public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(server);
        this.server = server;
    }

    /** Stand-in only: the server level this client level shows. */
    public ServerLevel serverLevel() {
        return server;
    }

    /** This is the client side. */
    @Override
    public boolean m_5776_() {
        return true;
    }
}
