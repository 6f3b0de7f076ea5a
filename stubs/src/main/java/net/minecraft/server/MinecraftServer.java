// Stand-in for the engine class net.minecraft.server.MinecraftServer: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.server;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

/** The integrated server: one overworld, its players and advancements, over a save of saved data tags by name. */
public class MinecraftServer {
    private final Map<String, CompoundTag> save;
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();

    /** Stand-in only: a server over a new world. */
    public MinecraftServer() {
        this(new HashMap<>());
    }

    /** Stand-in only: a server over a save, the map an earlier server's stop() returned. */
    public MinecraftServer(Map<String, CompoundTag> save) {
        this.save = save;
        this.overworld = new ServerLevel(this);
    }

    public Iterable<ServerLevel> m_129785_() {
        // Only the overworld here; Minecraft returns every loaded level, the Nether and the End
        // too.
        return List.of(overworld);
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    /** Stand-in only: the overworld. */
    public ServerLevel overworld() {
        return overworld;
    }

    /** Stand-in only: the save's saved data tags by name (the levels' data storage reads and writes them). */
    public Map<String, CompoundTag> save() {
        return save;
    }

    /** Stand-in only: one server tick: every level's clock moves on. */
    public void tick() {
        for (ServerLevel level : m_129785_()) level.tick();
    }

    /** Stand-in only: stops the server: each level writes its saved data into the save, which is returned for the next server. */
    public Map<String, CompoundTag> stop() {
        for (ServerLevel level : m_129785_()) level.m_8895_().save();
        return save;
    }
}
