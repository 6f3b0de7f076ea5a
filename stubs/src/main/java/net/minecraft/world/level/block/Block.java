// Stand-in for the engine class net.minecraft.world.level.block.Block: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

/** A block type; its states share its traits and carry its properties' values. */
public class Block {
    String id = "minecraft:unregistered";
    private final boolean solid;
    private final boolean replaceable;
    private BlockState defaultState;

    /** Stand-in only: a block type that is solid (holds things on top) and/or replaceable. */
    public Block(boolean solid, boolean replaceable) {
        this.solid = solid;
        this.replaceable = replaceable;
    }

    /** The default state. */
    public BlockState m_49966_() {
        if (defaultState == null) defaultState = new BlockState(this, solid, replaceable, defaultValues());
        return defaultState;
    }

    /** Stand-in only: the block's properties with their default values. */
    protected Map<Property<?>, Object> defaultValues() {
        return Map.of();
    }

    @Override
    public String toString() {
        return id;
    }
}
