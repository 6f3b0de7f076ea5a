package com.example.pueblovivo.datagen;

import com.example.pueblovivo.datagen.recipe.RecipeProvider;

import net.minecraft.data.DataGenerator;
import net.minecraftforge.data.event.GatherDataEvent;

/**
 * Hooks the mod's data providers into data generation; the recipes are server data, so they are
 * written only when the run includes the server side.
 */
public final class PuebloDataGenerators {
    private PuebloDataGenerators() {
    }

    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        // The flag passed to addProvider decides whether the recipe provider runs. Recipes are
        // server data, so a client-only data run writes none.
        generator.addProvider(event.includeServer(), new RecipeProvider(generator.getPackOutput()));
    }
}
