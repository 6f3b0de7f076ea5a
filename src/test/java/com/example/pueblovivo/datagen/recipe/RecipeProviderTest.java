/*
 * Boots a host, runs its data generation into a temporary folder, and checks the recipe JSON files
 * it writes against the ids that RecipeProvider reports. The ids come from calling m_245200_
 * directly with a collecting consumer, so the files on disk must match them exactly, with none
 * extra and none missing. It then checks one shapeless recipe and one shaped recipe field by
 * field. read parses each file with Gson and expects a JSON object at the top level.
 */
package com.example.pueblovivo.datagen.recipe;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class RecipeProviderTest {
    @TempDir
    Path dir;

    @Test
    void dataGenerationWritesEveryRecipeAsCraftingJson() throws Exception {
        Host host = Host.boot(dir, 2);
        Path out = dir.resolve("generated");
        host.dataGen(out);

        List<String> ids = new ArrayList<>();
        // The provider is built with a null argument, and only the consumer passed to m_245200_
        // matters here: each recipe it emits adds its id, e.g.
        // "pueblovivo:rotten_flesh_to_leather".
        new RecipeProvider(null).m_245200_(recipe -> ids.add(recipe.id().toString()));
        Path recipes = out.resolve("data/pueblovivo/recipes");
        Set<String> written;
        try (Stream<Path> files = Files.list(recipes)) {
            // Maps each file name back to a namespaced id so it can be compared with the
            // provider's ids, e.g. bones_to_bone_meal.json becomes pueblovivo:bones_to_bone_meal.
            // replace removes every ".json" in the name, not only the suffix.
            written = files.map(p -> "pueblovivo:" + p.getFileName().toString().replace(".json", "")).collect(Collectors.toSet());
        }
        assertFalse(ids.isEmpty());
        assertEquals(Set.copyOf(ids), written);
        // Equal sets alone would hide a repeated id. Two recipes sharing an id write to one file,
        // so the list size would then exceed the file count.
        assertEquals(ids.size(), written.size());
        // A shapeless recipe fits the nine slots of the crafting grid.
        for (String id : ids) {
            // Strips the namespace to find the file. Only recipes that have an ingredients array
            // are checked against the nine-slot limit.
            JsonObject recipe = read(recipes.resolve(id.substring("pueblovivo:".length()) + ".json"));
            if (recipe.has("ingredients")) assertTrue(recipe.getAsJsonArray("ingredients").size() <= 9, id);
        }

        JsonObject shapeless = read(recipes.resolve("rotten_flesh_to_leather.json"));
        assertEquals("minecraft:crafting_shapeless", shapeless.get("type").getAsString());
        assertEquals(4, shapeless.getAsJsonArray("ingredients").size());
        shapeless.getAsJsonArray("ingredients").forEach(i -> assertEquals("minecraft:rotten_flesh", i.getAsJsonObject().get("item").getAsString()));
        assertEquals("minecraft:leather", shapeless.getAsJsonObject("result").get("item").getAsString());
        assertEquals(6, read(recipes.resolve("bones_to_bone_meal.json")).getAsJsonObject("result").get("count").getAsInt());

        JsonObject shaped = read(recipes.resolve("saddle_from_leather.json"));
        assertEquals("minecraft:crafting_shaped", shaped.get("type").getAsString());
        assertEquals(List.of("LIL", "LSL", "L L"), shaped.getAsJsonArray("pattern").asList().stream().map(e -> e.getAsString()).toList());
        assertEquals(Set.of("L", "I", "S"), shaped.getAsJsonObject("key").keySet());
        assertEquals("minecraft:leather", shaped.getAsJsonObject("key").getAsJsonObject("L").get("item").getAsString());
        assertEquals("minecraft:saddle", shaped.getAsJsonObject("result").get("item").getAsString());
    }

    private static JsonObject read(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }
}
