/*
 * Static entry points for other server-side code to trigger voice audio from a player. Each method
 * returns false and emits nothing when a required argument is null or blank, or when the cue id
 * does not resolve to a VoiceCue. Otherwise it hands off to the emitters and returns true. Named
 * cues go through the cue emitter, a position-based cue is broadcast with the player's resolved
 * camp, and a raw sound id skips cue lookup entirely.
 */
package org.solrovex.gd656frontvoice.api;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

import org.solrovex.gd656frontvoice.common.audio.CampType;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceAudioEmitter;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;
import org.solrovex.gd656frontvoice.server.compat.GdcqCompat;

public final class FrontVoiceApi {
    private FrontVoiceApi() {
    }

    public static boolean playCue(ServerPlayer sourcePlayer, String cueId) {
        if (sourcePlayer == null || cueId == null || cueId.isBlank()) {
            return false;
        }

        // fromString yields null for an id it does not recognise, which this method reports as
        // false.
        VoiceCue cue = VoiceCue.fromString(cueId);
        if (cue == null) {
            return false;
        }

        FrontVoiceCueEmitter.emitCue(sourcePlayer, cue);
        return true;
    }

    public static boolean playConfirmedDeath(ServerPlayer sourcePlayer) {
        if (sourcePlayer == null) {
            return false;
        }

        FrontVoiceCueEmitter.emitCue(sourcePlayer, VoiceCue.FINAL_DEATH);
        return true;
    }

    public static boolean playCueAt(ServerPlayer sourcePlayer, Vec3 position, String cueId) {
        if (sourcePlayer == null || position == null || cueId == null || cueId.isBlank()) {
            return false;
        }

        VoiceCue cue = VoiceCue.fromString(cueId);
        if (cue == null) {
            return false;
        }

        // The camp comes from the source player even though the sound plays at a separate
        // position; volume and pitch are fixed at 1.0 and the range at 24 blocks.
        CampType camp = GdcqCompat.resolveCamp(sourcePlayer);

        // Broadcast the cue at the given position using the source player's camp
        FrontVoiceAudioEmitter.broadcastCueAtPosition(cue, camp, sourcePlayer, position, 1.0F, 1.0F, 24.0F);
        return true;
    }

    /**
     * Plays a raw sound id around the source player, bypassing the cue pipeline.
     */
    public static boolean playThirdPersonSound(ServerPlayer sourcePlayer, String soundId, float volume, float pitch, double maxDistance) {
        if (sourcePlayer == null || soundId == null || soundId.isBlank()) return false;
        // Volume and pitch pass through unchecked, and the double maxDistance is narrowed to
        // float.
        FrontVoiceAudioEmitter.broadcastRawForEntity(soundId, sourcePlayer, volume, pitch, (float) maxDistance);
        return true;
    }
}
