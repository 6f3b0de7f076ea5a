// Stand-in for the engine class net.minecraft.world.level.block.state.BlockState: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.Property;

/** A block with values for its properties; immutable, setting a value gives another state. */
public final class BlockState {
    private final Block block;
    private final boolean solid;
    private final boolean replaceable;
    private final Map<Property<?>, Object> values;

    /** Stand-in only: made by Block for its default state. */
    public BlockState(Block block, boolean solid, boolean replaceable, Map<Property<?>, Object> values) {
        this.block = block;
        this.solid = solid;
        this.replaceable = replaceable;
        this.values = Map.copyOf(values);
    }

    public Block m_60734_() {
        return block;
    }

    /** Whether this is a state of the block. */
    public boolean m_60713_(Block other) {
        return block == other;
    }

    public boolean m_60795_() {
        return block == Blocks.f_50016_;
    }

    /** Whether placing a block here may simply replace this one. */
    public boolean m_247087_() {
        return replaceable;
    }

    /** Whether this block, at pos, is solid enough to hold something on top. */
    public boolean m_60804_(Level level, BlockPos pos) {
        return solid;
    }

    /** This state with the property set to value; the block must have the property. */
    public <T> BlockState m_61124_(Property<T> property, T value) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(block + " has no property " + property);
        Map<Property<?>, Object> changed = new LinkedHashMap<>(values);
        changed.put(property, value);
        // Each call builds a new object, so compare states with equals; the game keeps one shared
        // instance per value combination.
        return new BlockState(block, solid, replaceable, changed);
    }

    /** Stand-in only: the property's value (tests and the host read doors and lanterns). */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> property) {
        if (!values.containsKey(property)) throw new IllegalArgumentException(block + " has no property " + property);
        return (T) values.get(property);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockState s && s.block == block && s.values.equals(values);
    }

    @Override
    public int hashCode() {
        return 31 * block.hashCode() + values.hashCode();
    }

    @Override
    public String toString() {
        StringJoiner out = new StringJoiner(",", block + "[", "]");
        values.forEach((p, v) -> out.add(p + "=" + String.valueOf(v).toLowerCase()));
        return values.isEmpty() ? block.toString() : out.toString();
    }
}
