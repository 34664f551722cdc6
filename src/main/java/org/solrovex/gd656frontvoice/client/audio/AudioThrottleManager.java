/*
 * Client-side bookkeeping that decides whether a voice cue may start and records the sounds that
 * did start, so overlapping voice lines stay limited. Callers pair each shouldPlay check with the
 * matching register call after the sound starts. cleanup, which the check paths call first, drops
 * sounds that are no longer playing from every map. First-person ordinary cues share one slot.
 * Third-person sounds are limited to one per entity, per cue and per camp, and the farthest
 * speaker is evicted to make room for a closer one. All state is static and unsynchronized.
 */
package org.solrovex.gd656frontvoice.client.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;

public final class AudioThrottleManager {

    // Tracks currently playing sounds so new ones can be throttled and distant ones culled.
    private static SoundInstance activeFirstPersonSound = null;
    private static final Map<VoiceCue, List<SoundInstance>> activeFirstPersonByCue = new HashMap<>();

    private static final Map<Integer, SoundInstance> activeThirdPersonFriendly = new HashMap<>();
    private static final Map<Integer, SoundInstance> activeThirdPersonEnemy = new HashMap<>();

    private static final Map<VoiceCue, List<SoundInstance>> activeThirdPersonByType = new HashMap<>();

    private static final Map<Integer, Double> thirdPersonDistances = new HashMap<>();

    private AudioThrottleManager() {
    }

    /**
     * The listed cues always pass both checks and are never recorded, because both register
     * methods return early for them.
     */
    public static boolean isUnlimitedSfx(VoiceCue cue) {
        if (cue == null) return false;
        return switch (cue) {
            case DEATH, FINAL_DEATH,
                 REVIVE_ASSAULT_START, REVIVE_ASSAULT_CHARGE, REVIVE_ASSAULT_FINISH,
                 REVIVE_NORMAL_START, REVIVE_NORMAL_FINISH -> true;
            default -> false;
        };
    }

    public static boolean shouldPlayFirstPerson(VoiceCue cue) {
        cleanup();
        // BURNING is tested before the unlimited list and counts only its own active sounds, so
        // one burning sound can overlap an ordinary cue but not another burning sound.
        if (cue == VoiceCue.BURNING) {
            return activeFirstPersonByCue.getOrDefault(cue, Collections.emptyList()).isEmpty();
        }
        if (isUnlimitedSfx(cue)) return true;
        // Every ordinary cue shares the single slot, so any new one is refused while the previous
        // one still plays, whatever its cue.
        return activeFirstPersonSound == null;
    }

    public static void registerFirstPerson(VoiceCue cue, SoundInstance sound) {
        if (sound == null) return;
        if (cue == VoiceCue.BURNING) {
            activeFirstPersonByCue.computeIfAbsent(cue, k -> new ArrayList<>()).add(sound);
            return;
        }
        if (isUnlimitedSfx(cue)) return;
        // Overwrites the slot, so any earlier reference is forgotten without being stopped.
        activeFirstPersonSound = sound;
    }

    /**
     * Registers a set of first-person sounds played together under the given cue.
     */
    public static void registerFirstPersonGroup(VoiceCue cue, List<? extends SoundInstance> sounds) {
        // Group sounds go into the per-cue list, which shouldPlayFirstPerson consults only for
        // BURNING, so groups under other cues block nothing.
        if (cue == null || sounds == null || sounds.isEmpty()) return;
        List<SoundInstance> activeSounds = activeFirstPersonByCue.computeIfAbsent(cue, k -> new ArrayList<>());
        for (SoundInstance sound : sounds) {
            if (sound != null) activeSounds.add(sound);
        }
    }

    public static boolean shouldPlayThirdPerson(Entity sourceEntity, VoiceCue cue, double distanceToLocalPlayer) {
        // Unlimited cues return before cleanup, so tracked state is not refreshed on this path.
        if (isUnlimitedSfx(cue)) return true;
        cleanup();
        if (sourceEntity == null) return true; // safety fallback

        // The value from m_19879_ keys both camp maps and the distance map.
        int sourceEntityId = sourceEntity.m_19879_();
        // Only one tracked sound per source entity across both camps.
        if (activeThirdPersonFriendly.containsKey(sourceEntityId) || activeThirdPersonEnemy.containsKey(sourceEntityId)) {
            return false;
        }

        // Enforce per-single-sound type cap first (if cue provided).
        if (cue != null) {
            List<SoundInstance> activeForCue = activeThirdPersonByType.getOrDefault(cue, Collections.emptyList());
            // Example: with a configured cap of 2 and two live sounds for this cue, a third is
            // refused.
            if (activeForCue.size() >= Config.getClientMaxSimultaneousSingleTpSound()) return false;
        }

        Player localPlayer = Minecraft.m_91087_().f_91074_;
        // With no local player, every source counts as enemy.
        boolean isFriendly = localPlayer != null && sourceEntity.m_7307_(localPlayer);

        // Enforce per-category player cap.
        var campMap = isFriendly ? activeThirdPersonFriendly : activeThirdPersonEnemy;
        int maxPlayers = isFriendly ? Config.getClientMaxSimultaneousTpPlayersFriendly() : Config.getClientMaxSimultaneousTpPlayersEnemy();
        // Example: cap 2 with tracked distances 10 and 30. A new speaker at 20 evicts the one at
        // 30 and passes, while a speaker at 40 is refused. A missing distance counts as 0.0 and is
        // never evicted first.
        if (campMap.size() >= maxPlayers) {
            // If all spots are taken, find the one we can replace (the one with max distance).
            int furthestPlayer = -1;
            double maxDistance = -1.0;
            for (int playerKey : campMap.keySet()) {
                double dist = thirdPersonDistances.getOrDefault(playerKey, 0.0);
                if (dist > maxDistance) {
                    maxDistance = dist;
                    furthestPlayer = playerKey;
                }
            }

            // The newcomer must be strictly closer, so a tie at the maximum distance is refused.
            if (furthestPlayer != -1 && distanceToLocalPlayer < maxDistance) {
                // Found a player that's further away than the new arrival.
                SoundInstance furthestSound = campMap.remove(furthestPlayer);
                thirdPersonDistances.remove(furthestPlayer);

                // Also remove from the by-cue map if applicable.
                if (cue != null) {
                    // The evicted sound is removed from every cue list, not only this cue's list.
                    for (List<SoundInstance> list : activeThirdPersonByType.values()) list.remove(furthestSound);
                }

                Minecraft.m_91087_().m_91106_().m_120399_(furthestSound);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Must follow a passing shouldPlayThirdPerson, because put replaces any existing entry for the
     * entity without checking caps. The stored distance is what later evictions compare against.
     */
    public static void registerThirdPerson(Entity sourceEntity, VoiceCue cue, double distanceToLocalPlayer, SoundInstance sound) {
        if (isUnlimitedSfx(cue)) return;
        if (sourceEntity == null) return;
        Player localPlayer = Minecraft.m_91087_().f_91074_;
        boolean isFriendly = localPlayer != null && sourceEntity.m_7307_(localPlayer);

        if (isFriendly) {
            activeThirdPersonFriendly.put(sourceEntity.m_19879_(), sound);
        } else {
            activeThirdPersonEnemy.put(sourceEntity.m_19879_(), sound);
        }

        thirdPersonDistances.put(sourceEntity.m_19879_(), distanceToLocalPlayer);
        if (cue != null) activeThirdPersonByType.computeIfAbsent(cue, k -> new ArrayList<>()).add(sound);
    }

    /**
     * A sound for which m_120403_ is false is treated as finished, and each map drops such sounds.
     */
    public static void cleanup() {
        Minecraft mc = Minecraft.m_91087_();
        // If engine/sound system isn't ready yet, skip cleanup early (startup phase safety)
        if (mc.m_91106_() == null) return;

        if (activeFirstPersonSound != null && !mc.m_91106_().m_120403_(activeFirstPersonSound)) {
            activeFirstPersonSound = null;
        }

        // Remove finished first-person sounds from cue-grouped lists
        Iterator<Map.Entry<VoiceCue, List<SoundInstance>>> iter = activeFirstPersonByCue.entrySet().iterator();
        while (iter.hasNext()) {
            var entry = iter.next();
            entry.getValue().removeIf(s -> !mc.m_91106_().m_120403_(s));
            if (entry.getValue().isEmpty()) iter.remove();
        }

        // Dropping a camp entry also drops its distance, so the eviction scan sees only live
        // speakers.
        Iterator<Map.Entry<Integer, SoundInstance>> iterFr = activeThirdPersonFriendly.entrySet().iterator();
        while (iterFr.hasNext()) {
            var entry = iterFr.next();
            if (!mc.m_91106_().m_120403_(entry.getValue())) {
                iterFr.remove();
                thirdPersonDistances.remove(entry.getKey());
            }
        }

        Iterator<Map.Entry<Integer, SoundInstance>> iterEn = activeThirdPersonEnemy.entrySet().iterator();
        while (iterEn.hasNext()) {
            var entry = iterEn.next();
            if (!mc.m_91106_().m_120403_(entry.getValue())) {
                iterEn.remove();
                thirdPersonDistances.remove(entry.getKey());
            }
        }

        // Per-type lists are emptied in place but left in the map, unlike the first-person lists,
        // whose empty entries are removed.
        for (List<SoundInstance> list : activeThirdPersonByType.values()) {
            list.removeIf(s -> !mc.m_91106_().m_120403_(s));
        }
    }
}
