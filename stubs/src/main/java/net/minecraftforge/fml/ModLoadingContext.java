// Stand-in for the engine class net.minecraftforge.fml.ModLoadingContext: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

/** The loading context of the mod being loaded. */
public class ModLoadingContext {
    private static ModLoadingContext current;
    private final String modId;
    private final List<ModConfig> configs = new ArrayList<>();

    protected ModLoadingContext(String modId) {
        this.modId = modId;
    }

    /** Stand-in only: the host starts loading a mod (a fresh context, mod bus and config list). */
    public static void begin(String modId) {
        current = new FMLJavaModLoadingContext(modId);
    }

    public static ModLoadingContext get() {
        return current;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** Stand-in only: the configs the mod registered, for the host to load or reload. */
    public List<ModConfig> configs() {
        return configs;
    }
}
