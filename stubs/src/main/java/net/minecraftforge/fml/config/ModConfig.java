// Stand-in for the engine class net.minecraftforge.fml.config.ModConfig: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import java.util.Locale;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.loading.FMLPaths;

/** A registered config: its spec and its file, {@code <modid>-<type>.toml} in the config folder. */
public class ModConfig {
    private final ForgeConfigSpec spec;
    private final String fileName;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.spec = spec;
        this.fileName = modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml";
    }

    /** Stand-in only: (re)loads the file from FMLPaths.CONFIGDIR into the spec, writing defaults and corrections. */
    public void load() {
        // SERVER configs land here too; Forge keeps them per world instead.
        CommentedFileConfig config = CommentedFileConfig.builder(FMLPaths.CONFIGDIR.get().resolve(fileName))
                .sync().preserveInsertionOrder().autosave().build();
        config.load();
        spec.setConfig(config);
    }

    public enum Type {
        COMMON, CLIENT, SERVER
    }
}
