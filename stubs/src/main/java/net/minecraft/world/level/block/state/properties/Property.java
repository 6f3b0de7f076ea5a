// Stand-in for the engine class net.minecraft.world.level.block.state.properties.Property: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.world.level.block.state.properties;

/** A named block state property whose values are of type T. */
public final class Property<T> {
    private final String name;

    public Property(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
