/*
 * Turns TACZ gun events and vanilla hurt and death events into voice cues for server players. Gun
 * fire events are matched by class name and read by reflection, because the handlers take the base
 * Event type. Each shot records the shooter's latest shot and scans a corridor along the look
 * direction for hostile players, whose per-target suppression stacks drive the suppressed,
 * machine-gun and suppressing-hostile cues. Hurt events raise sniper and RPG alerts. Kill events,
 * and a death fallback that works out the shooter from the bullet or a recorded shot, both feed
 * one kill handler that picks the friendly-fire, nice-shot or kill cue. All timing state lives in
 * the shared runtime's per-UUID tick maps, and each cue is throttled by comparing the current game
 * tick with the last stored one.
 */
package org.solrovex.gd656frontvoice.server.event;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;
import org.solrovex.gd656frontvoice.server.compat.TaczCompat;

public final class FrontVoiceTaczCombatEvents {

    /**
     * Shared holder of every tick map, headshot marker, suppression state and recent-shot record
     * that these handlers read and write.
     */
    private final FrontVoiceServerRuntime runtime;

    public FrontVoiceTaczCombatEvents(FrontVoiceServerRuntime runtime) {
        this.runtime = runtime;
    }

    /**
     * HIGHEST priority makes this fallback run ahead of normal-priority listeners for the same
     * death event on the Forge bus.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer victim) || victim.f_8924_ == null || victim.m_5833_()) {
            return;
        }
        // Deaths already handled through onTaczKillEvent are dropped inside processTaczPlayerKill
        // by the recentlyHandledKillVictims window, so the two paths do not double-cue one kill.
        handleTaczKillFallback(victim, event);
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.f_8924_ == null || player.m_5833_()) {
            return;
        }
        // Both checks run on every hit and keep separate cooldown maps, so one hit can raise both
        // a sniper and an RPG alert when the source passes both tests.
        tryPlaySniperCueOnHit(player, event);
        tryPlayRpgCueOnHit(player, event);
    }

    /**
     * Receives every event posted to the bus and keeps only the two exact class names, so
     * subclasses of those gun events are not matched.
     */
    @SubscribeEvent
    public void onTaczGunEvent(Event event) {
        if (event == null) {
            return;
        }
        String className = event.getClass().getName();
        if (!"com.tacz.guns.api.event.common.GunFireEvent".equals(className)
                && !"com.tacz.guns.api.event.common.GunShootEvent".equals(className)) {
            return;
        }
        // A missing method, a failed invoke or an exception from the called helpers is swallowed,
        // so an event with a different shape simply produces no cue.
        try {
            Object logicalSide = event.getClass().getMethod("getLogicalSide").invoke(event);
            // Only a side whose string form is exactly "SERVER" continues; a null side or any
            // other value stops here.
            if (logicalSide == null || !"SERVER".equals(String.valueOf(logicalSide))) {
                return;
            }
            Object shooterObject = event.getClass().getMethod("getShooter").invoke(event);
            if (!(shooterObject instanceof ServerPlayer shooter) || shooter.f_8924_ == null || shooter.m_5833_()) {
                return;
            }
            long gameTick = shooter.f_8924_.m_129921_();
            long lastTick = this.runtime.lastGunEventTick.getOrDefault(shooter.m_20148_(), Long.MIN_VALUE / 2);
            // Only the first of these events per shooter per game tick goes through, so a fire
            // event and a shoot event in the same tick count as one shot for both the shot record
            // and the corridor scan.
            if (gameTick == lastTick) {
                return;
            }
            this.runtime.lastGunEventTick.put(shooter.m_20148_(), gameTick);
            // When the event yields no ItemStack, both helpers below fall back to the shooter's
            // m_21205_() stack.
            Object gunStackObject = event.getClass().getMethod("getGunItemStack").invoke(event);
            recordRecentShot(shooter, gunStackObject, gameTick);
            handleFireCorridor(shooter, gunStackObject);
        } catch (Throwable ignored) {
            // Reflection failures are ignored.
        }
    }

    @SubscribeEvent
    public void onTaczReloadEvent(Event event) {
        if (event == null || !"com.tacz.guns.api.event.common.GunReloadEvent".equals(event.getClass().getName())) {
            return;
        }
        try {
            Object logicalSide = event.getClass().getMethod("getLogicalSide").invoke(event);
            if (logicalSide == null || !"SERVER".equals(String.valueOf(logicalSide))) {
                return;
            }
            Object entityObject = event.getClass().getMethod("getEntity").invoke(event);
            if (!(entityObject instanceof ServerPlayer player) || player.f_8924_ == null || player.m_5833_()) {
                return;
            }
            Object gunStackObject = event.getClass().getMethod("getGunItemStack").invoke(event);
            // A null id means the stack is not resolved as a TACZ gun, and no reload cue plays.
            ResourceLocation gunId = TaczCompat.resolveGunId(gunStackObject instanceof ItemStack itemStack ? itemStack : player.m_21205_());
            if (gunId == null) {
                return;
            }
            long gameTick = player.f_8924_.m_129921_();
            // Players with no entry get Long.MIN_VALUE / 2, so gameTick minus it is a huge
            // positive value that passes the cooldown without overflow; Long.MIN_VALUE itself
            // would wrap to a negative difference for any tick of zero or more.
            long lastTick = this.runtime.lastReloadCueTick.getOrDefault(player.m_20148_(), Long.MIN_VALUE / 2);
            // With cooldown C, a reload C - 1 ticks after the last played cue is dropped, while
            // one exactly C ticks after it plays.
            if (gameTick - lastTick < FrontVoiceServerRuntime.RELOADING_COOLDOWN_TICKS) {
                return;
            }
            this.runtime.lastReloadCueTick.put(player.m_20148_(), gameTick);
            FrontVoiceCueEmitter.emitCue(player, VoiceCue.RELOADING);
        } catch (Throwable ignored) {
            // Reflection failures are ignored.
        }
    }

    @SubscribeEvent
    public void onTaczKillEvent(Event event) {
        if (event == null || !"com.tacz.guns.api.event.common.EntityKillByGunEvent".equals(event.getClass().getName())) {
            return;
        }
        try {
            Object logicalSide = event.getClass().getMethod("getLogicalSide").invoke(event);
            if (logicalSide == null || !"SERVER".equals(String.valueOf(logicalSide))) {
                return;
            }
            Object attackerObject = event.getClass().getMethod("getAttacker").invoke(event);
            Object killedObject = event.getClass().getMethod("getKilledEntity").invoke(event);
            // Kills where either side is not a server player, and self-kills, produce no cue.
            if (!(attackerObject instanceof ServerPlayer attacker)
                    || !(killedObject instanceof ServerPlayer killedPlayer)
                    || attacker.f_8924_ == null
                    || attacker.m_5833_()
                    || killedPlayer == attacker) {
                return;
            }
            Object headshotObject = event.getClass().getMethod("isHeadShot").invoke(event);
            // Any value other than Boolean true, including null, counts as a body shot.
            processTaczPlayerKill(attacker, killedPlayer, headshotObject instanceof Boolean headshot && headshot, "kill_event");
        } catch (Throwable ignored) {
            // Reflection failures are ignored.
        }
    }

    @SubscribeEvent
    public void onTaczHurtPreEvent(Event event) {
        if (event == null || !"com.tacz.guns.api.event.common.EntityHurtByGunEvent$Pre".equals(event.getClass().getName())) {
            return;
        }
        // Pre and post events write the same map entry, so the later stage overwrites the earlier
        // marker with a newer tick.
        recordTaczHeadshotMarker(event, "pre");
    }

    @SubscribeEvent
    public void onTaczHurtPostEvent(Event event) {
        if (event == null || !"com.tacz.guns.api.event.common.EntityHurtByGunEvent$Post".equals(event.getClass().getName())) {
            return;
        }
        recordTaczHeadshotMarker(event, "post");
    }

    /**
     * Stores one marker per victim, holding the attacker's UUID and tick, and only for a
     * player-on-player headshot; handleTaczKillFallback reads it to decide whether a death counts
     * as a headshot.
     */
    private void recordTaczHeadshotMarker(Event event, String stage) {
        try {
            Object logicalSide = event.getClass().getMethod("getLogicalSide").invoke(event);
            if (logicalSide == null || !"SERVER".equals(String.valueOf(logicalSide))) {
                return;
            }
            Object hurtObject = event.getClass().getMethod("getHurtEntity").invoke(event);
            Object attackerObject = event.getClass().getMethod("getAttacker").invoke(event);
            Object headshotObject = event.getClass().getMethod("isHeadShot").invoke(event);
            if (!(hurtObject instanceof ServerPlayer victim)
                    || !(attackerObject instanceof ServerPlayer attacker)
                    || attacker.f_8924_ == null
                    || attacker.m_5833_()
                    || !(headshotObject instanceof Boolean headshot)
                    || !headshot) {
                return;
            }
            this.runtime.recentHeadshotVictims.put(
                    victim.m_20148_(),
                    new FrontVoiceServerRuntime.HeadshotMarker(attacker.m_20148_(), attacker.f_8924_.m_129921_())
            );
        } catch (Throwable ignored) {
            // Reflection failures are ignored.
        }
    }

    private void handleFireCorridor(ServerPlayer shooter, Object gunStackObject) {
        // A dead or invalid shooter adds no suppression; the m_6084_ check runs before any world
        // query.
        if (shooter == null || shooter.f_8924_ == null || !shooter.m_6084_()) {
            return;
        }
        Vec3 origin = shooter.m_146892_();
        Vec3 look = shooter.m_20154_();
        // A look value under the 1.0E-6 threshold ends the scan, so no corridor is built from it.
        if (look.m_82556_() < 1.0E-6) {
            return;
        }
        Vec3 direction = look.m_82541_();
        long gameTick = shooter.f_8924_.m_129921_();
        // The box is a coarse pre-filter built once per shot; each candidate inside it is then
        // tested exactly by isInsideFireCorridor with the same length and radius.
        AABB scanBox = FrontVoiceServerRuntime.corridorBounds(
                origin,
                direction,
                FrontVoiceServerRuntime.SUPPRESSION_CORRIDOR_LENGTH,
                FrontVoiceServerRuntime.SUPPRESSION_CORRIDOR_RADIUS
        );
        for (ServerPlayer target : shooter.m_284548_().m_6443_(ServerPlayer.class, scanBox, candidate -> candidate.m_6084_() && !candidate.m_5833_())) {
            // Players who are not hostile to the shooter, such as allies, get no stacks even when
            // they stand inside the corridor.
            if (!this.runtime.isHostilePlayer(target, shooter)) {
                continue;
            }
            if (!FrontVoiceServerRuntime.isInsideFireCorridor(
                    origin,
                    direction,
                    target.m_20191_(),
                    FrontVoiceServerRuntime.SUPPRESSION_CORRIDOR_LENGTH,
                    FrontVoiceServerRuntime.SUPPRESSION_CORRIDOR_RADIUS
            )) {
                continue;
            }
            // The flag comes from the event's stack when there is one, and otherwise from the
            // shooter's current m_21205_() stack.
            boolean machineGunSource = gunStackObject instanceof ItemStack itemStack
                    ? TaczCompat.isMachineGun(itemStack)
                    : TaczCompat.isMachineGun(shooter.m_21205_());
            FrontVoiceServerRuntime.SuppressionState state = registerSuppressionStack(
                    target,
                    gameTick,
                    machineGunSource
            );
            // Every target is handled on its own, so one shot through several enemies can cue each
            // of them.
            tryPlaySuppressedCue(target, shooter, state, gameTick);
        }
    }

    /**
     * Opens a new window at gameTick with zero stacks and the all-machine-gun flag set to true
     * when the target has no state or its window is at least SUPPRESSION_WINDOW_TICKS old, then
     * adds this shot. With window W, a window opened at tick 100 still takes a shot at 100 + W -
     * 1, but a shot at 100 + W starts over from zero.
     */
    private FrontVoiceServerRuntime.SuppressionState registerSuppressionStack(ServerPlayer target, long gameTick, boolean machineGunSource) {
        FrontVoiceServerRuntime.SuppressionState state = this.runtime.suppressionStates.get(target.m_20148_());
        if (state == null || gameTick - state.windowStartTick() >= FrontVoiceServerRuntime.SUPPRESSION_WINDOW_TICKS) {
            state = new FrontVoiceServerRuntime.SuppressionState(gameTick, 0, true);
            this.runtime.suppressionStates.put(target.m_20148_(), state);
        }
        state.incrementStacks(machineGunSource);
        return state;
    }

    private void tryPlaySuppressedCue(ServerPlayer target, ServerPlayer shooter, FrontVoiceServerRuntime.SuppressionState state, long gameTick) {
        // Below SUPPRESSION_TRIGGER_STACKS nothing plays. The shooter's cue is attempted before
        // the target's cooldown check, so it can still fire while the target's own cue is on
        // cooldown.
        int stacks = state.stacks();
        if (stacks < FrontVoiceServerRuntime.SUPPRESSION_TRIGGER_STACKS) {
            return;
        }
        if (stacks >= FrontVoiceServerRuntime.SUPPRESSING_HOSTILE_TRIGGER_STACKS) {
            tryPlaySuppressingHostileCue(shooter, gameTick);
        }
        long lastTick = this.runtime.lastSuppressedCueTick.getOrDefault(target.m_20148_(), Long.MIN_VALUE / 2);
        if (gameTick - lastTick < FrontVoiceServerRuntime.SUPPRESSED_COOLDOWN_TICKS) {
            return;
        }
        this.runtime.lastSuppressedCueTick.put(target.m_20148_(), gameTick);
        // MACHINE_GUN_ALERT is chosen when the state's allMachineGun() is true, and SUPPRESSED
        // otherwise.
        FrontVoiceCueEmitter.emitCue(target, state.allMachineGun() ? VoiceCue.MACHINE_GUN_ALERT : VoiceCue.SUPPRESSED);
    }

    /**
     * Two gates apply: the cue's own per-shooter cooldown and the separation shared with other
     * aggressive cues. Both stamps are written only when both gates pass.
     */
    private void tryPlaySuppressingHostileCue(ServerPlayer shooter, long gameTick) {
        if (shooter == null || shooter.f_8924_ == null || shooter.m_5833_()) {
            return;
        }
        long lastTick = this.runtime.lastSuppressingHostileCueTick.getOrDefault(shooter.m_20148_(), Long.MIN_VALUE / 2);
        if (gameTick - lastTick < FrontVoiceServerRuntime.SUPPRESSING_HOSTILE_COOLDOWN_TICKS) {
            return;
        }
        if (!canPlayAggressiveCue(shooter.m_20148_(), gameTick)) {
            return;
        }
        this.runtime.lastSuppressingHostileCueTick.put(shooter.m_20148_(), gameTick);
        markAggressiveCuePlayed(shooter.m_20148_(), gameTick);
        FrontVoiceCueEmitter.emitCue(shooter, VoiceCue.SUPPRESSING_HOSTILE);
    }

    /**
     * The shooter is the direct player attacker or the bullet's owner, and must be hostile to the
     * target.
     */
    private void tryPlaySniperCueOnHit(ServerPlayer target, LivingHurtEvent event) {
        DamageSource damageSource = event.getSource();
        if (damageSource == null) {
            return;
        }
        ServerPlayer shooter = resolveDamageSourceShooter(damageSource);
        if (shooter == null || shooter.m_5833_() || !this.runtime.isHostilePlayer(target, shooter)) {
            return;
        }
        // Either test is enough; the held-gun test looks at the shooter's item at the moment of
        // the hit, not when the shot was fired.
        if (!TaczCompat.isSniperBulletEntity(damageSource.m_7640_()) && !TaczCompat.isSniperGun(shooter.m_21205_())) {
            return;
        }
        // onLivingHurt has already rejected targets whose f_8924_ is null, so the tick read here
        // is safe from that null.
        tryPlaySniperCue(target, shooter, target.f_8924_.m_129921_());
    }

    private void tryPlayRpgCueOnHit(ServerPlayer target, LivingHurtEvent event) {
        DamageSource damageSource = event.getSource();
        if (damageSource == null) {
            return;
        }
        ServerPlayer shooter = resolveDamageSourceShooter(damageSource);
        if (shooter == null || shooter.m_5833_() || !this.runtime.isHostilePlayer(target, shooter)) {
            return;
        }
        if (!TaczCompat.isRpgBulletEntity(damageSource.m_7640_()) && !TaczCompat.isRpgGun(shooter.m_21205_())) {
            return;
        }
        tryPlayRpgCue(target, shooter, target.f_8924_.m_129921_());
    }

    /**
     * Falls back to TaczCompat's bullet owner, which may be null, when the direct attacker is not
     * a server player.
     */
    private ServerPlayer resolveDamageSourceShooter(DamageSource damageSource) {
        Entity attacker = damageSource.m_7639_();
        if (attacker instanceof ServerPlayer player) {
            return player;
        }
        return TaczCompat.resolveBulletOwner(damageSource.m_7640_());
    }

    /**
     * The cooldown is keyed by the target, so different shooters cannot make one target hear the
     * alert more often.
     */
    private void tryPlaySniperCue(ServerPlayer target, ServerPlayer shooter, long gameTick) {
        long lastTick = this.runtime.lastSniperCueTick.getOrDefault(target.m_20148_(), Long.MIN_VALUE / 2);
        if (gameTick - lastTick < FrontVoiceServerRuntime.SNIPER_COOLDOWN_TICKS) {
            return;
        }
        this.runtime.lastSniperCueTick.put(target.m_20148_(), gameTick);
        // Also stamps lastHigherPriorityDamageCueTick for the target; nothing in these handlers
        // reads it.
        this.runtime.lastHigherPriorityDamageCueTick.put(target.m_20148_(), gameTick);
        FrontVoiceCueEmitter.emitCue(target, VoiceCue.SNIPER_ALERT);
    }

    private void tryPlayRpgCue(ServerPlayer target, ServerPlayer shooter, long gameTick) {
        long lastTick = this.runtime.lastRpgCueTick.getOrDefault(target.m_20148_(), Long.MIN_VALUE / 2);
        if (gameTick - lastTick < FrontVoiceServerRuntime.RPG_COOLDOWN_TICKS) {
            return;
        }
        this.runtime.lastRpgCueTick.put(target.m_20148_(), gameTick);
        this.runtime.lastHigherPriorityDamageCueTick.put(target.m_20148_(), gameTick);
        FrontVoiceCueEmitter.emitCue(target, VoiceCue.RPG_ALERT);
    }

    /**
     * Shares lastAggressiveCueTick with markAggressiveCuePlayed, so aggressive cues from one
     * shooter are at least AGGRESSIVE_CUE_SEPARATION_TICKS apart.
     */
    private boolean canPlayAggressiveCue(UUID shooterId, long gameTick) {
        long lastTick = this.runtime.lastAggressiveCueTick.getOrDefault(shooterId, Long.MIN_VALUE / 2);
        return gameTick - lastTick >= FrontVoiceServerRuntime.AGGRESSIVE_CUE_SEPARATION_TICKS;
    }

    private void markAggressiveCuePlayed(UUID shooterId, long gameTick) {
        this.runtime.lastAggressiveCueTick.put(shooterId, gameTick);
    }

    /**
     * Sends NICE_SHOT to every live allied player near the killer, with no cooldown, and returns
     * true if at least one heard it. The 25.0 limit on m_20280_ follows the radius-times-radius
     * pattern used for friendly fire, 5.0 * 5.0, matching the 5.0 box growth.
     */
    private boolean handleNearbyNiceShot(ServerPlayer killer) {
        boolean played = false;
        AABB scanBox = killer.m_20191_().m_82400_(5.0);
        for (ServerPlayer observer : killer.m_284548_().m_6443_(ServerPlayer.class, scanBox, candidate -> candidate.m_6084_() && !candidate.m_5833_() && candidate != killer)) {
            if (!this.runtime.isAlliedPlayer(observer, killer) || observer.m_20280_(killer) > 25.0) {
                continue;
            }
            FrontVoiceCueEmitter.emitCue(observer, VoiceCue.NICE_SHOT);
            played = true;
        }
        return played;
    }

    private void handleNearbyFriendlyFire(ServerPlayer attacker, ServerPlayer killedPlayer, long gameTick) {
        // The box grows 2 blocks. The squared-distance limit keeps only allies within 2 blocks of
        // the victim.
        AABB scanBox = killedPlayer.m_20191_().m_82400_(FrontVoiceServerRuntime.FRIENDLY_FIRE_RADIUS);
        // Only the victim is excluded, so an allied attacker standing within range is also an
        // observer and can hear the cue.
        for (ServerPlayer observer : killedPlayer.m_284548_().m_6443_(ServerPlayer.class, scanBox, candidate -> candidate.m_6084_() && !candidate.m_5833_() && candidate != killedPlayer)) {
            if (!this.runtime.isAlliedPlayer(observer, killedPlayer) || observer.m_20280_(killedPlayer)
                    > FrontVoiceServerRuntime.FRIENDLY_FIRE_RADIUS * FrontVoiceServerRuntime.FRIENDLY_FIRE_RADIUS) {
                continue;
            }
            // The cooldown is kept per observer, so each ally nearby is throttled separately.
            long lastTick = this.runtime.lastFriendlyFireCueTick.getOrDefault(observer.m_20148_(), Long.MIN_VALUE / 2);
            if (gameTick - lastTick < FrontVoiceServerRuntime.FRIENDLY_FIRE_COOLDOWN_TICKS) {
                continue;
            }
            this.runtime.lastFriendlyFireCueTick.put(observer.m_20148_(), gameTick);
            FrontVoiceCueEmitter.emitCue(observer, VoiceCue.FRIENDLY_FIRE);
        }
    }

    /**
     * Both kill paths meet here. The victim's stamp is written before branching, so within
     * RECENT_HANDLED_KILL_TICKS any second report for the same victim is dropped. Allied kills
     * produce only friendly-fire cues; other kills produce a nice shot for nearby allies on a
     * headshot, and otherwise KILL_ENEMY for the killer.
     */
    private void processTaczPlayerKill(ServerPlayer attacker, ServerPlayer killedPlayer, boolean headshot, String sourceTag) {
        long gameTick = attacker.f_8924_.m_129921_();
        Long lastHandledTick = this.runtime.recentlyHandledKillVictims.get(killedPlayer.m_20148_());
        // With window R, a kill stamped at tick 200 drops another report for the same victim at
        // any tick up to 200 + R - 1.
        if (lastHandledTick != null && gameTick - lastHandledTick < FrontVoiceServerRuntime.RECENT_HANDLED_KILL_TICKS) {
            return;
        }
        this.runtime.recentlyHandledKillVictims.put(killedPlayer.m_20148_(), gameTick);
        if (this.runtime.isAlliedPlayer(killedPlayer, attacker)) {
            handleNearbyFriendlyFire(attacker, killedPlayer, gameTick);
            return;
        }
        boolean playedNiceShot = false;
        if (headshot) {
            playedNiceShot = handleNearbyNiceShot(attacker);
        }
        // KILL_ENEMY is the fallback whenever no ally heard NICE_SHOT, including every body-shot
        // kill.
        if (!playedNiceShot) {
            FrontVoiceCueEmitter.emitCue(attacker, VoiceCue.KILL_ENEMY);
        }
    }

    /**
     * Covers deaths by a TACZ bullet when the attacker can be found. It tries, in order, the
     * source's player attacker, the bullet's owner, and a match against recorded recent shots. It
     * also requires the attacker to be hostile, a check the kill-event path does not make.
     */
    private void handleTaczKillFallback(ServerPlayer victim, LivingDeathEvent event) {
        DamageSource source = event.getSource();
        if (source == null || !TaczCompat.isTaczBulletEntity(source.m_7640_())) {
            return;
        }
        ServerPlayer attacker = null;
        Entity sourceEntity = source.m_7639_();
        if (sourceEntity instanceof ServerPlayer player) {
            attacker = player;
        } else {
            attacker = TaczCompat.resolveBulletOwner(source.m_7640_());
            if (attacker == null) {
                // Matches the bullet against the RecentShot entries written by recordRecentShot.
                attacker = this.runtime.matchRecentShotShooter(victim.m_284548_(), source.m_7640_());
            }
        }
        if (attacker == null || attacker.m_5833_() || !this.runtime.isHostilePlayer(victim, attacker)) {
            return;
        }
        long gameTick = victim.f_8924_.m_129921_();
        FrontVoiceServerRuntime.HeadshotMarker marker = this.runtime.recentHeadshotVictims.get(victim.m_20148_());
        // With marker tick 500 and window M, a death by the same attacker at tick 500 + M counts
        // as a headshot, while one at 501 + M or by another attacker does not.
        boolean headshot = marker != null && gameTick - marker.tick() <= FrontVoiceServerRuntime.RECENT_HEADSHOT_MARKER_TICKS && attacker.m_20148_().equals(marker.attackerId());
        processTaczPlayerKill(attacker, victim, headshot, "living_death_fallback");
    }

    /**
     * Keeps one RecentShot per shooter, replaced on each shot; stacks with no resolvable gun id
     * are not stored.
     */
    private void recordRecentShot(ServerPlayer shooter, Object gunStackObject, long gameTick) {
        ResourceLocation gunId = TaczCompat.resolveGunId(gunStackObject instanceof ItemStack itemStack ? itemStack : shooter.m_21205_());
        if (gunId == null) {
            return;
        }
        this.runtime.recentShots.put(
                shooter.m_20148_(),
                new FrontVoiceServerRuntime.RecentShot(
                        shooter.m_20148_(),
                        shooter.m_284548_(),
                        gunId,
                        shooter.m_146892_(),
                        gameTick
                )
        );
    }
}
