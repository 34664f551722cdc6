// Stand-in for Minecraft's AbstractSoundInstance: the stored state of a sound (id, source, volume, pitch, position, flags).
package net.minecraft.client.resources.sounds;

import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;

public abstract class AbstractSoundInstance implements SoundInstance {
    protected final ResourceLocation location;
    protected final SoundSource source;
    protected WeighedSoundEvents sound;
    /** Volume. */
    protected float f_119573_ = 1.0F;
    /** Pitch. */
    protected float f_119574_ = 1.0F;
    protected double f_119575_;
    protected double f_119576_;
    protected double f_119577_;
    /** Looping. */
    protected boolean f_119578_;
    /** Delay in ticks before the sound starts. */
    protected int f_119579_;
    protected SoundInstance.Attenuation f_119580_ = SoundInstance.Attenuation.LINEAR;
    /** Relative to the listener. */
    protected boolean f_119582_;

    protected AbstractSoundInstance(ResourceLocation location, SoundSource source, RandomSource random) {
        // The stand-in plays no audio files, so the random that would pick one of the event's files is not kept.
        this.location = location;
        this.source = source;
    }

    @Override
    public ResourceLocation m_7904_() {
        return location;
    }

    @Override
    public WeighedSoundEvents m_6775_(SoundManager soundManager) {
        // Keeps the event itself; Minecraft picks one sound from it, or an empty sound when
        // unknown.
        this.sound = soundManager.getSoundEvent(location);
        return this.sound;
    }

    @Override
    public SoundSource m_8070_() {
        return source;
    }

    @Override
    public float m_7769_() {
        return f_119573_;
    }

    @Override
    public float getPitch() {
        return f_119574_;
    }

    @Override
    public double getX() {
        return f_119575_;
    }

    @Override
    public double getY() {
        return f_119576_;
    }

    @Override
    public double getZ() {
        return f_119577_;
    }

    @Override
    public boolean isRelative() {
        return f_119582_;
    }

    @Override
    public String toString() {
        return "SoundInstance[" + location + "]";
    }
}
