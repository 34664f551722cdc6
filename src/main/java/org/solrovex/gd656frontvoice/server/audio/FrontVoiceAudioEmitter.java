/*
 * Builds play requests for raw sound ids or voice cues on the server and sends them to clients as
 * ClientboundPlayAudioPacket. Every public method first checks Config.isServerAudioEnabled and
 * multiplies the given volume by the server master volume. Methods taking a listener send to that
 * one player through send. The broadcast methods either pass the packet to
 * FrontVoiceNetwork.sendToTrackingAndSelf for the source entity, or loop over players and filter
 * them by level and distance.
 */
package org.solrovex.gd656frontvoice.server.audio;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.common.audio.CampType;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlayRequest;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlaybackMode;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.network.FrontVoiceNetwork;
import org.solrovex.gd656frontvoice.network.packet.ClientboundPlayAudioPacket;

public final class FrontVoiceAudioEmitter {
    private FrontVoiceAudioEmitter() {
    }

    /**
     * LOCAL mode sends entity id -1, no position and zero attenuation. For example, volume 0.5
     * with a master volume of 0.8 is sent as 0.4.
     */
    public static void playLocal(ServerPlayer listener, String soundEventId, float volume, float pitch) {
        if (!Config.isServerAudioEnabled()) {
            return;
        }

        send(listener, FrontVoicePlayRequest.raw(
                soundEventId,
                FrontVoicePlaybackMode.LOCAL,
                -1,
                null,
                volume * Config.getServerMasterVolume(),
                pitch,
                0.0F
        ));
    }

    /**
     * POSITION mode uses -1 as the entity id, and the given position and attenuation distance are
     * sent unchanged.
     */
    public static void playAtPosition(ServerPlayer listener, String soundEventId, Vec3 position, float volume, float pitch, float attenuationDistance) {
        if (!Config.isServerAudioEnabled()) {
            return;
        }

        send(listener, FrontVoicePlayRequest.raw(
                soundEventId,
                FrontVoicePlaybackMode.POSITION,
                -1,
                position,
                volume * Config.getServerMasterVolume(),
                pitch,
                attenuationDistance
        ));
    }

    /**
     * ENTITY mode sends both the id from m_19879_ and the value of m_20182_ read at call time.
     * sourceEntity must be non-null.
     */
    public static void playForEntity(ServerPlayer listener, String soundEventId, Entity sourceEntity, float volume, float pitch, float attenuationDistance) {
        if (!Config.isServerAudioEnabled()) {
            return;
        }

        send(listener, FrontVoicePlayRequest.raw(
                soundEventId,
                FrontVoicePlaybackMode.ENTITY,
                sourceEntity.m_19879_(),
                sourceEntity.m_20182_(),
                volume * Config.getServerMasterVolume(),
                pitch,
                attenuationDistance
        ));
    }

    /**
     * Like playForEntity, but it carries a cue with its camp instead of a raw id, so the packet is
     * written in its cue variant.
     */
    public static void playCueForEntity(ServerPlayer listener, VoiceCue voiceCue, CampType campType, Entity sourceEntity, float volume, float pitch, float attenuationDistance) {
        if (!Config.isServerAudioEnabled()) {
            return;
        }

        send(listener, FrontVoicePlayRequest.cue(
                voiceCue,
                campType,
                FrontVoicePlaybackMode.ENTITY,
                sourceEntity.m_19879_(),
                sourceEntity.m_20182_(),
                volume * Config.getServerMasterVolume(),
                pitch,
                attenuationDistance
        ));
    }

    /**
     * sourceEntity must be non-null, since its id and position are read directly.
     */
    public static void broadcastCueForEntity(VoiceCue voiceCue, CampType campType, Entity sourceEntity, float volume, float pitch, float attenuationDistance) {
        if (!Config.isServerAudioEnabled()) return;
        
        FrontVoicePlayRequest request = FrontVoicePlayRequest.cue(
                voiceCue,
                campType,
                FrontVoicePlaybackMode.ENTITY,
                sourceEntity.m_19879_(),
                sourceEntity.m_20182_(),
                volume * Config.getServerMasterVolume(),
                pitch,
                attenuationDistance
        );
        
        FrontVoiceNetwork.sendToTrackingAndSelf(sourceEntity, new ClientboundPlayAudioPacket(request));
    }

    public static void broadcastCueAtPosition(VoiceCue voiceCue, CampType campType, ServerPlayer sourcePlayer, Vec3 position, float volume, float pitch, float attenuationDistance) {
        // Returns without sending when audio is off, the source player or its f_8924_ is null, or
        // no position is given.
        if (!Config.isServerAudioEnabled() || sourcePlayer == null || sourcePlayer.f_8924_ == null || position == null) {
            return;
        }

        // A non-positive distance falls back to 32, and the resolved value is also what the
        // request carries. For example, 0 becomes 32, giving maxDistanceSqr 1024, while 10 stays
        // 10 with 100.
        float resolvedDistance = attenuationDistance <= 0.0F ? 32.0F : attenuationDistance;
        FrontVoicePlayRequest request = FrontVoicePlayRequest.cue(
                voiceCue,
                campType,
                FrontVoicePlaybackMode.POSITION,
                -1,
                position,
                volume * Config.getServerMasterVolume(),
                pitch,
                resolvedDistance
        );
        // The request is built once, and the same object is sent to every listener that passes
        // both checks.
        double maxDistanceSqr = resolvedDistance * resolvedDistance;

        // Only players in the same level and within the attenuation radius receive the cue.
        for (ServerPlayer listener : sourcePlayer.m_284548_().m_6907_()) {
            if (listener == null || listener.m_9236_() != sourcePlayer.m_9236_()) {
                continue;
            }
            // A listener whose m_82557_ value equals maxDistanceSqr still receives the cue, since
            // only values strictly above it are skipped.
            if (listener.m_20182_().m_82557_(position) > maxDistanceSqr) {
                continue;
            }
            send(listener, request);
        }
    }

    public static void broadcastRawForEntity(String soundEventId, Entity sourceEntity, float volume, float pitch, float attenuationDistance) {
        // A null entity, a null id or a blank id returns without sending. This includes ids that
        // are empty or only whitespace.
        if (!Config.isServerAudioEnabled() || sourceEntity == null || soundEventId == null || soundEventId.isBlank()) return;
        
        FrontVoicePlayRequest request = FrontVoicePlayRequest.raw(
                soundEventId,
                FrontVoicePlaybackMode.ENTITY,
                sourceEntity.m_19879_(),
                sourceEntity.m_20182_(),
                volume * Config.getServerMasterVolume(),
                pitch,
                attenuationDistance
        );
        
        FrontVoiceNetwork.sendToTrackingAndSelf(sourceEntity, new ClientboundPlayAudioPacket(request));
    }

    /**
     * Each single-listener path ends here, and each call wraps the request in a new packet.
     */
    private static void send(ServerPlayer listener, FrontVoicePlayRequest request) {
        FrontVoiceNetwork.sendToPlayer(listener, new ClientboundPlayAudioPacket(request));
    }
}
