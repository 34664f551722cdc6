/*
 * Plays per-player voice cues on the server in response to Forge death, hurt, tick and login
 * events. Cues tied to a lasting condition (burning, an empty gun, a nearby enemy grenade,
 * preparing a throwable) add the player's UUID to a set in the shared FrontVoiceServerRuntime when
 * the condition starts and remove it when it ends, so each cue plays once per episode. On a hurt
 * event the damage cues run in a fixed order: explosion, then low health, then heavy hurt, which
 * stays silent if either of the first two played on that tick. Death, logout and respawn clear the
 * player's tracking in the runtime, and login sends two config flags to the client.
 */
package org.solrovex.gd656frontvoice.server.event;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.network.FrontVoiceNetwork;
import org.solrovex.gd656frontvoice.network.packet.S2CConfigSyncPacket;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;
import org.solrovex.gd656frontvoice.server.compat.LrCompat;
import org.solrovex.gd656frontvoice.server.compat.TaczCompat;

public final class FrontVoicePlayerStateEvents {

    /**
     * The same runtime instance is also held by the other handlers registered with this one, so
     * state changed here is seen by them.
     */
    private final FrontVoiceServerRuntime runtime;

    public FrontVoicePlayerStateEvents(FrontVoiceServerRuntime runtime) {
        this.runtime = runtime;
    }

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        // Non-players, and players for which m_5833_() is true, get no cue and keep their
        // tracking.
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_5833_()) {
            return;
        }

        FrontVoiceCueEmitter.emitCue(player, VoiceCue.DEATH);
        // The runtime's tracking for this UUID is dropped only after the death cue is sent;
        // respawn and logout drop it in the same way below.
        runtime.clearPlayerTracking(player.m_20148_());
    }

    /**
     * LOWEST priority runs this after higher-priority handlers, so event.getAmount() already
     * includes any changes they made.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public void onLivingHurt(LivingHurtEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.f_8924_ == null || player.m_5833_()) {
            return;
        }

        // Predicted health after this hit is the sum of m_21223_() and m_6103_() minus the damage.
        // For example, 6 + 2 - 5 leaves 3. A lethal hit gives zero or less.
        float remainingHealth = player.m_21223_() + player.m_6103_() - event.getAmount();
        long gameTick = player.f_8924_.m_129921_();
        // The compound |= always evaluates its right side, so the low-health check runs even when
        // the explosion cue has already played. Their combined result then silences the heavy hurt
        // cue.
        boolean higherPriorityPlayed = tryPlayExplosionCloseCue(player, event, remainingHealth, gameTick);
        higherPriorityPlayed |= tryPlayLowHealthPanicCue(player, remainingHealth, gameTick);
        tryPlayHeavyHurtCue(player, event, remainingHealth, gameTick, higherPriorityPlayed);
    }

    @SubscribeEvent
    public void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, and only for server players with a non-null f_8924_, so
        // each player is processed once per tick.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)
                || player.f_8924_ == null || player.m_5833_()) {
            return;
        }

        handleBurningCue(player);
        handleAmmoEmptyCue(player);
        handleGrenadeAlertCue(player);
        handleThrowGrenadeCue(player);
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Sends the current values of the two config flags to the player who just joined.
            FrontVoiceNetwork.sendToPlayer(
                    player,
                    new S2CConfigSyncPacket(
                            Config.isHudAllowCustomMessages(),
                            Config.isHudEnableQuickChat()
                    )
            );
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            runtime.clearPlayerTracking(player.m_20148_());
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            runtime.clearPlayerTracking(player.m_20148_());
        }
    }

    private void handleBurningCue(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        if (isBurning(player)) {
            // add returns true only on the first burning tick, so BURNING plays once per burn. The
            // flag must be removed in the else branch before the cue can play again.
            if (runtime.burningPlayers.add(playerId)) {
                FrontVoiceCueEmitter.emitCue(player, VoiceCue.BURNING);
            }
        } else {
            runtime.burningPlayers.remove(playerId);
        }
    }

    private void handleAmmoEmptyCue(ServerPlayer player) {
        UUID playerId = player.m_20148_();
        long currentTick = player.f_8924_.m_129921_();
        long gunSignature = TaczCompat.getHeldGunStateSignature(player);
        // A zero signature means there is no gun to watch. Both ammo entries are dropped, so
        // holding a gun again later starts fresh.
        if (gunSignature == 0L) {
            runtime.ammoWatchStates.remove(playerId);
            runtime.ammoEmptyPlayers.remove(playerId);
            return;
        }

        FrontVoiceServerRuntime.AmmoWatchState state = runtime.ammoWatchStates.get(playerId);
        // A probe runs only when there is no state yet, when the held gun's signature has changed,
        // or when the scheduled recheck tick has arrived. On every other tick the empty check is
        // skipped.
        boolean shouldProbe = state == null || state.gunSignature() != gunSignature || currentTick >= state.nextCheckTick();
        if (!shouldProbe) {
            return;
        }

        boolean isEmpty = TaczCompat.isHeldGunCompletelyEmpty(player);
        // Empty and loaded guns use different recheck intervals. For example, a probe at tick 1000
        // with an interval of 20 schedules the next probe for 1020, unless the signature changes
        // sooner.
        long nextCheckTick = currentTick + (isEmpty
                ? FrontVoiceServerRuntime.EMPTY_AMMO_RECHECK_TICKS
                : FrontVoiceServerRuntime.HELD_GUN_IDLE_RECHECK_TICKS);
        runtime.ammoWatchStates.put(playerId, new FrontVoiceServerRuntime.AmmoWatchState(gunSignature, nextCheckTick));

        if (isEmpty) {
            // REQUEST_AMMO plays only when the gun turns empty. A later non-empty probe clears the
            // flag and re-arms the cue.
            if (runtime.ammoEmptyPlayers.add(playerId)) {
                FrontVoiceCueEmitter.emitCue(player, VoiceCue.REQUEST_AMMO);
            }
        } else {
            runtime.ammoEmptyPlayers.remove(playerId);
        }
    }

    private void handleGrenadeAlertCue(ServerPlayer player) {
        // The scan runs only when player.f_19797_ is a multiple of the interval; with an interval
        // of 10 that means values 0, 10, 20 and so on. On skipped ticks the alert flag keeps its
        // previous value.
        if (player.f_19797_ % FrontVoiceServerRuntime.GRENADE_ALERT_SCAN_INTERVAL_TICKS != 0) {
            return;
        }

        UUID playerId = player.m_20148_();
        // The box inflated by the radius is a coarse filter, and the entity predicate admits only
        // explosive grenades.
        AABB scanBox = player.m_20191_().m_82400_(FrontVoiceServerRuntime.GRENADE_ALERT_RADIUS);
        boolean grenadeNearby = false;
        for (Entity entity : player.m_9236_().m_6249_(player, scanBox, LrCompat::isExplosiveGrenadeEntity)) {
            LivingEntity grenadeOwner = LrCompat.resolveThrowableOwner(entity);
            // Grenades owned by this player are ignored. A grenade whose owner can't be resolved
            // (null) still counts as a threat.
            if (grenadeOwner != null && grenadeOwner.m_20148_().equals(playerId)) {
                continue;
            }
            // The squared distance is compared, so this is 5 blocks, matching the box inflation above.
            if (entity.m_20280_(player)
                    <= FrontVoiceServerRuntime.GRENADE_ALERT_RADIUS * FrontVoiceServerRuntime.GRENADE_ALERT_RADIUS) {
                grenadeNearby = true;
                break;
            }
        }

        if (grenadeNearby) {
            if (runtime.grenadeAlertPlayers.add(playerId)) {
                FrontVoiceCueEmitter.emitCue(player, VoiceCue.GRENADE_ALERT);
            }
        } else {
            runtime.grenadeAlertPlayers.remove(playerId);
        }
    }

    private void handleThrowGrenadeCue(ServerPlayer player) {
        UUID playerId = player.m_20148_();

        // When m_6117_() is false, any preparation has ended. A remote-detonation explosive plays
        // PLACE_C4 only if the slot value saved when preparation began still matches. Grenade
        // tracking is cleared in either case.
        if (!player.m_6117_()) {
            boolean wasC4 = runtime.c4PreparingPlayers.remove(playerId);
            if (wasC4) {
                Integer preparedSlot = runtime.c4PreparedSlot.remove(playerId);
                // preparedSlot is unboxed for the == comparison, which is why null is checked
                // first.
                if (preparedSlot != null && preparedSlot == player.m_150109_().f_35977_) {
                    FrontVoiceCueEmitter.emitCue(player, VoiceCue.PLACE_C4);
                }
            }

            runtime.grenadePreparingPlayers.remove(playerId);
            runtime.preparingThrowableKinds.remove(playerId);
            return;
        }

        LrCompat.ThrowableCueKind kind = LrCompat.resolveThrowableCueKind(player.m_21211_());

        if (kind == LrCompat.ThrowableCueKind.EXPLOSIVE_GRENADE
                && LrCompat.isRemoteDetonation(player.m_21211_())) {
            // Remote-detonation explosives are tracked separately and give no throw cue. Their
            // slot is saved only on the first tick, because add returns false after that.
            if (runtime.c4PreparingPlayers.add(playerId)) {
                runtime.c4PreparedSlot.put(playerId, player.m_150109_().f_35977_);
            }
            return;
        } else {
            // Holding any other item ends C4 preparation without a PLACE_C4 cue.
            runtime.c4PreparingPlayers.remove(playerId);
            runtime.c4PreparedSlot.remove(playerId);
        }

        // Only the explosive, molotov and smoke kinds are voiced; any other kind clears the
        // grenade state.
        if (kind != LrCompat.ThrowableCueKind.EXPLOSIVE_GRENADE
                && kind != LrCompat.ThrowableCueKind.MOLOTOV
                && kind != LrCompat.ThrowableCueKind.SMOKE) {
            runtime.grenadePreparingPlayers.remove(playerId);
            runtime.preparingThrowableKinds.remove(playerId);
            return;
        }

        // put returns the previous kind. Switching from smoke to an explosive mid-preparation
        // plays a new cue, while keeping the same kind plays nothing. Molotov and explosive both
        // replay THROW_GRENADE when swapped.
        LrCompat.ThrowableCueKind previousKind = runtime.preparingThrowableKinds.put(playerId, kind);
        boolean firstTrigger = runtime.grenadePreparingPlayers.add(playerId);
        if (firstTrigger || previousKind != kind) {
            FrontVoiceCueEmitter.emitCue(player, kind == LrCompat.ThrowableCueKind.SMOKE ? VoiceCue.THROW_SMOKE : VoiceCue.THROW_GRENADE);
        }
    }

    /**
     * Burning is true when m_6060_() is true. Otherwise it is true when the registry has an entry
     * for LR_FLAMMABLE_EFFECT_ID and the player has that effect. The null check keeps a missing
     * entry from reaching m_21023_.
     */
    private boolean isBurning(ServerPlayer player) {
        if (player.m_6060_()) {
            return true;
        }

        return ForgeRegistries.MOB_EFFECTS.getValue(FrontVoiceServerRuntime.LR_FLAMMABLE_EFFECT_ID) != null
                && player.m_21023_(ForgeRegistries.MOB_EFFECTS.getValue(FrontVoiceServerRuntime.LR_FLAMMABLE_EFFECT_ID));
    }

    private boolean tryPlayExplosionCloseCue(
            ServerPlayer player,
            LivingHurtEvent event,
            float remainingHealth,
            long gameTick
    ) {
        // Only damage tagged DamageTypeTags.f_268415_ that the player survives is considered.
        if (!event.getSource().m_269533_(DamageTypeTags.f_268415_) || remainingHealth <= 0.0F) {
            return false;
        }

        // The default of Long.MIN_VALUE / 2 makes the first subtraction a huge positive number, so
        // the first cue always passes the cooldown. With Long.MIN_VALUE itself, gameTick minus the
        // default would overflow to a negative number and block the cue.
        long lastTick = runtime.lastExplosionCloseCueTick.getOrDefault(
                player.m_20148_(),
                Long.MIN_VALUE / 2
        );
        if (gameTick - lastTick < FrontVoiceServerRuntime.EXPLOSION_CLOSE_COOLDOWN_TICKS) {
            return false;
        }

        runtime.lastExplosionCloseCueTick.put(player.m_20148_(), gameTick);
        // Stamping the higher-priority tick also silences heavy hurt for any other hurt event on
        // this same tick.
        runtime.lastHigherPriorityDamageCueTick.put(player.m_20148_(), gameTick);
        FrontVoiceCueEmitter.emitCue(player, VoiceCue.EXPLOSION_CLOSE);
        return true;
    }

    private boolean tryPlayLowHealthPanicCue(ServerPlayer player, float remainingHealth, long gameTick) {
        UUID playerId = player.m_20148_();
        // Health left strictly between 0 and the threshold counts as low. A lethal hit falls
        // through and clears the flag.
        if (remainingHealth < FrontVoiceServerRuntime.LOW_HEALTH_PANIC_THRESHOLD && remainingHealth > 0.0F) {
            // At 5 or more before this hit the last stretch has ended, healing included.
            if (player.m_21223_() + player.m_6103_() >= FrontVoiceServerRuntime.LOW_HEALTH_PANIC_THRESHOLD) {
                runtime.lowHealthPlayers.remove(playerId);
            }
            // While the flag is set, add fails, so further hits stay silent. For example, with a
            // threshold of 5: 7 hit for 3 leaves 4 and panics. 4 hit for 2 stays silent. After
            // healing to 8, a hit of 5 clears the flag first and panics again.
            if (runtime.lowHealthPlayers.add(playerId)) {
                runtime.lastHigherPriorityDamageCueTick.put(playerId, gameTick);
                FrontVoiceCueEmitter.emitCue(player, VoiceCue.LOW_HEALTH_PANIC);
                return true;
            }
            return false;
        }

        runtime.lowHealthPlayers.remove(playerId);
        return false;
    }

    private void tryPlayHeavyHurtCue(
            ServerPlayer player,
            LivingHurtEvent event,
            float remainingHealth,
            long gameTick,
            boolean higherPriorityPlayed
    ) {
        // Lethal hits and hits with zero or negative damage give no heavy hurt cue.
        if (remainingHealth <= 0.0F || event.getAmount() <= 0.0F) {
            return;
        }

        // Only hits whose m_7640_() entity TaczCompat classes as a bullet are voiced.
        if (!TaczCompat.isTaczBulletEntity(event.getSource().m_7640_())) {
            return;
        }

        long lastHigherPriorityTick = runtime.lastHigherPriorityDamageCueTick.getOrDefault(
                player.m_20148_(),
                Long.MIN_VALUE / 2
        );
        // The cue is silenced if a higher-priority cue played in this event, or in another hurt
        // event earlier on this same tick.
        if (higherPriorityPlayed || lastHigherPriorityTick == gameTick) {
            return;
        }

        long lastTick = runtime.lastHeavyHurtCueTick.getOrDefault(
                player.m_20148_(),
                Long.MIN_VALUE / 2
        );
        // Per-player cooldown, using the same halved minimum default as the explosion check.
        if (gameTick - lastTick < FrontVoiceServerRuntime.HEAVY_HURT_COOLDOWN_TICKS) {
            return;
        }

        runtime.lastHeavyHurtCueTick.put(player.m_20148_(), gameTick);
        FrontVoiceCueEmitter.emitCue(player, VoiceCue.HEAVY_HURT);
    }
}
