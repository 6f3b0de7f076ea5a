// Stand-in for the engine class net.minecraft.network.chat.MutableComponent: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.ChatFormatting;

/**
 * Unlike the engine's component, which takes its strings from the current game language, this stub
 * merges every en_us.json on the classpath once and always answers in English; it holds no sibling
 * components, and its formats sit in a plain list that getString ignores.
 */
public class MutableComponent implements Component {
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> lang;

    private final String text, key;
    private final Object[] args;
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    /** Adds a formatting (colour) to this text. */
    public MutableComponent m_130940_(ChatFormatting format) {
        formats.add(format);
        return this;
    }

    /** Stand-in only: the formattings applied, in order (screens use them to colour text). */
    public List<ChatFormatting> formats() {
        return Collections.unmodifiableList(formats);
    }

    @Override
    public String getString() {
        if (key == null) return text;
        String pattern = lang().getOrDefault(key, key);
        Matcher m = ARG.matcher(pattern);
        StringBuilder out = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) {
                rep = "%";
            } else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                rep = i >= 0 && i < args.length ? (args[i] instanceof Component c ? c.getString() : String.valueOf(args[i])) : m.group();
            }
            m.appendReplacement(out, Matcher.quoteReplacement(rep));
        }
        return m.appendTail(out).toString();
    }

    /** Every assets/<namespace>/lang/en_us.json on the classpath, merged; read once. */
    private static synchronized Map<String, String> lang() {
        if (lang != null) return lang;
        Map<String, String> map = new HashMap<>();
        try {
            for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets"))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection conn = (JarURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    try (JarFile jar = conn.getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) read(jar.getInputStream(e), map);
                        }
                    }
                } else if (url.getProtocol().equals("file")) {
                    try (Stream<Path> dirs = Files.list(Paths.get(url.toURI()))) {
                        for (Path dir : dirs.toList()) {
                            Path file = dir.resolve("lang/en_us.json");
                            if (Files.isRegularFile(file)) read(Files.newInputStream(file), map);
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (java.net.URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return lang = map;
    }

    private static void read(InputStream in, Map<String, String> map) throws IOException {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
        }
    }
}
