// Stand-in for Forge's ForgeConfigSpec: typed config entries with defaults and ranges, checked and corrected on a night-config TOML config.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Set<List<String>> valuePaths = new HashSet<>();
    private final Set<List<String>> tablePaths = new HashSet<>();
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
        for (ConfigValue<?> value : this.values) {
            value.spec = this;
            valuePaths.add(value.path);
            for (int i = 1; i < value.path.size(); i++) {
                tablePaths.add(value.path.subList(0, i));
            }
        }
    }

    /** The loaded data the values read from (ModConfig sets it); values give their defaults until then. */
    public void acceptConfig(CommentedConfig data) {
        // This stub only stores the data; Forge's acceptConfig first checks it with isCorrect and
        // corrects a faulty config before storing it.
        this.config = data;
        afterReload();
    }

    /** True when every entry is present with a valid value and nothing unknown is in the config. */
    public boolean isCorrect(CommentedConfig data) {
        for (ConfigValue<?> value : values) {
            if (!value.isValid(data.get(value.path))) {
                return false;
            }
        }
        return countUnknown(data, List.of()) == 0;
    }

    /**
     * Rewrites the config in spec order with each entry's comment: valid values are kept, missing,
     * out-of-range and wrong-type ones become the default, unknown entries are dropped. Returns the
     * number of fixes.
     */
    public int correct(CommentedConfig data) {
        int fixes = countUnknown(data, List.of());
        Map<List<String>, Object> kept = new LinkedHashMap<>();
        for (ConfigValue<?> value : values) {
            Object raw = data.get(value.path);
            if (value.isValid(raw)) {
                kept.put(value.path, raw);
            } else {
                kept.put(value.path, value.storedDefault());
                fixes++;
            }
        }
        data.clear();
        data.clearComments();
        for (ConfigValue<?> value : values) {
            data.set(value.path, kept.get(value.path));
            if (!value.comment.isEmpty()) {
                data.setComment(value.path, value.comment);
            }
        }
        afterReload();
        return fixes;
    }

    /** Drops the values' cached reads so the next get() reads the config again. */
    public void afterReload() {
        for (ConfigValue<?> value : values) {
            value.cached = null;
        }
    }

    private int countUnknown(UnmodifiableConfig data, List<String> prefix) {
        int unknown = 0;
        for (Map.Entry<String, Object> entry : data.valueMap().entrySet()) {
            List<String> path = new ArrayList<>(prefix);
            path.add(entry.getKey());
            if (entry.getValue() instanceof UnmodifiableConfig table && tablePaths.contains(path)) {
                unknown += countUnknown(table, path);
            } else if (!valuePaths.contains(path)) {
                unknown++;
            }
        }
        return unknown;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment = "";

        /** The comment of the next defined entry; several lines are joined with line breaks. */
        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(split(path), defaultValue, takeComment()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) {
            return add(new ConfigValue<>(split(path), defaultValue, takeComment()));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            // This stub always writes the range as "min ~ max"; Forge writes "> min" when max is
            // Integer.MAX_VALUE and "< max" when min is Integer.MIN_VALUE.
            return add(new IntValue(split(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(split(path), defaultValue, min, max, takeComment("Range: " + min + " ~ " + max)));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            String allowed = Arrays.stream(type.getEnumConstants()).map(Enum::name).collect(Collectors.joining(", "));
            return add(new EnumValue<>(split(path), defaultValue, type, takeComment("Allowed Values: " + allowed)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private <V extends ConfigValue<?>> V add(V value) {
            for (ConfigValue<?> existing : values) {
                if (existing.path.equals(value.path)) {
                    throw new IllegalArgumentException("Config entry defined twice: " + String.join(".", value.path));
                }
            }
            values.add(value);
            return value;
        }

        private String takeComment(String... extraLines) {
            List<String> lines = new ArrayList<>();
            if (!comment.isEmpty()) {
                lines.add(comment);
            }
            lines.addAll(List.of(extraLines));
            comment = "";
            return String.join("\n", lines);
        }

        private static List<String> split(String path) {
            return List.of(path.split("\\."));
        }
    }

    public static class ConfigValue<T> {
        final List<String> path;
        final T defaultValue;
        final String comment;
        ForgeConfigSpec spec;
        T cached;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
        }

        /** The loaded value (read once, cached until the next reload), or the default before loading. */
        public T get() {
            // Before any config is loaded this stub returns the default, whereas Forge's get
            // throws an IllegalStateException.
            if (spec == null || spec.config == null) {
                return defaultValue;
            }
            if (cached == null) {
                Object raw = spec.config.get(path);
                cached = isValid(raw) ? convert(raw) : defaultValue;
            }
            return cached;
        }

        public T getDefault() {
            return defaultValue;
        }

        boolean isValid(Object raw) {
            return raw != null && defaultValue.getClass().isInstance(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        /** The default as written to the file. */
        Object storedDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        private final int min;
        private final int max;

        IntValue(List<String> path, int defaultValue, int min, int max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean isValid(Object raw) {
            return (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max;
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        private final double min;
        private final double max;

        DoubleValue(List<String> path, double defaultValue, double min, double max, String comment) {
            super(path, defaultValue, comment);
            this.min = min;
            this.max = max;
        }

        @Override
        boolean isValid(Object raw) {
            return raw instanceof Number number && number.doubleValue() >= min && number.doubleValue() <= max;
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(List<String> path, T defaultValue, Class<T> type, String comment) {
            super(path, defaultValue, comment);
            this.type = type;
        }

        @Override
        boolean isValid(Object raw) {
            if (type.isInstance(raw)) {
                return true;
            }
            return raw instanceof String name && Arrays.stream(type.getEnumConstants()).anyMatch(c -> c.name().equals(name));
        }

        @Override
        T convert(Object raw) {
            return type.isInstance(raw) ? type.cast(raw) : Enum.valueOf(type, (String) raw);
        }

        @Override
        Object storedDefault() {
            return defaultValue.name();
        }
    }
}
