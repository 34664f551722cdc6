/*
 * Keeps the server-side state that decides when voice cues fire, as sets and maps keyed by player
 * UUID, plus the tick and distance limits used to gate them. Other code in the package adds the
 * entries. This class prunes time-limited entries in pruneExpiredState and drops a player's
 * entries in clearPlayerTracking. It also decides whether two players count as hostile or allied,
 * links a fired projectile back to a recent shot by gun id, time and distance, and offers box and
 * corridor tests for shots passing near players. All collections are plain HashMap and HashSet
 * with no locking, so access is expected to stay on one thread.
 */
package org.solrovex.gd656frontvoice.server.event;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.solrovex.gd656frontvoice.server.compat.GdcqCompat;
import org.solrovex.gd656frontvoice.server.compat.LrCompat;

public final class FrontVoiceServerRuntime {

    /**
     * Tick values are compared against differences between game tick counts. The constants are
     * package-private so sibling classes in the package can read them.
     */
    static final long HEAVY_HURT_COOLDOWN_TICKS = 200L;
    static final long EXPLOSION_CLOSE_COOLDOWN_TICKS = 20L;
    static final long EMPTY_AMMO_RECHECK_TICKS = 20L;
    static final long HELD_GUN_IDLE_RECHECK_TICKS = 60L;
    static final int GRENADE_ALERT_SCAN_INTERVAL_TICKS = 5;
    static final double GRENADE_ALERT_RADIUS = 5.0D;
    static final float LOW_HEALTH_PANIC_THRESHOLD = 5.0F;
    static final long RELOADING_COOLDOWN_TICKS = 20L;
    static final double SUPPRESSION_CORRIDOR_LENGTH = 24.0D;
    static final double SUPPRESSION_CORRIDOR_RADIUS = 1.6D;
    static final long SUPPRESSION_WINDOW_TICKS = 20L;
    static final int SUPPRESSION_TRIGGER_STACKS = 6;
    static final int SUPPRESSING_HOSTILE_TRIGGER_STACKS = 9;
    static final long SUPPRESSED_COOLDOWN_TICKS = 80L;
    static final long SUPPRESSING_HOSTILE_COOLDOWN_TICKS = 80L;
    static final double SNIPER_CORRIDOR_RADIUS = 5.0D;
    static final double RPG_NEARPASS_RADIUS = 10.0D;
    static final long SNIPER_COOLDOWN_TICKS = 60L;
    static final long RPG_COOLDOWN_TICKS = 60L;
    static final long AGGRESSIVE_CUE_SEPARATION_TICKS = 20L;
    /**
     * A shot recorded at tick 100 can still be matched at tick 104; at tick 105 the difference is
     * 5, which is above 4, so it is rejected.
     */
    static final long RECENT_SHOT_ASSOCIATION_TICKS = 4L;
    /**
     * Compared as a squared distance, so the real limit is 8 * 8 = 64.
     */
    static final double RECENT_SHOT_ASSOCIATION_DISTANCE = 8.0D;
    static final long RECENT_HEADSHOT_MARKER_TICKS = 10L;
    static final long RECENT_HANDLED_KILL_TICKS = 10L;
    static final double FRIENDLY_FIRE_RADIUS = 2.0D;
    static final long FRIENDLY_FIRE_COOLDOWN_TICKS = 80L;

    /**
     * Built from the namespace "lrtactical" and the path "flammable".
     */
    static final ResourceLocation LR_FLAMMABLE_EFFECT_ID =
            ResourceLocation.fromNamespaceAndPath("lrtactical", "flammable");

    /**
     * Each set records whether a player is currently in a state, so a state is either on or off
     * per player.
     */
    final Set<UUID> burningPlayers = new HashSet<>();
    final Set<UUID> ammoEmptyPlayers = new HashSet<>();
    final Set<UUID> grenadeAlertPlayers = new HashSet<>();
    final Set<UUID> lowHealthPlayers = new HashSet<>();
    final Set<UUID> grenadePreparingPlayers = new HashSet<>();
    final Set<UUID> c4PreparingPlayers = new HashSet<>();
    final Map<UUID, Integer> c4PreparedSlot = new HashMap<>();
    final Map<UUID, LrCompat.ThrowableCueKind> preparingThrowableKinds = new HashMap<>();

    /**
     * Each map stores the tick at which a player last got a given cue, so cooldown checks can
     * subtract it from the current tick.
     */
    final Map<UUID, Long> lastHeavyHurtCueTick = new HashMap<>();
    final Map<UUID, Long> lastExplosionCloseCueTick = new HashMap<>();
    final Map<UUID, Long> lastHigherPriorityDamageCueTick = new HashMap<>();
    final Map<UUID, Long> lastReloadCueTick = new HashMap<>();

    /**
     * The record is immutable, so any change to a player's state means putting a new record in the
     * map.
     */
    final Map<UUID, AmmoWatchState> ammoWatchStates = new HashMap<>();
    final Map<UUID, Long> lastSuppressedCueTick = new HashMap<>();
    final Map<UUID, Long> lastSuppressingHostileCueTick = new HashMap<>();
    final Map<UUID, Long> lastSniperCueTick = new HashMap<>();
    final Map<UUID, Long> lastRpgCueTick = new HashMap<>();
    final Map<UUID, Long> lastGunEventTick = new HashMap<>();
    final Map<UUID, Long> lastAggressiveCueTick = new HashMap<>();

    final Map<UUID, SuppressionState> suppressionStates = new HashMap<>();
    final Map<UUID, TrackedProjectile> trackedProjectiles = new HashMap<>();
    /**
     * Keyed by UUID, so each key holds one shot and a newer put replaces the older one.
     */
    final Map<UUID, RecentShot> recentShots = new HashMap<>();
    final Map<UUID, HeadshotMarker> recentHeadshotVictims = new HashMap<>();
    final Map<UUID, Long> recentlyHandledKillVictims = new HashMap<>();
    final Map<UUID, Long> lastFriendlyFireCueTick = new HashMap<>();

    record AmmoWatchState(long gunSignature, long nextCheckTick) {
    }

    /**
     * Counts shots within one window that begins at windowStartTick. Once the window expires,
     * pruneExpiredState removes the whole state, so the next shot has to start a new window.
     */
    static final class SuppressionState {
        private long windowStartTick;
        private int stacks;
        private boolean allMachineGun;

        SuppressionState(long windowStartTick, int stacks, boolean allMachineGun) {
            this.windowStartTick = windowStartTick;
            this.stacks = stacks;
            this.allMachineGun = allMachineGun;
        }

        long windowStartTick() {
            return this.windowStartTick;
        }

        int stacks() {
            return this.stacks;
        }

        boolean allMachineGun() {
            return this.allMachineGun;
        }

        /**
         * The &= makes allMachineGun sticky-false: if the state starts true and one
         * non-machine-gun source is counted, true & false gives false for the rest of the window.
         */
        void incrementStacks(boolean machineGunSource) {
            this.stacks++;
            this.allMachineGun &= machineGunSource;
        }
    }

    /**
     * UNKNOWN is the starting value for every TrackedProjectile until a type is set.
     */
    enum ProjectileCueType {
        UNKNOWN,
        SNIPER,
        RPG,
        NONE
    }

    /**
     * Mutable per-projectile record; lastPosition and probeTicks are updated through the setters
     * and the increment method as the projectile is followed.
     */
    static final class TrackedProjectile {
        private final Entity projectile;
        private Vec3 lastPosition;
        private UUID shooterId;
        private int probeTicks;
        private ProjectileCueType cueType;

        TrackedProjectile(Entity projectile, Vec3 lastPosition, UUID shooterId) {
            this.projectile = projectile;
            this.lastPosition = lastPosition;
            this.shooterId = shooterId;
            this.cueType = ProjectileCueType.UNKNOWN;
        }

        Entity projectile() {
            return this.projectile;
        }

        Vec3 lastPosition() {
            return this.lastPosition;
        }

        void setLastPosition(Vec3 lastPosition) {
            this.lastPosition = lastPosition;
        }

        UUID shooterId() {
            return this.shooterId;
        }

        void setShooterId(UUID shooterId) {
            this.shooterId = shooterId;
        }

        int probeTicks() {
            return this.probeTicks;
        }

        void incrementProbeTicks() {
            this.probeTicks++;
        }

        ProjectileCueType cueType() {
            return this.cueType;
        }

        /**
         * Maps null to UNKNOWN, so cueType() never returns null.
         */
        void setCueType(ProjectileCueType cueType) {
            this.cueType = cueType == null ? ProjectileCueType.UNKNOWN : cueType;
        }
    }

    /**
     * The level is matched by reference in matchRecentShotShooter, so a shot only matches
     * projectiles in that same level object.
     */
    record RecentShot(
            UUID shooterId,
            ServerLevel level,
            ResourceLocation gunId,
            Vec3 origin,
            long tick
    ) {
    }

    record HeadshotMarker(UUID attackerId, long tick) {
    }

    /**
     * Returns true if target is hostile to source: both are distinct, non-spectating players
     * that are neither allied by team nor in the same GDCQ camp.
     */
    boolean isHostilePlayer(ServerPlayer target, ServerPlayer source) {
        // The reference check catches the same object; the UUID-based equality check on the next
        // line also catches two different objects for the same player.
        if (target == null || source == null || target == source) return false;
        if (target.m_20148_().equals(source.m_20148_())) return false;
        if (target.m_5833_() || source.m_5833_()) return false;
        // Both directions are checked, so a one-sided alliance already rules out hostility.
        if (target.m_7307_(source) || source.m_7307_(target)) return false;
        // If GDCQ identifies them as same camp, treat as allied
        if (GdcqCompat.isSameCamp(target, source)) return false;
        return true;
    }

    /**
     * Repeats the guards that isHostilePlayer opens with. Those guards make isHostilePlayer return
     * false, so negating it alone would report null, self and excluded players as allied.
     */
    boolean isAlliedPlayer(ServerPlayer target, ServerPlayer source) {
        if (target == null || source == null || target == source) return false;
        if (target.m_20148_().equals(source.m_20148_())) return false;
        if (target.m_5833_() || source.m_5833_()) return false;
        return !isHostilePlayer(target, source);
    }

    /**
     * A null id returns early. recentlyHandledKillVictims and trackedProjectiles are left
     * untouched here.
     */
    void clearPlayerTracking(UUID playerId) {
        if (playerId == null) return;
        burningPlayers.remove(playerId);
        ammoEmptyPlayers.remove(playerId);
        grenadeAlertPlayers.remove(playerId);
        lowHealthPlayers.remove(playerId);
        grenadePreparingPlayers.remove(playerId);
        c4PreparingPlayers.remove(playerId);
        c4PreparedSlot.remove(playerId);
        preparingThrowableKinds.remove(playerId);

        lastHeavyHurtCueTick.remove(playerId);
        lastExplosionCloseCueTick.remove(playerId);
        lastHigherPriorityDamageCueTick.remove(playerId);
        lastReloadCueTick.remove(playerId);

        lastSuppressedCueTick.remove(playerId);
        lastSuppressingHostileCueTick.remove(playerId);
        lastSniperCueTick.remove(playerId);
        lastRpgCueTick.remove(playerId);
        lastGunEventTick.remove(playerId);
        lastAggressiveCueTick.remove(playerId);

        ammoWatchStates.remove(playerId);
        suppressionStates.remove(playerId);
        recentShots.remove(playerId);
        recentHeadshotVictims.remove(playerId);
        // recentlyHandledKillVictims expires in pruneExpiredState only: the victim's death clears its
        // tracking between the death fallback and the kill event, which must still see the kill as handled.
        lastFriendlyFireCueTick.remove(playerId);
    }

    /**
     * The suppression window uses >=, so a window starting at tick 100 is removed at tick 120. The
     * other maps use >, so a shot from tick 100 survives through tick 104 and goes at 105.
     */
    void pruneExpiredState(long gameTick) {
        suppressionStates.entrySet().removeIf(entry -> gameTick - entry.getValue().windowStartTick() >= SUPPRESSION_WINDOW_TICKS);
        recentShots.entrySet().removeIf(entry -> gameTick - entry.getValue().tick() > RECENT_SHOT_ASSOCIATION_TICKS);
        recentHeadshotVictims.entrySet().removeIf(entry -> gameTick - entry.getValue().tick() > RECENT_HEADSHOT_MARKER_TICKS);
        recentlyHandledKillVictims.entrySet().removeIf(entry -> gameTick - entry.getValue() > RECENT_HANDLED_KILL_TICKS);
    }

    /**
     * Returns null unless the projectile reports a gun id and some shot in the same level passes
     * the age, gun id and distance checks. The nearest passing shot's shooter UUID is then looked
     * up as a ServerPlayer, which can also be null.
     */
    ServerPlayer matchRecentShotShooter(ServerLevel level, Entity projectile) {
        if (level == null || projectile == null) return null;
        ResourceLocation projectileGunId = projectileGunId(projectile);
        if (projectileGunId == null) return null;

        long gameTick = level.m_7654_().m_129921_();
        RecentShot bestMatch = null;
        double bestDistanceSq = Double.MAX_VALUE;

        for (RecentShot shot : recentShots.values()) {
            if (shot == null || shot.level() != level) continue;
            // Repeats the pruning age rule, so a shot that has not been pruned yet is still
            // rejected once it is older than 4 ticks.
            if (gameTick - shot.tick() > RECENT_SHOT_ASSOCIATION_TICKS) continue;
            if (!projectileGunId.equals(shot.gunId())) continue;

            double distanceSq = shot.origin().m_82557_(projectile.m_20182_());
            if (distanceSq > RECENT_SHOT_ASSOCIATION_DISTANCE * RECENT_SHOT_ASSOCIATION_DISTANCE) continue;
            // Strict <, so when two distances tie the first shot met wins, and HashMap iteration
            // order does not define which one that is.
            if (distanceSq < bestDistanceSq) {
                bestDistanceSq = distanceSq;
                bestMatch = shot;
            }
        }

        if (bestMatch == null) return null;
        return level.m_7654_().m_6846_().m_11259_(bestMatch.shooterId());
    }

    /**
     * Looks up a public no-argument getGunId on the projectile's runtime class by reflection. A
     * missing method, a thrown exception or a result that is not a ResourceLocation all yield
     * null.
     */
    ResourceLocation projectileGunId(Entity projectile) {
        if (projectile == null) return null;
        try {
            Object result = projectile.getClass().getMethod("getGunId").invoke(projectile);
            return result instanceof ResourceLocation resourceLocation ? resourceLocation : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Same reflective call, but turned into text. A null result becomes the string "null", and any
     * failure becomes "unknown".
     */
    String safeGunId(Entity projectile) {
        if (projectile == null) return "unknown";
        try {
            Object result = projectile.getClass().getMethod("getGunId").invoke(projectile);
            return String.valueOf(result);
        } catch (Throwable ignored) {
            return "unknown";
        }
    }

    /**
     * Rough box around the whole corridor: it spans origin to corridorEnd and is widened by
     * radius, 4.0 and radius, which is looser than the exact test in isInsideFireCorridor.
     */
    static AABB corridorBounds(Vec3 origin, Vec3 direction, double length, double radius) {
        Vec3 corridorEnd = origin.m_82549_(direction.m_82490_(length));
        return new AABB(origin, corridorEnd).m_82377_(radius, 4.0D, radius);
    }

    /**
     * forwardDistance is where the target centre falls along the firing line; a centre behind
     * origin or past length fails. For forwardDistance to be in blocks, direction needs unit
     * length.
     */
    static boolean isInsideFireCorridor(Vec3 origin, Vec3 direction, AABB targetBox, double length, double radius) {
        Vec3 targetCenter = targetBox.m_82399_();
        Vec3 relative = targetCenter.m_82546_(origin);
        double forwardDistance = relative.m_82526_(direction);
        if (forwardDistance < 0.0D || forwardDistance > length) return false;

        Vec3 closestPoint = origin.m_82549_(direction.m_82490_(forwardDistance));
        // Example: radius 1.6 with a target box whose larger extent is 0.6 gives 1.6 + 0.3 = 1.9,
        // compared squared against 3.61.
        double allowedRadius = radius + Math.max(targetBox.m_82362_(), targetBox.m_82385_()) * 0.5D;
        return closestPoint.m_82557_(targetCenter) <= allowedRadius * allowedRadius;
    }

    /**
     * Returns false for null input or a negative inflation. Otherwise it returns true if either
     * endpoint lies inside the inflated box, or if the segment between them crosses it.
     */
    static boolean segmentIntersectsInflatedBox(Vec3 from, Vec3 to, AABB targetBox, double inflation) {
        if (from == null || to == null || targetBox == null || inflation < 0.0D) return false;
        AABB expandedBox = targetBox.m_82400_(inflation);
        if (expandedBox.m_82390_(from) || expandedBox.m_82390_(to)) return true;
        return expandedBox.m_82371_(from, to).isPresent();
    }
}
