// Stand-in for the engine class net.minecraftforge.fml.loading.FMLPaths: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of("run");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Stand-in only: the game folder the paths live under ("run" unless the host sets another). */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }

    /** The folder, created if missing. */
    public Path get() {
        Path path = gameDir.resolve(relative);
        try {
            Files.createDirectories(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return path;
    }
}
