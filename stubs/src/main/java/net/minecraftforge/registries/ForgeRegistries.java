// Stand-in for the engine class net.minecraftforge.registries.ForgeRegistries: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;

public class ForgeRegistries {
    /** The item registry (the same one as BuiltInRegistries'). */
    public static final ForgeRegistry<Item> ITEMS = BuiltInRegistries.f_257033_;
}
