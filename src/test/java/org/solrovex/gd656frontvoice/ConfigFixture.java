package org.solrovex.gd656frontvoice;

import com.electronwill.nightconfig.core.CommentedConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** Test helper: puts values into a config spec and fires Config.onLoad for it, as a config load does. */
public final class ConfigFixture {
    private ConfigFixture() {
    }

    /** Loads path/value pairs into the client spec; unset entries read their defaults. */
    public static void client(Object... pathsAndValues) {
        load(Config.CLIENT_SPEC, pathsAndValues);
    }

    /** Both specs back to their defaults, caches refreshed. */
    public static void reset() {
        load(Config.COMMON_SPEC);
        load(Config.CLIENT_SPEC);
    }

    static void load(ForgeConfigSpec spec, Object... pathsAndValues) {
        accept(spec, pathsAndValues);
        fire(spec);
    }

    /** Sets the spec's data without telling Config. */
    static void accept(ForgeConfigSpec spec, Object... pathsAndValues) {
        CommentedConfig data = CommentedConfig.inMemory();
        // Even indexes are paths and odd ones their values. An odd-length array throws on the last
        // path, and a non-String path throws on the cast.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            data.set((String) pathsAndValues[i], pathsAndValues[i + 1]);
        }
        // No pairs at all puts every entry back to its default.
        spec.acceptConfig(data);
    }

    static void fire(ForgeConfigSpec spec) {
        // Type is chosen by identity. Any spec other than CLIENT_SPEC, including a foreign one, is
        // fired as COMMON.
        ModConfig config = new ModConfig(spec == Config.CLIENT_SPEC ? ModConfig.Type.CLIENT : ModConfig.Type.COMMON, spec, "gd656frontvoice");
        // The stand-in tracks every ModConfig it builds; this one is not the mod's, so it is untracked again.
        ConfigTracker.INSTANCE.configSets().get(config.getType()).remove(config);
        Config.onLoad(new ModConfigEvent.Loading(config));
    }
}
