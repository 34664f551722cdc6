package standin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a session through the stand-in host in-process and returns what it printed, one line each. The host runs
 * each session on a class loader of its own (the mod, the stand-ins and the host keep static state, as the game
 * does); each run gets its own game folder under target/, so sessions do not see each other.
 */
public final class SessionRunner {
    private SessionRunner() {
    }

    /** The session text, one action a line; options are the start options (e.g. "--without", "tacz"). */
    public static String run(String session, String... options) throws Exception {
        List<String> lines = new ArrayList<>();
        // Every run gets a new game folder, and target must already exist.
        List<String> args = new ArrayList<>(List.of("--game", Files.createTempDirectory(Path.of("target"), "game").toString()));
        args.addAll(List.of(options));
        // Captures every printed line. The finally unhooks it even when the host throws, so later
        // output does not land in this list.
        Out.setSink(lines::add);
        try {
            // The host's result is always the last line.
            lines.add("[exit] " + Host.run(args.toArray(String[]::new), new StringReader(session)));
        } finally {
            Out.setSink(null);
        }
        return String.join("\n", lines);
    }

    /** Each expected text appears in the output, in this order. */
    public static void assertInOrder(String out, String... expected) {
        // Each search starts after the end of the previous match, so matches cannot overlap and a
        // repeated text needs a repeated occurrence.
        int at = 0;
        for (String text : expected) {
            int found = out.indexOf(text, at);
            assertTrue(found >= 0, "missing, in order: " + text + "\n---\n" + out);
            at = found + text.length();
        }
    }

    /** How often the text appears in the output. */
    public static int count(String out, String text) {
        // Counts non-overlapping occurrences, for example "aa" in "aaa" gives (3 - 1) / 2 = 1.
        // Empty text divides by zero.
        return (out.length() - out.replace(text, "").length()) / text.length();
    }
}
