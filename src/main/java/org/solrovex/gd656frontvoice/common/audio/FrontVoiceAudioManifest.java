/*
 * Loads a JSON list of sound event ids into a process-wide singleton on first successful use and
 * answers lookups from it. Every public accessor calls ensureLoaded first. ensureLoaded opens the
 * manifest from the classpath or, failing that, from the client resource manager, then fills the
 * ordered id set and the per-id metadata. The sound registry reads getEventIds from here, so the
 * manifest has to be readable when sound events are registered.
 */
package org.solrovex.gd656frontvoice.common.audio;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

import org.solrovex.gd656frontvoice.Gd656frontvoice;

public final class FrontVoiceAudioManifest {
    /**
     * The class loader is tried first with this path; MANIFEST_ID names the same asset for the
     * resource manager fallback.
     */
    private static final String MANIFEST_RESOURCE_PATH = "assets/gd656frontvoice/frontvoice_audio_manifest.json";
    private static final ResourceLocation MANIFEST_ID = ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "frontvoice_audio_manifest.json");

    private static final FrontVoiceAudioManifest INSTANCE = new FrontVoiceAudioManifest();

    /**
     * Order follows the manifest's events array. A duplicate eventId keeps its first position
     * here, while its metadata entry is replaced by the later one.
     */
    private final Set<String> eventIds = new LinkedHashSet<>();
    private final Map<String, EventMetadata> metadataByEventId = new LinkedHashMap<>();
    private int importedSoundCount;
    private int skippedFileCount;
    /**
     * Set only after the events array has been read through; while it is false, every accessor
     * repeats the load attempt.
     */
    private boolean loaded;

    private FrontVoiceAudioManifest() {
    }

    /**
     * The only way to reach the singleton. It triggers the load, so callers get filled data
     * whenever the manifest can be found.
     */
    public static FrontVoiceAudioManifest get() {
        INSTANCE.ensureLoaded();
        return INSTANCE;
    }

    public boolean contains(String soundEventId) {
        this.ensureLoaded();
        return this.eventIds.contains(soundEventId);
    }

    public int getEventCount() {
        this.ensureLoaded();
        return this.eventIds.size();
    }

    public int getImportedSoundCount() {
        this.ensureLoaded();
        return this.importedSoundCount;
    }

    public int getSkippedFileCount() {
        this.ensureLoaded();
        return this.skippedFileCount;
    }

    /**
     * Read-only view over the live set, in manifest order; callers cannot add ids through it.
     */
    public Set<String> getEventIds() {
        this.ensureLoaded();
        return Collections.unmodifiableSet(this.eventIds);
    }

    /**
     * An unknown id comes back unchanged. For a known id the name was fixed at load time:
     * displayName, else primaryOriginalDirectory, else the eventId itself.
     */
    public String getDisplayName(String eventId) {
        this.ensureLoaded();
        EventMetadata metadata = this.metadataByEventId.get(eventId);
        return metadata == null ? eventId : metadata.displayName();
    }

    /**
     * Uses the same fallback as getDisplayName: an unknown id, or an entry without a usable
     * directory, yields the eventId.
     */
    public String getPrimaryOriginalDirectory(String eventId) {
        this.ensureLoaded();
        EventMetadata metadata = this.metadataByEventId.get(eventId);
        return metadata == null ? eventId : metadata.primaryOriginalDirectory();
    }

    /**
     * Synchronized so that concurrent first calls parse the manifest only once. A null stream
     * returns with loaded still false, so the next call tries again. Parse and type errors are
     * logged, not thrown.
     */
    private synchronized void ensureLoaded() {
        if (this.loaded) {
            return;
        }

        InputStream stream = openManifestStream();
        if (stream == null) {
            return;
        }

        // The stream handed back by openManifestStream is owned and closed here, together with the
        // reader.
        try (stream;
             InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
            // The JSON key importedOggCount feeds importedSoundCount. Each count defaults to 0
            // when its key is absent.
            this.importedSoundCount = root.has("importedOggCount") ? root.get("importedOggCount").getAsInt() : 0;
            this.skippedFileCount = root.has("skippedFileCount") ? root.get("skippedFileCount").getAsInt() : 0;

            JsonArray events = root.getAsJsonArray("events");
            // Without an events array the counts are kept but loaded stays false.
            if (events == null) {
                return;
            }

            for (JsonElement eventElement : events) {
                // Non-object entries and objects lacking eventId are skipped instead of failing
                // the whole load.
                if (!eventElement.isJsonObject()) {
                    continue;
                }

                JsonObject eventObject = eventElement.getAsJsonObject();
                if (!eventObject.has("eventId")) {
                    continue;
                }

                String eventId = eventObject.get("eventId").getAsString();
                // The fallbacks chain: the directory defaults to the eventId and the display name
                // to the directory. For example, eventId a with primaryOriginalDirectory dir and
                // no displayName gets the display name dir.
                String primaryOriginalDirectory = readOptionalString(eventObject, "primaryOriginalDirectory", eventId);
                String displayName = readOptionalString(eventObject, "displayName", primaryOriginalDirectory);
                this.eventIds.add(eventId);
                this.metadataByEventId.put(eventId, new EventMetadata(eventId, primaryOriginalDirectory, displayName));
            }

            this.loaded = true;
        } catch (Exception exception) {
            Gd656frontvoice.LOGGER.error("Failed to load front voice manifest", exception);
        }
    }

    /**
     * A missing key, a JSON null or a blank string all give the fallback, so whitespace-only
     * values never become names.
     */
    private static String readOptionalString(JsonObject jsonObject, String key, String fallback) {
        if (!jsonObject.has(key)) {
            return fallback;
        }

        JsonElement value = jsonObject.get(key);
        if (value == null || value.isJsonNull()) {
            return fallback;
        }

        String asString = value.getAsString();
        return asString == null || asString.isBlank() ? fallback : asString;
    }

    private record EventMetadata(String eventId, String primaryOriginalDirectory, String displayName) {
    }

    /**
     * Returns null rather than throwing when neither source yields the manifest; the caller closes
     * a non-null stream.
     */
    private static InputStream openManifestStream() {
        InputStream stream = FrontVoiceAudioManifest.class.getClassLoader()
            .getResourceAsStream(MANIFEST_RESOURCE_PATH);
        if (stream != null) {
            return stream;
        }

        // Not on the classpath: fall back to the client resource manager, if a client is present.
        try {
            Minecraft mc = Minecraft.m_91087_();
            if (mc == null) {
                return null;
            }

            ResourceManager rm = mc.m_91098_();
            Optional<Resource> resource = rm.m_213713_(MANIFEST_ID);
            if (resource.isEmpty()) {
                return null;
            }

            return resource.get().m_215507_();
        } catch (NoClassDefFoundError ignored) {
            return null;
        } catch (Exception exception) {
            Gd656frontvoice.LOGGER.error("Failed to open audio manifest from ResourceManager", exception);
            return null;
        }
    }
}
