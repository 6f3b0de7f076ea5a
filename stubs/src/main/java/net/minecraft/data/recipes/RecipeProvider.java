// Stand-in for the engine class net.minecraft.data.recipes.RecipeProvider: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.data.recipes;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;
import java.util.function.Consumer;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.PackOutput;
import net.minecraft.world.item.Item;

/** Builds recipes and writes each as data/<namespace>/recipes/<path>.json in the pack output. */
public abstract class RecipeProvider {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private final PackOutput output;

    public RecipeProvider(PackOutput output) {
        this.output = output;
    }

    /** Hands every recipe to the writer. */
    protected abstract void m_245200_(Consumer<FinishedRecipe> writer);

    /** The unlock criterion "has the item": met once the player holds one. */
    protected static JsonObject m_125977_(Item item) {
        // This is only a bare item list; the engine returns an inventory_changed trigger here.
        JsonArray items = new JsonArray();
        items.add(itemId(item));
        JsonObject criterion = new JsonObject();
        criterion.add("items", items);
        return criterion;
    }

    /** Stand-in only: the id text of an item, as recipes name it. */
    static String itemId(Item item) {
        return BuiltInRegistries.f_257033_.getKey(item).toString();
    }

    /** Stand-in only: an item as recipes write it, {"item": id}. */
    static JsonObject itemJson(Item item) {
        JsonObject json = new JsonObject();
        json.addProperty("item", itemId(item));
        return json;
    }

    /** Stand-in only: builds the recipes and writes them; a recipe id may be used once. */
    public void run() throws IOException {
        Set<String> seen = new HashSet<>();
        try {
            m_245200_(recipe -> {
                if (!seen.add(recipe.id().toString())) throw new IllegalStateException("Duplicate recipe " + recipe.id());
                Path file = output.root().resolve("data/" + recipe.id().getNamespace() + "/recipes/" + recipe.id().getPath() + ".json");
                try {
                    Files.createDirectories(file.getParent());
                    // Only the recipe file is written; the engine also saves an unlock advancement
                    // for each recipe.
                    Files.writeString(file, GSON.toJson(recipe.json()) + "\n", StandardCharsets.UTF_8);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            });
        } catch (UncheckedIOException e) {
            throw e.getCause();
        }
    }
}
