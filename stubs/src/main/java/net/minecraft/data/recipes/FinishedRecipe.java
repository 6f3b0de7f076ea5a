// Stand-in for the engine class net.minecraft.data.recipes.FinishedRecipe: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.data.recipes;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;

/** A built recipe, ready to be written. */
public interface FinishedRecipe {
    /** Stand-in only: the recipe id. */
    ResourceLocation id();

    /** Stand-in only: the recipe as JSON. */
    JsonObject json();

    /** Stand-in only: what the builders hand over. */
    record Built(ResourceLocation id, JsonObject json) implements FinishedRecipe {
    }
}
