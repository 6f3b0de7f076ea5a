// Stand-in for the engine class net.minecraft.server.level.ServerLevel: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.level.DimensionKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LocalDifficulty;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.saveddata.SavedDataStorage;

/** The server's overworld: its blocks and entities, saved data, points of interest and players. */
public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final SavedDataStorage dataStorage;
    private final PoiManager poiManager = new PoiManager();

    public ServerLevel(MinecraftServer server) {
        this.server = server;
        this.dataStorage = new SavedDataStorage(server.save());
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    /** The players in this level. */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer player && !player.m_213877_()) players.add(player);
        }
        return players;
    }

    public SavedDataStorage m_8895_() {
        return dataStorage;
    }

    public PoiManager m_8904_() {
        return poiManager;
    }

    public DimensionKey m_46472_() {
        return DimensionKey.OVERWORLD;
    }

    /** The difficulty at the place now: the place and the current day. */
    public LocalDifficulty m_6436_(BlockPos pos) {
        return new LocalDifficulty(pos, Math.max(1L, m_46468_() / 24000L + 1L));
    }

    /** Sends particles to the level's players, returning how many were sent them; no one draws them here. */
    public int m_8767_(SimpleParticleType type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Counts every player regardless of distance; Minecraft sends to and counts only players
        // within range of the point.
        return m_6907_().size();
    }

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState now) {
        boolean wasBed = old.m_60734_() instanceof BedBlock, isBed = now.m_60734_() instanceof BedBlock;
        if (wasBed != isBed) poiManager.bedChanged(pos, isBed);
    }
}
