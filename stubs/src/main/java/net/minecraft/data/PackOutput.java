// Stand-in for the engine class net.minecraft.data.PackOutput: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.data;

import java.nio.file.Path;

/** The folder generated data goes into. */
public class PackOutput {
    private final Path root;

    /** Stand-in only. */
    public PackOutput(Path root) {
        this.root = root;
    }

    /** Stand-in only: the output folder. */
    public Path root() {
        return root;
    }
}
