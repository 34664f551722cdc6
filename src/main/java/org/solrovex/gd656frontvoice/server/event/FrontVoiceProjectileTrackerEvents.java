/*
 * Warns players when a sniper or RPG shot passes close to them. Bullet entities that join a server
 * level go into the runtime's trackedProjectiles map with their start position and shooter. At the
 * end of each server tick every track is advanced, and the segment it moved along since the last
 * tick is tested against the boxes of players hostile to the shooter. The projectile's class and
 * shooter id are stored on the track once found, and per-target cooldown maps stop repeated passes
 * from replaying cues. The same tick then runs the supply box service and prunes expired runtime
 * state.
 */
package org.solrovex.gd656frontvoice.server.event;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;
import org.solrovex.gd656frontvoice.server.compat.TaczCompat;
import org.solrovex.gd656frontvoice.server.item.SupplyBoxService;

public final class FrontVoiceProjectileTrackerEvents {

    private final FrontVoiceServerRuntime runtime;

    public FrontVoiceProjectileTrackerEvents(FrontVoiceServerRuntime runtime) {
        this.runtime = runtime;
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Runs once per server tick in the END phase. Projectiles are advanced before the supply
        // box tick and the pruning.
        if (event.phase != TickEvent.Phase.END || event.getServer() == null) {
            return;
        }

        long gameTick = event.getServer().m_129921_();
        tickTrackedProjectiles(gameTick);
        SupplyBoxService.tick(event.getServer(), gameTick);
        runtime.pruneExpiredState(gameTick);
    }

    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        // Levels for which m_5776_() is true are ignored, and the ServerLevel cast below is
        // reached only after this check.
        if (event == null || event.getLevel().m_5776_()) {
            return;
        }

        Entity entity = event.getEntity();
        if (!TaczCompat.isTaczBulletEntity(entity)) {
            return;
        }

        ServerLevel level = (ServerLevel) event.getLevel();
        // The owner lookup can fail when the bullet spawns, so matching against recent shots is
        // the fallback. A shooter that is still null is stored as a null id and retried later in
        // resolveTrackedProjectileShooter.
        ServerPlayer shooter = TaczCompat.resolveBulletOwner(entity);
        if (shooter == null) {
            shooter = runtime.matchRecentShotShooter(level, entity);
        }

        FrontVoiceServerRuntime.TrackedProjectile track = new FrontVoiceServerRuntime.TrackedProjectile(
                entity,
                entity.m_20182_(),
                shooter == null ? null : shooter.m_20148_()
        );
        // Tracks are keyed by the projectile's own UUID.
        runtime.trackedProjectiles.put(entity.m_20148_(), track);
        FrontVoiceServerRuntime.ProjectileCueType cueType = resolveProjectileCueType(track, entity);
        // Sniper and RPG shots have their first step checked at once, from the spawn position to
        // the point derived ahead of it, so nearby targets are covered before the first tick
        // update.
        if (cueType == FrontVoiceServerRuntime.ProjectileCueType.SNIPER
                || cueType == FrontVoiceServerRuntime.ProjectileCueType.RPG) {
            handleTrackedProjectileNearPass(
                    track,
                    cueType,
                    entity.m_20182_(),
                    entity.m_20182_().m_82549_(entity.m_20184_()),
                    level.m_7654_().m_129921_()
            );
        }
    }

    private void tickTrackedProjectiles(long gameTick) {
        // removeIf removes entries during iteration; returning true drops that track.
        runtime.trackedProjectiles.entrySet().removeIf(entry -> {
            FrontVoiceServerRuntime.TrackedProjectile track = entry.getValue();
            Entity projectile = track.projectile();
            // A track is removed when its projectile is null, fails m_6084_(), or sits in a level
            // for which m_5776_() is true.
            if (projectile == null || !projectile.m_6084_() || projectile.m_9236_().m_5776_()) {
                return true;
            }

            FrontVoiceServerRuntime.ProjectileCueType cueType = resolveProjectileCueType(track, projectile);
            if (cueType == FrontVoiceServerRuntime.ProjectileCueType.NONE) {
                // NONE is never cached, so an unclassed projectile is probed again each tick. Once
                // its count passes 5 the track is dropped.
                track.incrementProbeTicks();
                return track.probeTicks() > 5;
            }

            Vec3 previousPosition = track.lastPosition();
            Vec3 currentPosition = projectile.m_20182_();
            // The segment runs from last tick's position to the current one, and only then is the
            // stored position moved. Updating it first would shrink the segment to a point.
            handleTrackedProjectileNearPass(track, cueType, previousPosition, currentPosition, gameTick);
            track.setLastPosition(currentPosition);
            return false;
        });
    }

    private FrontVoiceServerRuntime.ProjectileCueType resolveProjectileCueType(
            FrontVoiceServerRuntime.TrackedProjectile track,
            Entity projectile
    ) {
        FrontVoiceServerRuntime.ProjectileCueType cachedType = track.cueType();
        // A found type is cached in the track; a projectile not yet classed stays UNKNOWN, so the
        // probe ticks try again.
        if (cachedType != FrontVoiceServerRuntime.ProjectileCueType.UNKNOWN) {
            return cachedType;
        }

        // The bullet entity is checked before the shooter's held item. The fallback reads
        // shooter.m_21205_() as it is now, which can differ from the item that fired.
        FrontVoiceServerRuntime.ProjectileCueType resolvedType = FrontVoiceServerRuntime.ProjectileCueType.NONE;
        if (TaczCompat.isSniperBulletEntity(projectile)) {
            resolvedType = FrontVoiceServerRuntime.ProjectileCueType.SNIPER;
        } else if (TaczCompat.isRpgBulletEntity(projectile)) {
            resolvedType = FrontVoiceServerRuntime.ProjectileCueType.RPG;
        } else {
            ServerPlayer shooter = resolveTrackedProjectileShooter(track);
            if (shooter != null) {
                if (TaczCompat.isSniperGun(shooter.m_21205_())) {
                    resolvedType = FrontVoiceServerRuntime.ProjectileCueType.SNIPER;
                } else if (TaczCompat.isRpgGun(shooter.m_21205_())) {
                    resolvedType = FrontVoiceServerRuntime.ProjectileCueType.RPG;
                }
            }
        }

        // Only a found type is stored, so NONE leaves the track open to reclassification.
        if (resolvedType != FrontVoiceServerRuntime.ProjectileCueType.NONE) {
            track.setCueType(resolvedType);
        }
        return resolvedType;
    }

    private void handleTrackedProjectileNearPass(
            FrontVoiceServerRuntime.TrackedProjectile track,
            FrontVoiceServerRuntime.ProjectileCueType cueType,
            Vec3 from,
            Vec3 to,
            long gameTick
    ) {
        if (cueType == null || cueType == FrontVoiceServerRuntime.ProjectileCueType.NONE || from == null || to == null) {
            return;
        }

        Entity projectile = track.projectile();
        if (!(projectile != null && projectile.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        ServerPlayer shooter = resolveTrackedProjectileShooter(track);
        // No cue without a resolvable shooter, because hostility is judged against that shooter.
        if (shooter == null || shooter.f_8924_ == null || shooter.m_5833_()) {
            return;
        }

        // RPG shots use the near-pass radius and sniper shots use the corridor radius.
        double radius = cueType == FrontVoiceServerRuntime.ProjectileCueType.RPG
                ? FrontVoiceServerRuntime.RPG_NEARPASS_RADIUS
                : FrontVoiceServerRuntime.SNIPER_CORRIDOR_RADIUS;
        // Coarse phase: a box spanning the segment, inflated by the radius. Candidates must pass
        // m_6084_() and fail m_5833_().
        AABB scanBox = new AABB(from, to).m_82400_(radius);
        for (ServerPlayer target : level.m_6443_(
                ServerPlayer.class,
                scanBox,
                candidate -> candidate.m_6084_() && !candidate.m_5833_()
        )) {
            if (!runtime.isHostilePlayer(target, shooter)) {
                continue;
            }

            // Precise phase: the segment must actually cross the target's box inflated by the same
            // radius.
            if (!FrontVoiceServerRuntime.segmentIntersectsInflatedBox(from, to, target.m_20191_(), radius)) {
                continue;
            }

            if (cueType == FrontVoiceServerRuntime.ProjectileCueType.RPG) {
                tryPlayRpgCue(target, gameTick);
            } else if (cueType == FrontVoiceServerRuntime.ProjectileCueType.SNIPER) {
                tryPlaySniperCue(target, gameTick);
            }
        }
    }

    private ServerPlayer resolveTrackedProjectileShooter(FrontVoiceServerRuntime.TrackedProjectile track) {
        Entity projectile = track.projectile();
        if (!(projectile != null && projectile.m_9236_() instanceof ServerLevel level)) {
            return null;
        }

        UUID shooterId = track.shooterId();
        if (shooterId != null) {
            // The stored id is looked up in the server's player list on every call. If no player
            // is found, ownership is resolved again and the stored id is replaced.
            ServerPlayer cachedShooter = level.m_7654_().m_6846_().m_11259_(shooterId);
            if (cachedShooter != null) {
                return cachedShooter;
            }
        }

        ServerPlayer resolvedShooter = TaczCompat.resolveBulletOwner(projectile);
        if (resolvedShooter == null) {
            resolvedShooter = runtime.matchRecentShotShooter(level, projectile);
        }
        if (resolvedShooter != null) {
            track.setShooterId(resolvedShooter.m_20148_());
        }
        return resolvedShooter;
    }

    private void tryPlaySniperCue(ServerPlayer target, long gameTick) {
        // Per-target cooldown; the halved minimum default lets the first cue through without
        // overflow.
        long lastTick = runtime.lastSniperCueTick.getOrDefault(target.m_20148_(), Long.MIN_VALUE / 2);
        if (gameTick - lastTick < FrontVoiceServerRuntime.SNIPER_COOLDOWN_TICKS) {
            return;
        }

        runtime.lastSniperCueTick.put(target.m_20148_(), gameTick);
        FrontVoiceCueEmitter.emitCue(target, VoiceCue.SNIPER_ALERT);
    }

    private void tryPlayRpgCue(ServerPlayer target, long gameTick) {
        // The same cooldown scheme as the sniper cue, with its own map and length.
        long lastTick = runtime.lastRpgCueTick.getOrDefault(target.m_20148_(), Long.MIN_VALUE / 2);
        if (gameTick - lastTick < FrontVoiceServerRuntime.RPG_COOLDOWN_TICKS) {
            return;
        }

        runtime.lastRpgCueTick.put(target.m_20148_(), gameTick);
        FrontVoiceCueEmitter.emitCue(target, VoiceCue.RPG_ALERT);
    }
}
