// Stand-in for the engine class net.minecraft.server.ServerAdvancementManager: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

/** The advancements of the data files on the classpath: {@code data/<namespace>/advancements/<path>.json}. */
public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** Stand-in only: loads every advancement file the classpath holds (the server makes one at start). */
    public ServerAdvancementManager() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ServerAdvancementManager.class.getClassLoader();
        try {
            // Reads advancements straight from the classpath's data folders once, at construction,
            // unlike the engine, which loads them from data packs on each resource reload.
            for (URL url : Collections.list(loader.getResources("data"))) {
                URI uri = url.toURI();
                Path root;
                try {
                    root = Path.of(uri);
                } catch (FileSystemNotFoundException e) {
                    FileSystems.newFileSystem(uri, Map.of());
                    root = Path.of(uri);
                }
                try (Stream<Path> namespaces = Files.list(root)) {
                    for (Path ns : namespaces.toList()) load(ns.getFileName().toString().replace("/", ""), ns.resolve("advancements"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void load(String namespace, Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".json")).toList()) {
                String path = dir.relativize(file).toString().replace('\\', '/');
                ResourceLocation id = new ResourceLocation(namespace, path.substring(0, path.length() - 5));
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                // Only the requirement groups of criterion names are kept; the engine also parses
                // each criterion's trigger, the parent, display and rewards, which this stub
                // ignores.
                List<List<String>> requirements = new ArrayList<>();
                if (json.has("requirements")) {
                    for (JsonElement group : json.getAsJsonArray("requirements")) {
                        List<String> names = new ArrayList<>();
                        group.getAsJsonArray().forEach(n -> names.add(n.getAsString()));
                        requirements.add(names);
                    }
                } else if (json.has("criteria")) {
                    json.getAsJsonObject("criteria").keySet().forEach(name -> requirements.add(List.of(name)));
                }
                advancements.put(id, new Advancement(id, requirements));
            }
        }
    }

    /** The advancement with the id, or null when no file defines it. */
    public Advancement m_136041_(ResourceLocation id) {
        return advancements.get(id);
    }
}
