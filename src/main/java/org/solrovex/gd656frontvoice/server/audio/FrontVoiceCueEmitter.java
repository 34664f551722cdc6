/*
 * Broadcasts a player's voice cue, tagged with the camp GdcqCompat resolves for that player. It
 * plays at volume 1, pitch 1 and attenuation distance 32.
 */
package org.solrovex.gd656frontvoice.server.audio;

import net.minecraft.server.level.ServerPlayer;

import org.solrovex.gd656frontvoice.common.audio.CampType;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.compat.GdcqCompat;

public final class FrontVoiceCueEmitter {
    private FrontVoiceCueEmitter() {
    }

    public static void emitCue(ServerPlayer sourcePlayer, VoiceCue cue) {
        // A null player, or one whose f_8924_ is null, sends nothing.
        if (sourcePlayer == null || sourcePlayer.f_8924_ == null) {
            return;
        }
        CampType camp = GdcqCompat.resolveCamp(sourcePlayer);
        FrontVoiceAudioEmitter.broadcastCueForEntity(cue, camp, sourcePlayer, 1.0F, 1.0F, 32.0F);
    }
}
