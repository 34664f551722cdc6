/*
 * Checks AudioThrottleManager's limits by asking its shouldPlay methods, starting real sound
 * instances through the client SoundManager and registering them, so the manager can see which of
 * its sounds still play. First-person cues go one at a time, with DEATH and BURNING let through
 * and a group of sounds counted as one cue. Third-person cues are capped per speaker, per cue and
 * by the cap of 3, and the farthest speaker is evicted for a strictly closer one. silence runs
 * around every test to end all sounds and clear the manager's static state.
 */
package org.solrovex.gd656frontvoice.client.audio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.solrovex.gd656frontvoice.ConfigFixture;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;

/** Driven directly: the speakers have no team, so each is an enemy (cap 3); one sound type may play twice. */
class AudioThrottleManagerTest {
    private final SoundManager sounds = Minecraft.m_91087_().m_91106_();
    /**
     * Records every sound play starts, so silence can end each with m_120399_.
     */
    private final List<SoundInstance> played = new ArrayList<>();

    private SoundInstance play() {
        // An empty anonymous subclass, since AbstractSoundInstance is abstract; every sound uses
        // the same id.
        SoundInstance sound = new AbstractSoundInstance(new ResourceLocation("gd656frontvoice", "tp.thanks"), SoundSource.PLAYERS, null) {
        };
        sounds.m_120367_(sound);
        played.add(sound);
        return sound;
    }

    /** Any entity serves as a speaker; only its id matters here. */
    private static Entity speaker() {
        // A new ItemEntity each call, with no level, gives a fresh speaker; a test that needs the
        // same speaker twice keeps the instance.
        return new ItemEntity(EntityType.ITEM, null);
    }

    private SoundInstance speak(Entity entity, VoiceCue cue, double distance) {
        // Asks first, then plays and registers, so a test fails at the step that was refused.
        assertTrue(AudioThrottleManager.shouldPlayThirdPerson(entity, cue, distance));
        SoundInstance sound = play();
        AudioThrottleManager.registerThirdPerson(entity, cue, distance, sound);
        return sound;
    }

    @BeforeEach
    @AfterEach
    void silence() {
        ConfigFixture.reset();
        // Ending the sounds before cleanup leaves no played sound alive for the next test.
        played.forEach(sounds::m_120399_);
        AudioThrottleManager.cleanup();
    }

    @Test
    void firstPersonPlaysOneAtATimeAndBurningAsAGroup() {
        SoundInstance thanks = play();
        AudioThrottleManager.registerFirstPerson(VoiceCue.THANKS, thanks);
        // While THANKS plays, GOGOGO is refused but DEATH and BURNING may start.
        assertFalse(AudioThrottleManager.shouldPlayFirstPerson(VoiceCue.GOGOGO));
        assertTrue(AudioThrottleManager.shouldPlayFirstPerson(VoiceCue.DEATH));
        assertTrue(AudioThrottleManager.shouldPlayFirstPerson(VoiceCue.BURNING));
        sounds.m_120399_(thanks);
        // Ending thanks frees the first-person slot.
        assertTrue(AudioThrottleManager.shouldPlayFirstPerson(VoiceCue.GOGOGO));

        SoundInstance scream = play();
        SoundInstance flame = play();
        // Both burning layers are registered as one group.
        AudioThrottleManager.registerFirstPersonGroup(VoiceCue.BURNING, List.of(scream, flame));
        sounds.m_120399_(scream);
        // BURNING stays refused while one layer of its group still plays, though GOGOGO is
        // allowed; only when flame ends may BURNING start again.
        assertFalse(AudioThrottleManager.shouldPlayFirstPerson(VoiceCue.BURNING));
        assertTrue(AudioThrottleManager.shouldPlayFirstPerson(VoiceCue.GOGOGO));
        sounds.m_120399_(flame);
        assertTrue(AudioThrottleManager.shouldPlayFirstPerson(VoiceCue.BURNING));
    }

    @Test
    void thirdPersonCapsPerEntityAndPerCue() {
        Entity first = speaker();
        speak(first, VoiceCue.THANKS, 10.0D);
        // One speaker plays one cue at a time, except DEATH, as the last check shows.
        assertFalse(AudioThrottleManager.shouldPlayThirdPerson(first, VoiceCue.GOGOGO, 10.0D));
        speak(speaker(), VoiceCue.THANKS, 20.0D);
        // Two THANKS now play, so a third is refused even at distance 1.0. A third enemy with
        // another cue still fits under the cap of 3.
        assertFalse(AudioThrottleManager.shouldPlayThirdPerson(speaker(), VoiceCue.THANKS, 1.0D));
        assertTrue(AudioThrottleManager.shouldPlayThirdPerson(speaker(), VoiceCue.GOGOGO, 1.0D));
        assertTrue(AudioThrottleManager.shouldPlayThirdPerson(first, VoiceCue.DEATH, 10.0D));
    }

    @Test
    void fullCampEvictsTheFarthestOnlyForAStrictlyCloserSpeaker() {
        // Three enemies at 10, 30 and 20 fill the cap.
        SoundInstance near = speak(speaker(), VoiceCue.THANKS, 10.0D);
        SoundInstance far = speak(speaker(), VoiceCue.GOGOGO, 30.0D);
        SoundInstance middle = speak(speaker(), VoiceCue.RELOADING, 20.0D);
        // A fourth at 30 only ties the farthest, so it is refused and far keeps playing.
        assertFalse(AudioThrottleManager.shouldPlayThirdPerson(speaker(), VoiceCue.NICE_SHOT, 30.0D));
        assertTrue(sounds.m_120403_(far));
        // At 25 the newcomer is strictly closer, so the speaker at 30 is ended and the other two
        // keep playing.
        assertTrue(AudioThrottleManager.shouldPlayThirdPerson(speaker(), VoiceCue.NICE_SHOT, 25.0D));
        assertFalse(sounds.m_120403_(far));
        assertTrue(sounds.m_120403_(near) && sounds.m_120403_(middle));
    }
}
