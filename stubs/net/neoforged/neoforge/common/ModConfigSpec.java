package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

/**
 * Stand-in for NeoForge's ModConfigSpec: config values read from a TOML file with night-config.
 * A value that is missing, out of range or of the wrong type reads as its default.
 */
public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Reads every value from the file; a missing file leaves all of them at their defaults. */
    public void load(Path file) throws IOException {
        Config config = null;
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = new TomlParser().parse(reader);
            }
        }
        for (ConfigValue<?> value : values) {
            value.load(config);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /**
         * The comment is dropped here, while NeoForge's builder attaches it to the next value and
         * writes it into the file.
         */
        public Builder comment(String comment) {
            return this;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, () -> defaultValue,
                    raw -> (raw instanceof Integer || raw instanceof Long)
                            && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max
                            ? ((Number) raw).intValue() : null));
        }

        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, Supplier<List<? extends T>> defaultSupplier,
                                                                     Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultSupplier,
                    raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator) ? (List<? extends T>) list : null));
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final String path;
        private final Supplier<T> defaultSupplier;
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(String path, Supplier<T> defaultSupplier, Function<Object, T> reader) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.reader = reader;
        }

        @Override
        public T get() {
            // Gives the default whenever nothing valid was loaded, even before any load, while
            // NeoForge's get throws until the config is loaded.
            return value != null ? value : defaultSupplier.get();
        }

        void load(Config config) {
            // A rejected value is only read as its default here, while NeoForge also corrects it
            // in the file.
            value = config == null ? null : reader.apply(config.get(path));
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, Supplier<Integer> defaultSupplier, Function<Object, Integer> reader) {
            super(path, defaultSupplier, reader);
        }
    }
}
