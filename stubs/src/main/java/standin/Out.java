// Stand-in host: the one place where the stand-ins print what a player would see, one event a line.
package standin;

import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public final class Out {
    private static final PrintStream STDOUT = new PrintStream(System.out, true, StandardCharsets.UTF_8);
    private static Consumer<String> sink = STDOUT::println;

    private Out() {
    }

    public static void line(String text) {
        sink.accept(text);
    }

    /** Tests and the host point the output elsewhere; null restores standard output. */
    public static void setSink(Consumer<String> newSink) {
        sink = newSink == null ? STDOUT::println : newSink;
    }
}
