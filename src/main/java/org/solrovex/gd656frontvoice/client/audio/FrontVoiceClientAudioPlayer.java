/*
 * Turns voice play requests into client sound instances. Cue requests get a camp, pass a throttle
 * check and are resolved by the cue router into one or more sound event ids. Those ids then go
 * down the same raw path that raw requests take directly. The raw path checks the id against the
 * id resolver and the imported manifest, picks local, positioned or entity-following playback,
 * scales volume by the client config multipliers and hands the instance to the sound manager.
 * Played instances are passed back up so the throttle manager can register them, and every
 * diagnostic goes to the debug sink.
 */
package org.solrovex.gd656frontvoice.client.audio;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.client.sounds.WeighedSoundEvents;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.ModList;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.common.audio.CampType;
import org.solrovex.gd656frontvoice.common.audio.CueRouter;
import org.solrovex.gd656frontvoice.common.audio.FrontVoiceAudioManifest;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlayRequest;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlaybackMode;
import org.solrovex.gd656frontvoice.common.audio.FrontVoiceSoundIds;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;

public final class FrontVoiceClientAudioPlayer {
    /**
     * The private constructor keeps this static-only class from being instantiated.
     */
    private FrontVoiceClientAudioPlayer() {
    }

    /**
     * Handles one request. It returns silently on a null request or a missing client instance, and
     * logs before returning when client audio is off in config. Cue requests go through camp and
     * throttle handling, while raw requests go straight to playback and the played instance is
     * discarded.
     */
    public static void play(FrontVoicePlayRequest request) {
        if (request == null) {
            return;
        }
        if (!Config.isClientAudioEnabled()) {
            FrontVoiceClientDebugSink.info("Skipped playback because client audio is disabled");
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null) {
            return;
        }
        if (request.isCue()) {
            playCue(request, minecraft);
        } else {
            playRaw(request, minecraft);
        }
    }

    /**
     * A cue is first-person when its source entity id equals the local player's id. First-person
     * cues always play in LOCAL mode and may have several layers. Other cues keep the request's
     * own mode and resolve to a single third-person id. Nothing happens when there is no local
     * player.
     */
    private static void playCue(FrontVoicePlayRequest request, Minecraft minecraft) {
        Player localPlayer = minecraft.f_91074_;
        if (localPlayer == null) {
            return;
        }

        // Determine if this is a first-person sound
        boolean isLocal = request.hasSourceEntity() && request.sourceEntityId() == localPlayer.m_19879_();

        // Only the third-person branch fills this. The first-person branch returns before the null
        // check below.
        String soundEventId = null;
        // Set to LOCAL only on the first-person path, so third-person playback uses whatever mode
        // the request carried.
        FrontVoicePlaybackMode actualMode = request.playbackMode();
        // Looked up once and shared by the friend check, the third-person throttle and its
        // registration. It is null when the request has no source entity or the lookup yields
        // nothing.
        Entity sourceEntity = request.hasSourceEntity() ? minecraft.f_91073_.m_6815_(request.sourceEntityId()) : null;
        
        // Determine if this player is a friendly (same camp/team as local player)
        CampType effectiveCamp = request.campType();
        // The request's camp is replaced by a config voice pack when team detection is forced,
        // when the conquest camp is ignored, or when the gd656conquest mod is not loaded.
        // Otherwise the camp sent with the request is kept unchanged. A non-local source whose
        // entity could not be found counts as unfriendly and gets the enemy pack.
        if (Config.isClientDetectEnemyByVanillaTeam() || Config.isClientIgnoreConquestCamp()
                || !ModList.get().isLoaded("gd656conquest")) {
            // This player is a friend if:
            // 1. It's ourselves, OR
            // 2. They're on the same vanilla team as us
            boolean isFriendly = isLocal || (sourceEntity != null && sourceEntity.m_7307_(localPlayer));
            
            // Use friendly voice pack for teammates, enemy voice pack for opponents
            effectiveCamp = isFriendly 
                ? Config.getClientFriendlyVoicePack()
                : Config.getClientEnemyVoicePack();
        }

        if (isLocal) {
            // The throttle is checked before any resolution, so a suppressed cue costs no router
            // lookup.
            if (!AudioThrottleManager.shouldPlayFirstPerson(request.voiceCue())) {
                FrontVoiceClientDebugSink.info("Skipped first-person sound due to throttle");
                return;
            }
            // The result may list several ids that all play together. When it is empty, the
            // optional fallback adds at most one third-person id.
            List<String> localSoundEventIds = CueRouter.resolveFirstPersonLayers(request.voiceCue(), effectiveCamp);
            if (localSoundEventIds.isEmpty() && Config.isClientFallbackThirdPersonForLocal()) {
                String fallbackThirdPerson = CueRouter.resolveThirdPerson(request.voiceCue(), effectiveCamp);
                if (fallbackThirdPerson != null) {
                    localSoundEventIds = List.of(fallbackThirdPerson);
                }
            }
            actualMode = FrontVoicePlaybackMode.LOCAL;
            // Empty here means both the layered lookup and any fallback produced nothing.
            if (localSoundEventIds.isEmpty()) {
                FrontVoiceClientDebugSink.warn("Failed to resolve cue " + request.voiceCue() + " for camp " + effectiveCamp + " (isLocal: " + isLocal + ")");
                return;
            }
            // Only instances actually handed to the sound manager come back. If every layer fails,
            // the throttle records nothing for this cue.
            List<BaseFrontVoiceSound> playedSounds = playCueLayers(localSoundEventIds, actualMode, request, minecraft);
            if (!playedSounds.isEmpty()) {
                // BURNING registers the whole group of played layers. Every other cue registers
                // only the first played instance.
                if (request.voiceCue() == VoiceCue.BURNING) {
                    AudioThrottleManager.registerFirstPersonGroup(request.voiceCue(), playedSounds);
                } else {
                    AudioThrottleManager.registerFirstPerson(request.voiceCue(), playedSounds.get(0));
                }
            }
            return;
        } else {
            // Third-person sound
            double distanceToLocal = 0.0;
            // With no position, the throttle receives a distance of 0.0.
            if (request.position() != null) {
                distanceToLocal = localPlayer.m_20275_(request.position().f_82479_, request.position().f_82480_, request.position().f_82481_);
            }
            
            // sourceEntity may be null here and is passed on as is.
            if (!AudioThrottleManager.shouldPlayThirdPerson(sourceEntity, request.voiceCue(), distanceToLocal)) {
                FrontVoiceClientDebugSink.info("Skipped third-person sound due to throttle");
                return;
            }
            soundEventId = CueRouter.resolveThirdPerson(request.voiceCue(), effectiveCamp);
        }

        // Only the third-person branch can reach this check, because the first-person branch
        // always returns above.
        if (soundEventId == null) {
            FrontVoiceClientDebugSink.warn("Failed to resolve cue " + request.voiceCue() + " for camp " + effectiveCamp + " (isLocal: " + isLocal + ")");
            return;
        }

        // The request is rebuilt as a raw one carrying the resolved id, so playRaw validates and
        // dispatches it the same way as a raw request. Entity id, position, volume, pitch and
        // attenuation are copied unchanged.
        FrontVoicePlayRequest actualRequest = FrontVoicePlayRequest.raw(
            soundEventId,
            actualMode,
            request.sourceEntityId(),
            request.position(),
            request.volume(),
            request.pitch(),
            request.attenuationDistance()
        );
        
        BaseFrontVoiceSound playedSound = playRaw(actualRequest, minecraft);
        
        if (playedSound != null) {
            if (isLocal) {
                AudioThrottleManager.registerFirstPerson(request.voiceCue(), playedSound);
            } else {
                // Recomputed the same way as for the throttle check: from the request position, or
                // 0.0 when there is none.
                double soundDistance = 0.0;
                if (request.position() != null) {
                    soundDistance = localPlayer.m_20275_(request.position().f_82479_, request.position().f_82480_, request.position().f_82481_);
                }
                AudioThrottleManager.registerThirdPerson(sourceEntity, request.voiceCue(), soundDistance, playedSound);
            }
        }
    }

    /**
     * Plays each id as its own raw request, sharing the original request's entity, position,
     * volume, pitch and attenuation. Ids that fail validation or dispatch are dropped. The result
     * keeps input order but can be shorter than the input, or empty.
     */
    private static List<BaseFrontVoiceSound> playCueLayers(
        List<String> soundEventIds,
        FrontVoicePlaybackMode playbackMode,
        FrontVoicePlayRequest request,
        Minecraft minecraft
    ) {
        List<BaseFrontVoiceSound> playedSounds = new ArrayList<>();
        for (String soundEventId : soundEventIds) {
            BaseFrontVoiceSound playedSound = playRaw(FrontVoicePlayRequest.raw(
                soundEventId,
                playbackMode,
                request.sourceEntityId(),
                request.position(),
                request.volume(),
                request.pitch(),
                request.attenuationDistance()
            ), minecraft);
            if (playedSound != null) {
                playedSounds.add(playedSound);
            }
        }
        return playedSounds;
    }

    /**
     * Shared playback step for raw requests and resolved cue ids. It returns null when the sound
     * manager is absent, the id does not resolve, or its namespace is unsupported. Otherwise it
     * returns the result of the mode-specific method, which can itself be null.
     */
    private static BaseFrontVoiceSound playRaw(FrontVoicePlayRequest request, Minecraft minecraft) {
        SoundManager soundManager = minecraft.m_91106_();
        if (soundManager == null) {
            return null;
        }
        ResourceLocation soundId = FrontVoiceSoundIds.resolve(request.soundEventId());
        if (soundId == null) {
            FrontVoiceClientDebugSink.warn("Invalid sound event id: " + request.soundEventId());
            return null;
        }
        String manifestEventId = FrontVoiceSoundIds.toManifestEventId(request.soundEventId());
        if (manifestEventId == null) {
            FrontVoiceClientDebugSink.warn("Sound event uses unsupported namespace: " + request.soundEventId());
            return null;
        }
        // A sound missing from the manifest only produces a warning and still goes on to play.
        if (!FrontVoiceAudioManifest.get().contains(manifestEventId)) {
            FrontVoiceClientDebugSink.warn("Sound event not present in imported manifest: " + soundId);
        }
        return switch (request.playbackMode()) {
            case LOCAL -> playLocal(soundManager, soundId, request.volume(), request.pitch());
            case POSITION -> playAtPosition(soundManager, soundId, request.position(), request.volume(), request.pitch(), request.attenuationDistance());
            case ENTITY -> playForEntity(soundManager, soundId, request.sourceEntityId(), request.position(), request.volume(), request.pitch(), request.attenuationDistance());
        };
    }

    /**
     * Volume is the request volume times the master and first-person multipliers, each clamped at
     * zero. Example: 0.8 with master 0.5 and first-person 1.0 gives 0.8 × 0.5 = 0.4.
     */
    private static BaseFrontVoiceSound playLocal(SoundManager soundManager, ResourceLocation soundId, float volume, float pitch) {
        float scaledVolume = scaleVolume(volume, Config.getClientMasterVolume() * Config.getClientFirstPersonVolume());
        FrontVoiceClientDebugSink.info("Play local sound=" + soundId + " volume=" + scaledVolume + " pitch=" + pitch);
        return playResolved(soundManager, new LocalSound(soundId, scaledVolume, pitch));
    }

    /**
     * Requires a position. Uses the third-person multiplier, and the attenuation distance is
     * capped by config.
     */
    private static BaseFrontVoiceSound playAtPosition(SoundManager soundManager, ResourceLocation soundId, Vec3 position, float volume, float pitch, float attenuationDistance) {
        if (position == null) {
            FrontVoiceClientDebugSink.warn("Position playback skipped because position is missing for " + soundId);
            return null;
        }
        float scaledVolume = scaleVolume(volume, Config.getClientMasterVolume() * Config.getClientThirdPersonVolume());
        float resolvedDistance = resolveDistance(attenuationDistance);
        FrontVoiceClientDebugSink.info("Play positioned sound=" + soundId + " pos=" + position + " volume=" + scaledVolume + " pitch=" + pitch + " dist=" + resolvedDistance);
        return playResolved(soundManager, new PositionedSound(soundId, position, scaledVolume, pitch, resolvedDistance));
    }

    /**
     * Uses an entity-following sound when the id yields an entity in the level. Otherwise it falls
     * back to a fixed sound at the request position, and otherwise plays nothing. A negative id
     * skips the lookup. Returns null when there is no level.
     */
    private static BaseFrontVoiceSound playForEntity(SoundManager soundManager, ResourceLocation soundId, int sourceEntityId, Vec3 fallbackPosition, float volume, float pitch, float attenuationDistance) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null) {
            return null;
        }
        Entity sourceEntity = sourceEntityId >= 0 ? level.m_6815_(sourceEntityId) : null;
        float scaledVolume = scaleVolume(volume, Config.getClientMasterVolume() * Config.getClientThirdPersonVolume());
        float resolvedDistance = resolveDistance(attenuationDistance);
        if (sourceEntity != null) {
            FrontVoiceClientDebugSink.info("Play entity-tracking sound=" + soundId + " entity=" + sourceEntity.m_19879_() + " volume=" + scaledVolume + " pitch=" + pitch);
            return playResolved(soundManager, new EntityTrackingSound(soundId, sourceEntity, scaledVolume, pitch, resolvedDistance));
        }
        if (fallbackPosition != null) {
            FrontVoiceClientDebugSink.warn("Source entity missing, fallback to position playback for " + soundId);
            return playResolved(soundManager, new PositionedSound(soundId, fallbackPosition, scaledVolume, pitch, resolvedDistance));
        }
        FrontVoiceClientDebugSink.warn("Entity playback skipped because source entity and fallback position are both missing for " + soundId);
        return null;
    }

    /**
     * Logs first, then submits. The instance is returned even when the log step warned that it did
     * not resolve, so callers still register it with the throttle.
     */
    private static BaseFrontVoiceSound playResolved(SoundManager soundManager, BaseFrontVoiceSound soundInstance) {
        logResolution(soundManager, soundInstance);
        soundManager.m_120367_(soundInstance);
        return soundInstance;
    }

    /**
     * Each factor is clamped at zero before multiplying, so the product is never negative.
     * Examples: -1 × 2 gives 0, and 0.5 × 2 gives 1.0.
     */
    private static float scaleVolume(float requestedVolume, float multiplier) {
        return Math.max(0.0F, requestedVolume) * Math.max(0.0F, multiplier);
    }

    /**
     * A zero or negative distance means the config maximum, and positive values are capped at it.
     * With a maximum of 64: 0 becomes 64, 32 stays 32, and 100 becomes 64.
     */
    private static float resolveDistance(float requestedDistance) {
        float boundedRequestedDistance = requestedDistance <= 0.0F ? Config.getClientMaxThirdPersonDistance() : requestedDistance;
        return Math.min(Config.getClientMaxThirdPersonDistance(), boundedRequestedDistance);
    }

    /**
     * Linear fade from the full base volume at the local player to zero at attenuationDistance,
     * measured to the sound's stored coordinates. Example: base 1.0, distance 16, range 64 gives 1
     * - 16/64 = 0.75. With no local player the base volume is returned unscaled.
     */
    private static float computeDistanceAttenuatedVolume(float baseVolume, float x, float y, float z, float attenuationDistance) {
        Minecraft minecraft = Minecraft.m_91087_();
        Player localPlayer = minecraft.f_91074_;
        if (localPlayer == null) {
            return baseVolume;
        }
        double dx = localPlayer.m_20185_() - x;
        double dy = localPlayer.m_20188_() - y;
        double dz = localPlayer.m_20189_() - z;
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        // At or beyond the range the result is exactly zero.
        if (distance >= attenuationDistance) {
            return 0.0F;
        }
        double ratio = Math.max(0.0D, 1.0D - (distance / attenuationDistance));
        return (float) (baseVolume * ratio);
    }

    /**
     * Diagnostics only; it never stops playback. It fetches the WeighedSoundEvents for the
     * instance from the sound manager. It warns when that result is null or its weight is not
     * positive, and otherwise logs the weight and the player's volume option for the sound's
     * category.
     */
    private static void logResolution(SoundManager soundManager, AbstractSoundInstance soundInstance) {
        WeighedSoundEvents weighedSoundEvents = soundInstance.m_6775_(soundManager);
        if (weighedSoundEvents == null || weighedSoundEvents.m_7789_() <= 0) {
            FrontVoiceClientDebugSink.warn("Sound resolve failed for " + soundInstance.m_7904_() + " source=" + soundInstance.m_8070_());
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        float categoryVolume = minecraft.f_91066_.m_92147_(soundInstance.m_8070_());
        FrontVoiceClientDebugSink.info("Resolved sound " + soundInstance.m_7904_() + " source=" + soundInstance.m_8070_() + " weight=" + weighedSoundEvents.m_7789_() + " categoryVolume=" + categoryVolume);
    }

    /**
     * Base type for every instance this class creates. The constructor clamps volume at zero and
     * pitch at 0.01, sets the built-in attenuation to NONE and keeps a separate fade distance of
     * at least 1. The volume override uses that distance for the linear fade. The stopped flag
     * starts false, and only stopSound sets it.
     */
    private static abstract class BaseFrontVoiceSound extends AbstractSoundInstance implements TickableSoundInstance {
        protected final float baseVolume;
        protected final float attenuationDistance;
        private boolean stopped;

        protected BaseFrontVoiceSound(ResourceLocation soundId, SoundSource soundSource, float volume, float pitch, float attenuationDistance) {
            super(soundId, soundSource, RandomSource.m_216327_());
            this.baseVolume = Math.max(0.0F, volume);
            this.f_119573_ = this.baseVolume;
            this.f_119574_ = Math.max(0.01F, pitch);
            this.f_119578_ = false;
            this.f_119579_ = 0;
            this.f_119580_ = SoundInstance.Attenuation.NONE;
            this.attenuationDistance = Math.max(1.0F, attenuationDistance);
        }

        /**
         * Reports the stopped flag, which is never reset once set.
         */
        @Override
        public boolean m_7801_() {
            return this.stopped;
        }

        protected final void stopSound() {
            this.stopped = true;
        }

        /**
         * Recomputed on each call from the instance's current coordinates, so a sound whose
         * coordinates are updated fades with them.
         */
        @Override
        public float m_7769_() {
            return computeDistanceAttenuatedVolume(this.baseVolume, (float) this.f_119575_, (float) this.f_119576_, (float) this.f_119577_, this.attenuationDistance);
        }
    }

    /**
     * Non-positional sound. It sets the flag to true where the other two subclasses set it to
     * false, leaves its per-tick override empty, and its volume override returns the clamped base
     * volume with no distance fade.
     */
    private static final class LocalSound extends BaseFrontVoiceSound {
        private LocalSound(ResourceLocation soundId, float volume, float pitch) {
            super(soundId, SoundSource.PLAYERS, volume, pitch, 1.0F);
            this.f_119582_ = true;
        }

        @Override
        public void m_7788_() {
        }

        @Override
        public float m_7769_() {
            return this.baseVolume;
        }
    }

    /**
     * Coordinates are copied once from the Vec3, and its per-tick override leaves them unchanged,
     * so its fade changes only as the listener moves.
     */
    private static final class PositionedSound extends BaseFrontVoiceSound {
        private PositionedSound(ResourceLocation soundId, Vec3 position, float volume, float pitch, float attenuationDistance) {
            super(soundId, SoundSource.PLAYERS, volume, pitch, attenuationDistance);
            this.f_119582_ = false;
            this.f_119575_ = position.f_82479_;
            this.f_119576_ = position.f_82480_;
            this.f_119577_ = position.f_82481_;
        }

        @Override
        public void m_7788_() {
        }
    }

    /**
     * Keeps the entity id rather than the entity and starts at the entity's coordinates at
     * creation.
     */
    private static final class EntityTrackingSound extends BaseFrontVoiceSound {
        private final int sourceEntityId;

        private EntityTrackingSound(ResourceLocation soundId, Entity sourceEntity, float volume, float pitch, float attenuationDistance) {
            super(soundId, SoundSource.PLAYERS, volume, pitch, attenuationDistance);
            this.f_119582_ = false;
            this.sourceEntityId = sourceEntity.m_19879_();
            this.f_119575_ = sourceEntity.m_20185_();
            this.f_119576_ = sourceEntity.m_20188_();
            this.f_119577_ = sourceEntity.m_20189_();
        }

        /**
         * Looks the entity up again on each call. It stops the sound when the level is gone, the
         * id yields no entity, or the entity's boolean check is true. Otherwise it copies the
         * entity's coordinates so the distance fade follows the entity.
         */
        @Override
        public void m_7788_() {
            Minecraft minecraft = Minecraft.m_91087_();
            ClientLevel level = minecraft.f_91073_;
            if (level == null) {
                stopSound();
                return;
            }
            Entity sourceEntity = level.m_6815_(this.sourceEntityId);
            if (sourceEntity == null || sourceEntity.m_213877_()) {
                stopSound();
                return;
            }
            this.f_119575_ = sourceEntity.m_20185_();
            this.f_119576_ = sourceEntity.m_20188_();
            this.f_119577_ = sourceEntity.m_20189_();
        }
    }
}
