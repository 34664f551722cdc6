// Stand-in for Minecraft's Options: per-category sound volumes.
package net.minecraft.client;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.sounds.SoundSource;

public final class Options {
    private final Map<SoundSource, Float> volumes = new EnumMap<>(SoundSource.class);

    /** Volume of a sound category, 1.0 unless set. */
    public float m_92147_(SoundSource source) {
        // Nothing sets a volume here, so always 1.0.
        return volumes.getOrDefault(source, 1.0F);
    }
}
