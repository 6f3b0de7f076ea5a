// Stand-in for the engine class net.minecraft.world.level.block.DoorBlock: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.block.state.properties.Property;

public class DoorBlock extends Block {
    /** The way the door faces. */
    public static final Property<Direction> f_52726_ = new Property<>("facing");
    /** Which of the door's two blocks this is. */
    public static final Property<DoubleBlockHalf> f_52730_ = new Property<>("half");

    /** Stand-in only. */
    public DoorBlock() {
        super(true, false);
    }

    @Override
    protected Map<Property<?>, Object> defaultValues() {
        // Lacks the game's open, hinge and powered properties.
        return Map.of(f_52726_, Direction.NORTH, f_52730_, DoubleBlockHalf.LOWER);
    }
}
