// Stand-in for Minecraft's WeighedSoundEvents: the weighted sound files of one sound event (from sounds.json).
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public final class WeighedSoundEvents {
    private final List<Entry> entries = new ArrayList<>();

    public WeighedSoundEvents(ResourceLocation location) {
    }

    /**
     * The name is dropped here and only the weight is kept, unlike the game, which keeps each
     * sound.
     */
    public void addSound(String name, int weight) {
        entries.add(new Entry(weight));
    }

    /** Total weight of all entries. */
    public int m_7789_() {
        int total = 0;
        for (Entry entry : entries) {
            total += entry.weight();
        }
        return total;
    }

    public record Entry(int weight) {
    }
}
