// Stand-in for Minecraft's TickableSoundInstance: a sound ticked every client tick until it says it stopped.
package net.minecraft.client.resources.sounds;

public interface TickableSoundInstance extends SoundInstance {
    /** True once the sound wants to stop. */
    boolean m_7801_();

    /** Called every client tick while playing. */
    void m_7788_();
}
