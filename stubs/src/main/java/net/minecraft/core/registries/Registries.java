// Stand-in for the engine class net.minecraft.core.registries.Registries: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.core.registries;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.ForgeRegistry;

/**
 * In the engine this field is a registry key, not a registry.
 */
public class Registries {
    /** The creative tab registry. */
    public static final ForgeRegistry<CreativeModeTab> f_279569_ = new ForgeRegistry<>();
}
