// Stand-in for Minecraft's SoundManager: resolves sound events from assets/<ns>/sounds.json on the classpath and keeps the playing sounds.
package net.minecraft.client.sounds;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.resources.ResourceLocation;

import standin.Out;

/**
 * Looks sound events up in each namespace's sounds.json, read once from the classpath on the first
 * lookup rather than from resource packs on reload, and keeps only the name and weight of each
 * entry. Playing a sound prints a line and starts a tick countdown; no audio is produced, and
 * every sound ends after PLAY_TICKS ticks, whereas in the game a sound lasts as long as its audio
 * or until it is stopped.
 */
public final class SoundManager {
    /** How long a sound plays unless stopped. */
    public static final int PLAY_TICKS = 40;

    private final Map<String, Map<String, WeighedSoundEvents>> eventsByNamespace = new HashMap<>();
    private final Map<SoundInstance, Integer> playing = new LinkedHashMap<>();

    /** Looks a sound event up in its namespace's sounds.json; null when it is not defined. */
    public WeighedSoundEvents getSoundEvent(ResourceLocation id) {
        return eventsByNamespace.computeIfAbsent(id.m_135827_(), SoundManager::loadNamespace).get(id.m_135815_());
    }

    private static Map<String, WeighedSoundEvents> loadNamespace(String namespace) {
        Map<String, WeighedSoundEvents> events = new HashMap<>();
        String path = "assets/" + namespace + "/sounds.json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = SoundManager.class.getClassLoader();
        }
        try (InputStream stream = loader.getResourceAsStream(path)) {
            if (stream == null) {
                return events;
            }
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> event : root.entrySet()) {
                WeighedSoundEvents weighed = new WeighedSoundEvents(ResourceLocation.fromNamespaceAndPath(namespace, event.getKey()));
                JsonObject definition = event.getValue().getAsJsonObject();
                if (definition.has("sounds")) {
                    for (JsonElement sound : definition.getAsJsonArray("sounds")) {
                        if (sound.isJsonObject()) {
                            JsonObject soundObject = sound.getAsJsonObject();
                            int weight = soundObject.has("weight") ? soundObject.get("weight").getAsInt() : 1;
                            weighed.addSound(soundObject.get("name").getAsString(), weight);
                        } else {
                            weighed.addSound(sound.getAsString(), 1);
                        }
                    }
                }
                events.put(event.getKey(), weighed);
            }
        } catch (Exception exception) {
            Out.line("[log] ERROR Failed to read " + path + ": " + exception.getMessage());
        }
        return events;
    }

    /** Plays a sound. */
    public void m_120367_(SoundInstance sound) {
        if (sound.m_6775_(this) == null) {
            Out.line("[log] WARN Unable to play unknown soundEvent: " + sound.m_7904_());
            return;
        }
        playing.put(sound, PLAY_TICKS);
        Out.line(String.format(Locale.ROOT, "[sound] %s %s vol=%.2f pitch=%.2f at %.2f %.2f %.2f%s %s",
                sound.m_7904_(), sound.m_8070_().getName(), sound.m_7769_(), sound.getPitch(),
                sound.getX(), sound.getY(), sound.getZ(), sound.isRelative() ? " relative" : "",
                sound.getClass().getSimpleName()));
    }

    /** Stops a sound if it is playing. */
    public void m_120399_(SoundInstance sound) {
        if (playing.remove(sound) != null) {
            Out.line("[sound stop] " + sound.m_7904_());
        }
    }

    /** True while the sound is playing. */
    public boolean m_120403_(SoundInstance sound) {
        return playing.containsKey(sound);
    }

    /** Host hook, once a client tick: ticks tickable sounds, drops stopped and finished ones. */
    public void tick() {
        for (SoundInstance sound : new ArrayList<>(playing.keySet())) {
            if (!playing.containsKey(sound)) {
                continue;
            }
            if (sound instanceof TickableSoundInstance tickable) {
                tickable.m_7788_();
                if (tickable.m_7801_()) {
                    m_120399_(sound);
                    continue;
                }
            }
            int left = playing.get(sound) - 1;
            if (left <= 0) {
                playing.remove(sound);
            } else {
                playing.put(sound, left);
            }
        }
    }
}
