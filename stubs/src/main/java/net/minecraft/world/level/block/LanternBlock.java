// Stand-in for the engine class net.minecraft.world.level.block.LanternBlock: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.world.level.block.state.properties.Property;

public class LanternBlock extends Block {
    /** A yes/no property of the lantern (the mod sets it to false for a lantern standing on a post). */
    public static final Property<Boolean> f_153459_ = new Property<>("f_153459_");

    /** Stand-in only. */
    public LanternBlock() {
        super(false, false);
    }

    @Override
    protected Map<Property<?>, Object> defaultValues() {
        return Map.of(f_153459_, false);
    }
}
