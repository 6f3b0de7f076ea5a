// Stand-in for the engine class net.minecraft.data.DataGenerator: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.data.recipes.RecipeProvider;

/** Collects data providers and runs them into one output folder. */
public class DataGenerator {
    private final PackOutput output;
    private final List<RecipeProvider> providers = new ArrayList<>();

    /** Stand-in only. */
    public DataGenerator(Path root) {
        this.output = new PackOutput(root);
    }

    public PackOutput getPackOutput() {
        return output;
    }

    /** Adds the provider to the run when run is true; returns it either way. */
    public <T extends RecipeProvider> T addProvider(boolean run, T provider) {
        if (run) providers.add(provider);
        return provider;
    }

    /** Stand-in only: runs every added provider (the host's data run). */
    public void run() throws IOException {
        for (RecipeProvider provider : providers) provider.run();
    }
}
