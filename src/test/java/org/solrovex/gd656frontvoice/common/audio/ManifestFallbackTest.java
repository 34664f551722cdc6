package org.solrovex.gd656frontvoice.common.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Reads a manifest of its own, placed first on a fresh class loader, so the shipped one stays out of the way. */
class ManifestFallbackTest {
    /**
     * In order: a non-object, an entry lacking eventId, "a" with only an id, "b" with a blank
     * display name, "c" twice, and "both", whose directory carries both person markers.
     */
    private static final String MANIFEST = "{\"events\": [\"not an object\", {\"primaryOriginalDirectory\": \"x\"},"
            + " {\"eventId\": \"a\"}, {\"eventId\": \"b\", \"primaryOriginalDirectory\": \"voice/b\", \"displayName\": \" \"},"
            + " {\"eventId\": \"c\", \"primaryOriginalDirectory\": \"first\"},"
            + " {\"eventId\": \"both\", \"primaryOriginalDirectory\": \"voice/\\u7b2c\\u4e00\\u4eba\\u79f0\\u7b2c\\u4e09\\u4eba\\u79f0/\\u8c22\\u8c22\"},"
            + " {\"eventId\": \"c\", \"primaryOriginalDirectory\": \"second\", \"displayName\": \"C\"}]}";

    @Test
    void entriesFallBackSkipAndRepeatAsTheManifestSays() throws Exception {
        // The folder must already exist under the working directory, or createTempDirectory
        // throws.
        Path root = Files.createTempDirectory(Path.of("target"), "manifest");
        // The test only works if this is the resource path the manifest class loads.
        Path file = root.resolve("assets/gd656frontvoice/frontvoice_audio_manifest.json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, MANIFEST);
        // The temporary root comes first so its manifest shadows the shipped one, since
        // URLClassLoader searches its URLs in order.
        List<URL> urls = new ArrayList<>(List.of(root.toUri().toURL()));
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(Path.of(entry).toUri().toURL());
        }
        // The platform loader as parent keeps the application classpath out of delegation, so the
        // mod classes load again here with fresh static state. The try closes the loader.
        try (URLClassLoader loader = new URLClassLoader(urls.toArray(URL[]::new), ClassLoader.getPlatformClassLoader())) {
            // Classes from this loader differ from the test's own, so they are reached by
            // reflection; a cast would throw ClassCastException.
            Class<?> manifestClass = loader.loadClass(FrontVoiceAudioManifest.class.getName());
            Object manifest = manifestClass.getMethod("get").invoke(null);
            // Non-objects and entries without eventId are skipped; a repeated id keeps its first place.
            assertEquals(List.of("a", "b", "c", "both"), List.copyOf((java.util.Set<?>) manifestClass.getMethod("getEventIds").invoke(manifest)));
            assertEquals(0, manifestClass.getMethod("getImportedSoundCount").invoke(manifest));
            // The directory falls back to the id, a blank display name to the directory; the last repeat's metadata wins.
            assertEquals(List.of("a", "a", "voice/b", "second", "C"), List.of(
                    call(manifestClass, manifest, "getPrimaryOriginalDirectory", "a"), call(manifestClass, manifest, "getDisplayName", "a"),
                    call(manifestClass, manifest, "getDisplayName", "b"), call(manifestClass, manifest, "getPrimaryOriginalDirectory", "c"),
                    call(manifestClass, manifest, "getDisplayName", "c")));
            // A directory with both person markers is filed in both tables, and serves every camp.
            Class<?> router = loader.loadClass(CueRouter.class.getName());
            Class<?> cue = loader.loadClass(VoiceCue.class.getName());
            Class<?> camp = loader.loadClass(CampType.class.getName());
            // The enum constants must come from the same loader, or invoke rejects them as
            // arguments.
            Object thanks = cue.getField("THANKS").get(null);
            Object cn = camp.getField("CN").get(null);
            assertEquals("both", router.getMethod("resolveFirstPerson", cue, camp).invoke(null, thanks, cn));
            assertEquals("both", router.getMethod("resolveThirdPerson", cue, camp).invoke(null, thanks, cn));
        }
    }

    /**
     * Calls a one-argument String getter on the manifest by name.
     */
    private static Object call(Class<?> type, Object target, String method, String eventId) throws Exception {
        return type.getMethod(method, String.class).invoke(target, eventId);
    }
}
