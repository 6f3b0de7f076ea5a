// Stand-in for the engine class net.minecraftforge.common.ForgeConfigSpec: a plain replacement so the mod runs here, not the engine itself.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.ConfigSpec;
import com.electronwill.nightconfig.core.file.FileConfig;
import java.util.ArrayList;
import java.util.List;

/** The values a mod defines; once a config is set, each value reads from it. */
public class ForgeConfigSpec {
    static {
        // Tables read back from a file keep the file's order, as the first write laid it out.
        System.setProperty("nightconfig.preserveInsertionOrder", "true");
    }

    private final ConfigSpec spec = new ConfigSpec();
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        for (ConfigValue<?> value : values) {
            value.owner = this;
            value.define(spec);
        }
    }

    /**
     * Binds the config: night-config's ConfigSpec resets missing, wrong or out-of-range values to
     * their defaults (in definition order) and drops unknown ones; comments are set and a file
     * config saved.
     */
    public void setConfig(CommentedConfig config) {
        for (ConfigValue<?> value : values) {
            Object raw = config.get(value.path);
            Object fixed = value instanceof DoubleValue && raw instanceof Number n ? n.doubleValue() : raw;
            if (!spec.isCorrect(value.path, fixed)) {
                fixed = spec.correct(value.path, fixed);
            }
            if (!fixed.equals(raw)) {
                config.set(value.path, fixed);
            }
        }
        spec.correct(config);
        for (ConfigValue<?> value : values) {
            if (value.comment != null) {
                config.setComment(value.path, value.comment);
            }
        }
        if (config instanceof FileConfig file) {
            file.save();
        }
        this.config = config;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        /**
         * A comment given just before push stays pending here and lands on the next defined value;
         * in Forge it becomes the comment of the pushed section.
         */
        public Builder push(String name) {
            path.add(name);
            return this;
        }

        public Builder pop() {
            // Popping with no section pushed throws IndexOutOfBoundsException in this stub, while
            // Forge checks the count first and throws IllegalArgumentException.
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(new ConfigValue<>(path(name), defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(new BooleanValue(path(name), defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return add(new IntValue(path(name), defaultValue, min, max));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return add(new DoubleValue(path(name), defaultValue, min, max));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values));
        }

        private List<String> path(String name) {
            List<String> full = new ArrayList<>(path);
            full.add(name);
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        String comment;
        ForgeConfigSpec owner;

        ConfigValue(List<String> path, T defaultValue) {
            this.path = path;
            this.defaultValue = defaultValue;
        }

        void define(ConfigSpec spec) {
            spec.define(path, defaultValue);
        }

        Object raw() {
            if (owner == null || owner.config == null) {
                throw new IllegalStateException("Config value read before its config is loaded: " + String.join(".", path));
            }
            // Each call reads the bound config anew, unlike Forge's ConfigValue, which caches the
            // value until the config is reloaded.
            return owner.config.get(path);
        }

        @SuppressWarnings("unchecked")
        public T get() {
            return (T) raw();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, defaultValue);
        }
    }

    /** A value that must lie between its bounds; the spec resets one outside them to the default. */
    abstract static class RangedValue<T extends Comparable<? super T>> extends ConfigValue<T> {
        private final T min;
        private final T max;

        RangedValue(List<String> path, T defaultValue, T min, T max) {
            super(path, defaultValue);
            this.min = min;
            this.max = max;
        }

        @Override
        void define(ConfigSpec spec) {
            spec.defineInRange(path, defaultValue, min, max);
        }
    }

    public static class IntValue extends RangedValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, defaultValue, min, max);
        }

        @Override
        public Integer get() {
            return ((Number) raw()).intValue();
        }
    }

    public static class DoubleValue extends RangedValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, defaultValue, min, max);
        }

        @Override
        public Double get() {
            return ((Number) raw()).doubleValue();
        }
    }
}
