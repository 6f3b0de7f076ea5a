// Stand-in for the engine class net.minecraft.core.registries.BuiltInRegistries: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.core.registries;

import net.minecraft.world.item.Item;
import net.minecraftforge.registries.ForgeRegistry;

public class BuiltInRegistries {
    /** The item registry. */
    public static final ForgeRegistry<Item> f_257033_ = new ForgeRegistry<>();

    static {
        // The game's own items register themselves when Items loads; a lookup must find them.
        try {
            Class.forName("net.minecraft.world.item.Items");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
