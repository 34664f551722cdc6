// Stand-in for Forge's ModConfig: one config file of a mod (type, spec, file name, loaded data, events on the mod bus).
package net.minecraftforge.fml.config;

import java.nio.file.Path;
import java.util.Locale;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.CommentedFileConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ModConfig {
    private final Type type;
    private final ForgeConfigSpec spec;
    private final String modId;
    private final String fileName;
    private final ConfigFileTypeHandler handler = ConfigFileTypeHandler.TOML;
    private CommentedConfig configData;

    public ModConfig(Type type, ForgeConfigSpec spec, String modId) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = modId + "-" + type.extension() + ".toml";
        ConfigTracker.INSTANCE.trackConfig(this);
    }

    public Type getType() {
        return type;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    public ForgeConfigSpec getSpec() {
        return spec;
    }

    public ConfigFileTypeHandler getHandler() {
        return handler;
    }

    /** The file the loaded data came from. */
    public Path getFullPath() {
        if (!(configData instanceof CommentedFileConfig fileConfig)) {
            throw new IllegalStateException("Config " + fileName + " is not loaded from a file");
        }
        return fileConfig.getNioPath();
    }

    /** Opens the file in configDir (written from the spec when absent), corrects it, sets it, fires Loading. */
    void load(Path configDir) {
        CommentedFileConfig data = handler.reader(configDir).apply(this);
        if (!spec.isCorrect(data)) {
            ConfigFileTypeHandler.backUpConfig(data);
            spec.correct(data);
            data.save();
        }
        setConfigData(data);
        fireEvent(IConfigEvent.loading(this));
    }

    private void setConfigData(CommentedConfig configData) {
        this.configData = configData;
        spec.acceptConfig(configData);
    }

    private void fireEvent(IConfigEvent event) {
        FMLJavaModLoadingContext.get().getModEventBus().post(event.self());
    }

    /**
     * Forge's ModConfig.Type also has SERVER, for per-world configs; this stub defines only COMMON
     * and CLIENT.
     */
    public enum Type {
        COMMON,
        CLIENT;

        public String extension() {
            return name().toLowerCase(Locale.ROOT);
        }
    }
}
