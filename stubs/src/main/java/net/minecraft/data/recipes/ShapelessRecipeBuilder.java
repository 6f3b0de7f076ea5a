// Stand-in for the engine class net.minecraft.data.recipes.ShapelessRecipeBuilder: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.data.recipes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/** A crafting recipe without a shape: its ingredients in any slots, one slot per ingredient. */
public class ShapelessRecipeBuilder {
    private final RecipeCategory category;
    private final Item result;
    private final int count;
    private final JsonArray ingredients = new JsonArray();
    private final Map<String, JsonObject> criteria = new LinkedHashMap<>();

    private ShapelessRecipeBuilder(RecipeCategory category, Item result, int count) {
        this.category = category;
        this.result = result;
        this.count = count;
    }

    public static ShapelessRecipeBuilder m_246517_(RecipeCategory category, Item result, int count) {
        return new ShapelessRecipeBuilder(category, result, count);
    }

    /** Adds one ingredient. */
    public ShapelessRecipeBuilder m_126209_(Item item) {
        return m_126211_(item, 1);
    }

    /** Adds the ingredient count times. */
    public ShapelessRecipeBuilder m_126211_(Item item, int times) {
        for (int i = 0; i < times; i++) ingredients.add(RecipeProvider.itemJson(item));
        return this;
    }

    /** Adds an unlock criterion under the name. */
    public ShapelessRecipeBuilder m_126132_(String name, JsonObject criterion) {
        criteria.put(name, criterion);
        return this;
    }

    /** Builds the recipe under the id ("namespace:path") and hands it to the writer. */
    public void m_176500_(Consumer<FinishedRecipe> writer, String id) {
        ResourceLocation key = ShapedRecipeBuilder.parseId(id, criteria);
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shapeless");
        // The engine writes a crafting book category here, not the enum name.
        json.addProperty("category", category.name().toLowerCase());
        json.add("ingredients", ingredients.deepCopy());
        json.add("result", ShapedRecipeBuilder.result(result, count));
        writer.accept(new FinishedRecipe.Built(key, json));
    }
}
