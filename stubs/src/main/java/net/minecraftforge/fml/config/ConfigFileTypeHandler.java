// Stand-in for Forge's ConfigFileTypeHandler: opens a mod's TOML config file with night-config.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ConfigFileTypeHandler {
    public static final ConfigFileTypeHandler TOML = new ConfigFileTypeHandler();

    private final Map<Path, CommentedFileConfig> openFiles = new HashMap<>();

    /** Opens and loads configBasePath/<file name>; an absent file is first written from the spec's defaults. */
    public Function<ModConfig, CommentedFileConfig> reader(Path configBasePath) {
        return config -> {
            Path file = configBasePath.resolve(config.getFileName());
            boolean absent = !Files.exists(file);
            try {
                Files.createDirectories(configBasePath);
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
            // Forge also watches the file and reloads it on change; here later edits on disk are
            // not read.
            CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance())
                    .sync()
                    .preserveInsertionOrder()
                    .writingMode(WritingMode.REPLACE)
                    .build();
            data.load();
            if (absent) {
                config.getSpec().correct(data);
                data.save();
            }
            openFiles.put(file, data);
            return data;
        };
    }

    /** Closes the file config that reader opened for this config, if any. */
    public void unload(Path configBasePath, ModConfig config) {
        CommentedFileConfig data = openFiles.remove(configBasePath.resolve(config.getFileName()));
        if (data != null) {
            data.close();
        }
    }

    /** Copies the file as it is on disk to <file name>.bak beside it. */
    public static void backUpConfig(CommentedFileConfig commentedFileConfig) {
        Path file = commentedFileConfig.getNioPath();
        try {
            Files.copy(file, file.resolveSibling(file.getFileName() + ".bak"), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }
}
