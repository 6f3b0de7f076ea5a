// Stand-in for the engine class net.minecraft.data.recipes.ShapedRecipeBuilder: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.data.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** A crafting recipe with a shape: pattern rows whose characters are keys for ingredients. */
public class ShapedRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final Map<Character, Item> keys = new LinkedHashMap<>();
    private final List<String> rows = new ArrayList<>();
    private final Map<String, JsonObject> criteria = new LinkedHashMap<>();

    private ShapedRecipeBuilder(RecipeCategory category, Item result, int count) {
        this.category = category;
        this.result = result;
        this.count = count;
    }

    public static ShapedRecipeBuilder m_246608_(RecipeCategory category, Item result, int count) {
        return new ShapedRecipeBuilder(category, result, count);
    }

    /** Maps a pattern character to an ingredient. */
    public ShapedRecipeBuilder m_126127_(char symbol, Item item) {
        if (keys.containsKey(symbol)) throw new IllegalArgumentException("Key '" + symbol + "' given twice");
        if (symbol == ' ') throw new IllegalArgumentException("A space cannot be a key: it stands for an empty slot");
        keys.put(symbol, item);
        return this;
    }

    /** Adds a pattern row. */
    public ShapedRecipeBuilder m_126130_(String row) {
        if (!rows.isEmpty() && row.length() != rows.get(0).length()) throw new IllegalArgumentException("Pattern rows differ in width");
        rows.add(row);
        return this;
    }

    /** Adds an unlock criterion under the name. */
    public ShapedRecipeBuilder m_126132_(String name, JsonObject criterion) {
        criteria.put(name, criterion);
        return this;
    }

    /** Checks keys against the rows, builds the recipe under the id and hands it to the writer. */
    public void m_176500_(Consumer<FinishedRecipe> writer, String id) {
        // The engine also rejects an id equal to the result item's default id; this stub does not
        // check that.
        ResourceLocation key = parseId(id, criteria);
        if (rows.isEmpty()) throw new IllegalStateException("Shaped recipe " + id + " has no pattern row");
        List<Character> unused = new ArrayList<>(keys.keySet());
        for (String row : rows) {
            for (char c : row.toCharArray()) {
                if (c != ' ' && !keys.containsKey(c)) throw new IllegalStateException("Recipe " + id + ": pattern character '" + c + "' has no key");
                unused.remove((Character) c);
            }
        }
        if (!unused.isEmpty()) throw new IllegalStateException("Recipe " + id + ": keys that no pattern row uses: " + unused);
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shaped");
        // The engine writes a crafting book category here (building, equipment, redstone or misc),
        // not the enum name.
        json.addProperty("category", category.name().toLowerCase());
        JsonArray pattern = new JsonArray();
        rows.forEach(pattern::add);
        json.add("pattern", pattern);
        JsonObject keyJson = new JsonObject();
        keys.forEach((c, item) -> keyJson.add(String.valueOf(c), RecipeProvider.itemJson(item)));
        json.add("key", keyJson);
        json.add("result", result(result, count));
        writer.accept(new FinishedRecipe.Built(key, json));
    }

    /** The recipe id; a recipe needs an unlock criterion to be saved. */
    static ResourceLocation parseId(String id, Map<String, JsonObject> criteria) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null) throw new IllegalArgumentException("Invalid recipe id " + id);
        if (criteria.isEmpty()) throw new IllegalStateException("Recipe " + id + " has no unlock criterion");
        return key;
    }

    static JsonObject result(Item item, int count) {
        JsonObject result = RecipeProvider.itemJson(item);
        if (count > 1) result.addProperty("count", count);
        return result;
    }
}
