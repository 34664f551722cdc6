/*
 * Forces this mod's common or client config to be read again from disk and pushes the new values
 * into the live ModConfig. The static block looks up two private ModConfig hooks once.
 * reloadConfigByType finds the mod's config and unloads its handler. It then reads the file again,
 * and corrects and saves the file if the spec rejects it. Finally it installs the data through the
 * first hook and fires a reloading event through the second.
 */
package org.solrovex.gd656frontvoice.config;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;

import net.minecraftforge.fml.config.ConfigFileTypeHandler;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.IConfigEvent;
import net.minecraftforge.fml.config.ModConfig;

public final class FrontVoiceConfigReloader {
    private static final Method SET_CONFIG_DATA_METHOD;
    private static final Method FIRE_EVENT_METHOD;

    // ModConfig keeps these methods private, so they are reached through reflection.
    static {
        // Any lookup failure is rethrown, so the class fails to initialize rather than leaving a
        // hook null.
        try {
            SET_CONFIG_DATA_METHOD = ModConfig.class.getDeclaredMethod("setConfigData", CommentedConfig.class);
            SET_CONFIG_DATA_METHOD.setAccessible(true);

            FIRE_EVENT_METHOD = ModConfig.class.getDeclaredMethod("fireEvent", IConfigEvent.class);
            FIRE_EVENT_METHOD.setAccessible(true);
        } catch (Exception exception) {
            throw new RuntimeException("Failed to initialize config reload reflection hooks", exception);
        }
    }

    private FrontVoiceConfigReloader() {
    }

    public static ModConfig reloadCommonConfig() {
        return reloadConfigByType(ModConfig.Type.COMMON);
    }

    public static ModConfig reloadClientConfig() {
        return reloadConfigByType(ModConfig.Type.CLIENT);
    }

    /**
     * Returns null when no config of this type has the mod id. When several do, the one whose file
     * name sorts first is used. Any failure in the reload steps is wrapped in a RuntimeException
     * naming that file.
     */
    private static ModConfig reloadConfigByType(ModConfig.Type type) {
        ModConfig modConfig = ConfigTracker.INSTANCE.configSets().getOrDefault(type, Collections.emptySet())
                .stream()
                .filter(config -> Objects.equals(config.getModId(), "gd656frontvoice"))
                .min(Comparator.comparing(ModConfig::getFileName))
                .orElse(null);
        if (modConfig == null) {
            return null;
        }

        try {
            Path configBasePath = modConfig.getFullPath().getParent();
            // The handler is unloaded, then asked for a fresh reader over the same base directory,
            // which is the parent folder of the config file.
            modConfig.getHandler().unload(configBasePath, modConfig);
            CommentedFileConfig configData = modConfig.getHandler().reader(configBasePath).apply(modConfig);
            // A file that fails the spec is backed up before it is corrected and saved, so the
            // values as read are kept in the backup copy.
            if (!modConfig.getSpec().isCorrect(configData)) {
                ConfigFileTypeHandler.backUpConfig(configData);
                modConfig.getSpec().correct(configData);
                configData.save();
            }
            modConfig.getSpec().afterReload();
            // The data is installed before the reloading event fires, so handlers of that event
            // read the newly loaded values.
            SET_CONFIG_DATA_METHOD.invoke(modConfig, configData);
            FIRE_EVENT_METHOD.invoke(modConfig, IConfigEvent.reloading(modConfig));
            return modConfig;
        } catch (Exception exception) {
            throw new RuntimeException("Failed to reload config " + modConfig.getFileName(), exception);
        }
    }
}
