package standin;

import java.io.File;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Runs a session through the stand-in host in-process and returns every line it printed. Each run
 * gets its own class loader (the mod, the stand-ins and the host keep static state, as the game
 * does) and its own game folder under target/, so sessions do not see each other.
 */
public final class SessionRunner {
    private SessionRunner() {
    }

    /** The session text, one action a line; args are the start options (e.g. "--without", "tacz"). */
    public static List<String> run(String session, String... args) throws Exception {
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] classpath = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            classpath[i] = Path.of(paths[i]).toUri().toURL();
        }
        List<String> lines = new ArrayList<>();
        List<String> options = new ArrayList<>(List.of("--game", Files.createTempDirectory(Path.of("target"), "game").toString()));
        options.addAll(List.of(args));
        try (URLClassLoader loader = new URLClassLoader(classpath, ClassLoader.getPlatformClassLoader())) {
            loader.loadClass("standin.Out").getMethod("setSink", Consumer.class).invoke(null, (Consumer<String>) lines::add);
            Object status = loader.loadClass("standin.Host").getMethod("run", String[].class, Reader.class)
                    .invoke(null, options.toArray(String[]::new), new StringReader(session));
            lines.add("[exit] " + status);
        }
        return lines;
    }
}
