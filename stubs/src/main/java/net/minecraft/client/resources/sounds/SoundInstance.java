// Stand-in for Minecraft's SoundInstance: what the sound manager needs to know about a playing sound.
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/**
 * Fewer methods than Minecraft's: no looping, delay or attenuation getters.
 */
public interface SoundInstance {
    /** The sound event id. */
    ResourceLocation m_7904_();

    /** Resolves the sound event through the manager and keeps it; null when unknown. */
    WeighedSoundEvents m_6775_(SoundManager soundManager);

    /** The sound category. */
    SoundSource m_8070_();

    /** Current volume. */
    float m_7769_();

    float getPitch();

    double getX();

    double getY();

    double getZ();

    boolean isRelative();

    enum Attenuation {
        NONE,
        LINEAR
    }
}
