// Stand-in for the engine class net.minecraft.world.level.Level: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Keeps blocks, block entities and entities in memory. A client level made over a server level
 * shares that level's storage, clock and random, as the integrated game shows the client what the server holds.
 */
public class Level {
    private static final int MIN_Y = -64, MAX_Y = 320;
    protected final Map<BlockPos, BlockState> blocks;
    protected final Map<BlockPos, BlockEntity> blockEntities;
    protected final List<Entity> entities;
    /** Day time and game time in ticks: [0] day time, [1] game time (shared with a client view). */
    private final long[] clock;
    public RandomSource f_46441_;
    public final boolean f_46443_;

    protected Level() {
        this.blocks = new HashMap<>();
        this.blockEntities = new HashMap<>();
        this.entities = new ArrayList<>();
        this.clock = new long[2];
        this.f_46441_ = new RandomSource(0L);
        this.f_46443_ = false;
    }

    /** The client's view of a server level. */
    protected Level(Level shared) {
        this.blocks = shared.blocks;
        this.blockEntities = shared.blockEntities;
        this.entities = shared.entities;
        this.clock = shared.clock;
        this.f_46441_ = shared.f_46441_;
        this.f_46443_ = true;
    }

    public boolean m_5776_() {
        return f_46443_;
    }

    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        // Outside the build height the game gives void air; this stub gives plain air there as
        // well.
        return state != null ? state : Blocks.f_50016_.m_49966_();
    }

    /** Sets the block; a different block drops the block entity that was there, and a new chest gets its empty chest entity. False outside the build height. */
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // flags is ignored: unlike the game, no neighbour updates or client sync happen here.
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        BlockState old = m_8055_(pos);
        if (state.m_60795_()) blocks.remove(pos); else blocks.put(pos, state);
        if (old.m_60734_() != state.m_60734_()) blockEntities.remove(pos);
        if (state.m_60734_() instanceof ChestBlock && !blockEntities.containsKey(pos)) blockEntities.put(pos, new ChestBlockEntity(pos, state));
        onBlockChanged(pos, old, state);
        return true;
    }

    /** Stand-in only: what a level tracks about block changes (the server level keeps its POIs). */
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState now) {
    }

    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Entities of the class whose box touches the area and that pass the filter; removed ones are gone. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_() && type.isInstance(entity) && entity.m_20191_().intersects(area) && filter.test(type.cast(entity))) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public boolean m_7967_(Entity entity) {
        entity.setLevel(this);
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    public long m_46468_() {
        return clock[0];
    }

    public long m_46467_() {
        return clock[1];
    }

    /** Night is the second half of each 24000-tick day. */
    public boolean m_46462_() {
        // The game reads night from the sky's darkness, not from a fixed half of the day.
        return Math.floorMod(clock[0], 24000L) >= 12000L;
    }

    /** Stand-in only: one tick of the level's clock and entity cleanup. */
    public void tick() {
        clock[0]++;
        clock[1]++;
        entities.removeIf(Entity::m_213877_);
    }

    /** Stand-in only: a restarted server's level takes over the stopped one's world (blocks, block entities, entities, clock), as the save keeps it. */
    public void keepWorld(Level stopped) {
        stopped.blocks.forEach((pos, state) -> m_7731_(pos, state, 3));
        blockEntities.putAll(stopped.blockEntities);
        for (Entity entity : stopped.entities) m_7967_(entity);
        System.arraycopy(stopped.clock, 0, clock, 0, clock.length);
    }

    /** Stand-in only: sets the day time (the host jumps ahead to a given day). */
    public void setDayTime(long time) {
        clock[0] = time;
    }

    /** Stand-in only: a new random from the seed, so runs repeat. */
    public void setSeed(long seed) {
        f_46441_ = new RandomSource(seed);
    }

    public int m_141937_() {
        return MIN_Y;
    }

    public int m_151558_() {
        return MAX_Y;
    }

    /**
     * The position just above the column's top block that blocks motion, i.e. holds something on top
     * (air, torches, crops and flowers do not); the lowest build height when there is none.
     */
    public BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        int y = m_151558_() - 1;
        for (; y >= m_141937_(); y--) {
            BlockPos at = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            if (m_8055_(at).m_60804_(this, at)) break;
        }
        return new BlockPos(pos.m_123341_(), y + 1, pos.m_123343_());
    }

    /** Sounds have no listener here: nothing is played. */
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    /** Sounds have no listener here: nothing is played. */
    public void m_6263_(Player player, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
