package standin;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a session through the stand-in host in-process and returns every line it printed. The host runs each
 * session on a class loader of its own (the mod, the stand-ins and the host keep static state, as the game does);
 * each run gets its own game folder under target/, so sessions do not see each other.
 */
public final class SessionRunner {
    private SessionRunner() {
    }

    /** The session text, one action a line; args are the start options (e.g. "--without", "tacz"). */
    public static List<String> run(String session, String... args) throws Exception {
        List<String> lines = new ArrayList<>();
        List<String> options = new ArrayList<>(List.of("--game", Files.createTempDirectory(Path.of("target"), "game").toString()));
        options.addAll(List.of(args));
        Out.setSink(lines::add);
        try {
            lines.add("[exit] " + Host.run(options.toArray(String[]::new), new StringReader(session)));
        } finally {
            Out.setSink(null);
        }
        return lines;
    }
}
