/*
 * Immutable description of one voice playback. It carries either a raw sound event id or a voice
 * cue with its camp, plus the playback mode, source entity, position, volume, pitch and
 * attenuation distance. The raw and cue factories each fill one kind and leave the other kind's
 * fields null.
 */
package org.solrovex.gd656frontvoice.common.audio;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec3;

public record FrontVoicePlayRequest(
        @Nullable String soundEventId,
        @Nullable VoiceCue voiceCue,
        @Nullable CampType campType,
        FrontVoicePlaybackMode playbackMode,
        int sourceEntityId,
        Vec3 position,
        float volume,
        float pitch,
        float attenuationDistance) {

    /**
     * A negative sourceEntityId stands for no source entity; 0 and above count as set.
     */
    public boolean hasSourceEntity() {
        return this.sourceEntityId >= 0;
    }

    public boolean hasPosition() {
        return this.position != null;
    }

    /**
     * Requests built through cue answer true when a non-null cue was passed; those built through
     * raw always answer false.
     */
    public boolean isCue() {
        return this.voiceCue != null;
    }

    /**
     * voiceCue and campType stay null, so isCue answers false.
     */
    public static FrontVoicePlayRequest raw(
            String soundEventId,
            FrontVoicePlaybackMode playbackMode,
            int sourceEntityId,
            Vec3 position,
            float volume,
            float pitch,
            float attenuationDistance) {
        return new FrontVoicePlayRequest(
                soundEventId,
                null,
                null,
                playbackMode,
                sourceEntityId,
                position,
                volume,
                pitch,
                attenuationDistance);
    }

    public static FrontVoicePlayRequest cue(
            VoiceCue voiceCue,
            CampType campType,
            FrontVoicePlaybackMode playbackMode,
            int sourceEntityId,
            Vec3 position,
            float volume,
            float pitch,
            float attenuationDistance) {
        return new FrontVoicePlayRequest(
                null,
                voiceCue,
                campType,
                playbackMode,
                sourceEntityId,
                position,
                volume,
                pitch,
                attenuationDistance);
    }
}
