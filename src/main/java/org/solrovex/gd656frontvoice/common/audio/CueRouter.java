/*
 * Maps abstract voice cues to event ids from FrontVoiceAudioManifest, kept separately for
 * first-person and third-person playback and per camp. On first use, init scans each manifest
 * event and reads the camp and the perspective from its primary original directory. It then
 * classifies the event with matchCue and records the first id seen for each cue and camp. The
 * resolve methods call init lazily. They try hard-coded ids that the manifest contains, then fall
 * back to the scanned tables, where a missing camp falls back to COMMON.
 */
package org.solrovex.gd656frontvoice.common.audio;

import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import org.solrovex.gd656frontvoice.Gd656frontvoice;

public final class CueRouter {
    /**
     * Maps cue to camp to event id for first-person playback. It is filled only by init and read
     * through resolveMappedEvent in resolveFirstPersonLayers.
     */
    private static final Map<VoiceCue, Map<CampType, String>> fpCues = new EnumMap<>(VoiceCue.class);
    /**
     * The third-person counterpart, filled by init and read only by resolveThirdPerson.
     */
    private static final Map<VoiceCue, Map<CampType, String>> tpCues = new EnumMap<>(VoiceCue.class);
    /**
     * Volatile so the unlocked checks in the resolve methods see the value written at the end of
     * init. A caller that still reads false just enters init, waits on the lock and then returns
     * early.
     */
    private static volatile boolean initialized = false;

    private CueRouter() {
    }

    /**
     * The flag check runs inside the lock, so repeated or concurrent calls perform the scan only
     * once. Nothing in this class resets the flag or clears the tables, so the manifest is read a
     * single time.
     */
    public static synchronized void init() {
        if (initialized) {
            return;
        }
        FrontVoiceAudioManifest manifest = FrontVoiceAudioManifest.get();
        for (String eventId : manifest.getEventIds()) {
            String dir = manifest.getPrimaryOriginalDirectory(eventId);
            // Events with no primary original directory are never routed by cue.
            if (dir == null || dir.isBlank()) {
                continue;
            }
            // The first matching segment wins in CN, US, RU order, so a path containing both /CN/
            // and /US/ counts as CN. A path with none of them stays COMMON.
            CampType camp = CampType.COMMON;
            if (dir.contains("/CN/")) {
                camp = CampType.CN;
            } else if (dir.contains("/US/")) {
                camp = CampType.US;
            } else if (dir.contains("/RU/")) {
                camp = CampType.RU;
            }
            // Both flags can be true for one path, and the event is then stored in both tables.
            boolean isFp = dir.contains("\u7b2c\u4e00\u4eba\u79f0");
            boolean isTp = dir.contains("\u7b2c\u4e09\u4eba\u79f0");
            // May be null. It feeds only the defibrillator rule below and the display-name checks
            // in matchCue.
            String displayName = manifest.getDisplayName(eventId);

            // Manual classification for callouts without standard 第一人称/第三人称 prefix
            if (!isFp && !isTp) {
                // 被救起来的第一人称 - self-status, playable by player when revived
                if (dir.contains("\u88ab\u6551\u8d77\u6765\u7684\u7b2c\u4e00\u4eba\u79f0")) {
                    isFp = true;
                }
                // 放弃or最终死亡 - death command, self-status
                else if (dir.contains("\u653e\u5f03or\u6700\u7ec8\u6b7b\u4ea1")) {
                    isFp = true;
                }
                // 倒地呼救 - teammate downed, play for nearby players
                else if (dir.contains("\u5012\u5730\u547c\u6551")) {
                    isTp = true;
                }
                // 電擊器/醫療用針筒 - defibrillator & medical syringe
                else if (dir.contains("\u96fb\u64ca\u5668") || dir.contains("\u91ab\u7642\u7528\u91dd\u7b52")
                        || (displayName != null && displayName.toLowerCase(Locale.ROOT).contains("defibrillator"))) {
                    isTp = true;
                }
            }

            // Events that match no cue are dropped even when flagged. Events still flagged as
            // neither are classified but stored nowhere.
            VoiceCue cue = matchCue(eventId, dir, displayName);
            if (cue == null) continue;
            if (isFp) {
                // putIfAbsent keeps the first id seen for a cue and camp, so manifest iteration
                // order decides between several candidates and later ones are ignored.
                fpCues.computeIfAbsent(cue, k -> new EnumMap<>(CampType.class)).putIfAbsent(camp, eventId);
            }
            if (isTp) {
                tpCues.computeIfAbsent(cue, k -> new EnumMap<>(CampType.class)).putIfAbsent(camp, eventId);
            }
        }
        // Set only after the loop, so the flag is never true while the tables are still being
        // filled.
        initialized = true;
        // The counts are numbers of distinct cues recorded, not numbers of events.
        Gd656frontvoice.LOGGER.info("CueRouter initialized. FP cues: {}, TP cues: {}", fpCues.size(), tpCues.size());
    }

    /**
     * Returns the cue of the first check that matches, so the order of the checks is their
     * precedence. It returns null when nothing matches, and init then skips the event. Several
     * checks map to the same cue, for example REVIVING from the rub_wave id and from a directory
     * pattern.
     */
    @Nullable
    private static VoiceCue matchCue(String eventId, String dir, @Nullable String displayName) {
        // Event id and display name are checked before the directory path
        String lowerEventId = eventId == null ? "" : eventId.toLowerCase(Locale.ROOT);
        if (lowerEventId.contains("downed.defibrillator.defibrillator_fire_wave")) {
            return VoiceCue.REVIVE_ASSAULT_START;
        }
        if (lowerEventId.contains("downed.defibrillator.defibrillator_charged_wave")) {
            return VoiceCue.REVIVE_ASSAULT_CHARGE;
        }
        if (lowerEventId.contains("downed.defibrillator.defibrillator_deploy_wave")) {
            return VoiceCue.REVIVE_ASSAULT_FINISH;
        }
        if (lowerEventId.contains("downed.defibrillator.defibrillator_rub_wave")) {
            return VoiceCue.REVIVING;
        }
        if (lowerEventId.contains("downed.syringe.gadget_syringe_inject")) {
            return VoiceCue.REVIVE_NORMAL_START;
        }
        if (lowerEventId.contains("downed.syringe.gadget_syringe_fill")) {
            return VoiceCue.REVIVE_NORMAL_FINISH;
        }
        // These repeat the id rules without the downed prefix. No rub_wave rule appears here, so
        // that cue is found only through the event id.
        if (displayName != null) {
            String lowerDisplay = displayName.toLowerCase(Locale.ROOT);
            if (lowerDisplay.contains("defibrillator_fire_wave")) {
                return VoiceCue.REVIVE_ASSAULT_START;
            }
            if (lowerDisplay.contains("defibrillator_charged_wave")) {
                return VoiceCue.REVIVE_ASSAULT_CHARGE;
            }
            if (lowerDisplay.contains("defibrillator_deploy_wave")) {
                return VoiceCue.REVIVE_ASSAULT_FINISH;
            }
            if (lowerDisplay.contains("gadget_syringe_inject")) {
                return VoiceCue.REVIVE_NORMAL_START;
            }
            if (lowerDisplay.contains("gadget_syringe_fill")) {
                return VoiceCue.REVIVE_NORMAL_FINISH;
            }
        }

        // 放弃or最终死亡 - player gives up
        if (dir.contains("\u653e\u5f03or\u6700\u7ec8\u6b7b\u4ea1")) {
            return VoiceCue.FINAL_DEATH;
        }
        // Each check uses contains, so a directory holding several patterns takes the earliest cue
        // in this list.
        if (dir.contains("\u4e22\u533b\u7597") || dir.contains("\u533b\u7597\u5305")) {
            return VoiceCue.THROW_MEDKIT;
        }
        if (dir.contains("\u4e22\u5f39\u836f") || dir.contains("\u7ed9\u4f60\u5f39\u836f")) {
            return VoiceCue.THROW_AMMO;
        }
        // Runs before the grenade-alert check further down. Its broader pattern is a substring of
        // these, so a path matching both is classified as a throw.
        if (dir.contains("\u4e22\u624b\u96f7") || dir.contains("\u6211\u8981\u4e22\u624b\u96f7") || dir.contains("\u8981\u4e22\u624b\u96f7")) {
            return VoiceCue.THROW_GRENADE;
        }
        if (dir.contains("\u4e22\u70df") || dir.contains("\u70df\u96fe\u5f39")) {
            return VoiceCue.THROW_SMOKE;
        }
        // 第三人称 requests: 需要医疗, 需要急救
        if (dir.contains("\u9700\u8981\u533b\u7597") || dir.contains("\u9700\u8981\u6025\u6551")) {
            return VoiceCue.DOWNED_HELP;
        }
        if (dir.contains("\u9700\u8981\u5f39\u836f")) {
            return VoiceCue.REQUEST_AMMO;
        }
        if (dir.contains("\u9700\u8981\u7ef4\u4fee")) {
            return VoiceCue.REQUEST_REPAIR;
        }
        // 放C4 - place C4
        if (dir.contains("\u653ec4") || dir.contains("\u653e\u7f6ec4") || dir.contains("C4")) {
            return VoiceCue.PLACE_C4;
        }
        // 索敌 敌军机枪手 - spotted support/machinegunner
        if (dir.contains("\u7d22\u654c\u654c\u519b\u673a\u67aa\u624b")) {
            return VoiceCue.SPOTTED_SUPPORT;
        }
        // The machine gunner without the spotting prefix is the machine-gun alert
        if (dir.contains("\u654c\u519b\u673a\u67aa\u624b") && !dir.contains("\u7d22\u654c")) {
            return VoiceCue.MACHINE_GUN_ALERT;
        }
        // 反坦克 - spotted engineer
        if (dir.contains("\u53cd\u5766\u514b")) {
            return VoiceCue.SPOTTED_ENGINEER;
        }
        // 敌方狙击手 - spotted recon
        if (dir.contains("\u654c\u65b9\u72d9\u51fb\u624b")) {
            return VoiceCue.SPOTTED_RECON;
        }
        if (dir.contains("\u53d1\u73b0\u654c\u5175")) {
            return VoiceCue.SPOTTED_ENEMY;
        }
        if (dir.contains("\u88ab\u6551\u8d77\u6765")) {
            return VoiceCue.REVIVED;
        }
        if (dir.contains("\u53d7\u4e0d\u4e86\u4e86")) {
            return VoiceCue.LOW_HEALTH_PANIC;
        }
        if (dir.contains("\u6362\u5b50\u5f39")) {
            return VoiceCue.RELOADING;
        }
        if (dir.contains("\u6025\u6551\u961f\u53cb")) {
            return VoiceCue.REVIVING;
        }
        if (dir.contains("\u538b\u5236\u4f4f")) {
            return VoiceCue.SUPPRESSED;
        }
        // A second pattern further down also maps to SUPPRESSING_HOSTILE, but only after the
        // intervening checks have failed.
        if (dir.contains("\u6301\u7eed\u538b\u5236")) {
            return VoiceCue.SUPPRESSING_HOSTILE;
        }
        if (dir.contains("\u51b2\u51b2\u51b2")) {
            return VoiceCue.GOGOGO;
        }
        if (dir.contains("\u6253\u5f97\u597d")) {
            return VoiceCue.NICE_SHOT;
        }
        if (dir.contains("\u51fb\u6740")) {
            return VoiceCue.KILL_ENEMY;
        }
        if (dir.contains("\u706b\u7bad\u5f39")) {
            return VoiceCue.RPG_ALERT;
        }
        if (dir.contains("\u654c\u519b\u72d9\u51fb")) {
            return VoiceCue.SNIPER_ALERT;
        }
        // 队友倒下 - checked before heavy_hurt and death
        if (dir.contains("\u961f\u53cb\u5012\u4e0b")) {
            return VoiceCue.TEAMMATE_DOWNED;
        }
        if (dir.contains("\u5dee\u70b9\u70b8\u5230")) {
            return VoiceCue.EXPLOSION_CLOSE;
        }
        // 手雷在我旁边 / 手雷 - grenade nearby
        if (dir.contains("\u624b\u96f7\u5728\u6211\u65c1\u8fb9") || dir.contains("\u624b\u96f7")) {
            return VoiceCue.GRENADE_ALERT;
        }
        // Reached only after the teammate-downed, explosion and grenade checks have failed.
        if (dir.contains("\u53d7\u4f24")) {
            return VoiceCue.HEAVY_HURT;
        }
        if (dir.contains("\u6218\u51b5\u6fc0\u70c8")) {
            return VoiceCue.SUPPRESSING_HOSTILE;
        }
        if (dir.contains("\u53cb\u519b")) {
            return VoiceCue.FRIENDLY_FIRE;
        }
        // Any of the three patterns is enough. The last one would also match the teammate-downed
        // path, which is why that check comes first.
        if (dir.contains("\u6b7b\u4ea1") || dir.contains("\u60e8\u53eb") || dir.contains("\u5012\u4e0b")) {
            return VoiceCue.DEATH;
        }
        if (dir.contains("\u7740\u706b") || dir.contains("\u88ab\u706b\u7130\u70b9\u71c3")) {
            return VoiceCue.BURNING;
        }
        if (dir.contains("\u8c22\u8c22")) {
            return VoiceCue.THANKS;
        }
        return null;
    }

    /**
     * Returns only the first entry of resolveFirstPersonLayers, or null when that list is empty.
     * For multi-layer cues such as DEATH or BURNING, the other layers are dropped.
     */
    @Nullable
    public static String resolveFirstPerson(VoiceCue cue, CampType camp) {
        List<String> eventIds = resolveFirstPersonLayers(cue, camp);
        return eventIds.isEmpty() ? null : eventIds.get(0);
    }

    /**
     * Camp-specific throw ids come first, and only if the manifest has them. After that comes the
     * scanned third-person table with its COMMON fallback. A null camp builds no explicit id and
     * finds no table entry, so it behaves like COMMON. For example, a cue recorded only under
     * COMMON resolves to that id when US is requested.
     */
    @Nullable
    public static String resolveThirdPerson(VoiceCue cue, CampType camp) {
        if (!initialized) {
            init();
        }
        String explicitEventId = resolveExplicitEventId("tp", cue, camp);
        if (explicitEventId != null) {
            return explicitEventId;
        }
        Map<CampType, String> camps = tpCues.get(cue);
        if (camps == null) {
            return null;
        }
        String eventId = camps.get(camp);
        if (eventId == null) {
            eventId = camps.get(CampType.COMMON);
        }
        return eventId;
    }

    /**
     * Returns an immutable, ordered, duplicate-free list of ids to play together for a cue. Cues
     * handled by the switch use only fixed ids and never consult fpCues. Every other cue yields at
     * most one id, through the table and its COMMON fallback. An empty list means there is nothing
     * to play.
     */
    public static List<String> resolveFirstPersonLayers(VoiceCue cue, CampType camp) {
        if (!initialized) {
            init();
        }
        if (cue == null) {
            return List.of();
        }
        // Keeps insertion order, so the layers play in the order they are added, and a repeated id
        // is kept once.
        LinkedHashSet<String> resolved = new LinkedHashSet<>();
        switch (cue) {
            case DEATH: {
                // Each layer is added only if the manifest contains it, so a missing layer
                // shortens the list instead of failing.
                addIfPresent(resolved, "fp.death.death");
                addIfPresent(resolved, "fp.death.sfx");
                return List.copyOf(resolved);
            }
            case BURNING: {
                addIfPresent(resolved, "fp.burning.scream");
                addIfPresent(resolved, "fp.burning.flame");
                addIfPresent(resolved, "fp.burning.spark");
                return List.copyOf(resolved);
            }
            case THROW_AMMO: {
                // Unlike resolveThirdPerson, this returns at once with no table fallback, even
                // when the camp-specific id is absent.
                addIfPresent(resolved, buildCampedEventId("fp", camp, "throw_ammo"));
                return List.copyOf(resolved);
            }
            case THROW_MEDKIT: {
                addIfPresent(resolved, buildCampedEventId("fp", camp, "throw_medkit"));
                return List.copyOf(resolved);
            }
            case REVIVE_NORMAL_START: {
                // The specific id wins and the broader id is used only when it is absent, so each
                // revive cue gives at most one layer.
                addFirstPresent(resolved, "downed.syringe.gadget_syringe_inject", "downed.syringe");
                return List.copyOf(resolved);
            }
            case REVIVE_NORMAL_FINISH: {
                addFirstPresent(resolved, "downed.syringe.gadget_syringe_fill", "downed.syringe");
                return List.copyOf(resolved);
            }
            case REVIVE_ASSAULT_START: {
                addFirstPresent(resolved, "downed.defibrillator.defibrillator_fire_wave", "downed.defibrillator");
                return List.copyOf(resolved);
            }
            case REVIVE_ASSAULT_CHARGE: {
                addFirstPresent(resolved, "downed.defibrillator.defibrillator_charged_wave", "downed.defibrillator");
                return List.copyOf(resolved);
            }
            case REVIVE_ASSAULT_FINISH: {
                addFirstPresent(resolved, "downed.defibrillator.defibrillator_deploy_wave", "downed.defibrillator");
                return List.copyOf(resolved);
            }
        }
        // Reached only by cues not handled in the switch, because each case returns.
        String eventId = resolveMappedEvent(fpCues, cue, camp);
        if (eventId != null) {
            resolved.add(eventId);
        }
        return List.copyOf(resolved);
    }

    /**
     * Builds a camp-qualified id for the two throw cues and returns it only when the manifest
     * contains it. A null cue, any other cue, or a camp that builds no id gives null, and null is
     * never passed to the manifest.
     */
    @Nullable
    private static String resolveExplicitEventId(String category, VoiceCue cue, CampType camp) {
        String eventId;
        if (cue == null) {
            return null;
        }
        switch (cue) {
            case THROW_AMMO: {
                eventId = buildCampedEventId(category, camp, "throw_ammo");
                break;
            }
            case THROW_MEDKIT: {
                eventId = buildCampedEventId(category, camp, "throw_medkit");
                break;
            }
            default: {
                eventId = null;
            }
        }
        if (eventId != null && FrontVoiceAudioManifest.get().contains(eventId)) {
            return eventId;
        }
        return null;
    }

    /**
     * Joins category, lower-case camp code and key with dots; for example "tp", US and
     * "throw_ammo" give "tp.us.throw_ammo". COMMON, a null camp, a null category or a blank key
     * give null, so no COMMON id of this form exists.
     */
    @Nullable
    private static String buildCampedEventId(String category, CampType camp, String key) {
        if (category == null || key == null || key.isBlank()) {
            return null;
        }
        CampType resolvedCamp = camp == null ? CampType.COMMON : camp;
        return switch (resolvedCamp) {
            case CN -> category + ".cn." + key;
            case US -> category + ".us." + key;
            case RU -> category + ".ru." + key;
            case COMMON -> null;
        };
    }

    /**
     * Tries the requested camp first, then COMMON. It returns null when the cue was never recorded
     * or neither camp has an entry.
     */
    @Nullable
    private static String resolveMappedEvent(Map<VoiceCue, Map<CampType, String>> cueMap, VoiceCue cue, CampType camp) {
        Map<CampType, String> camps = cueMap.get(cue);
        if (camps == null) {
            return null;
        }
        String eventId = camps.get(camp);
        if (eventId == null) {
            eventId = camps.get(CampType.COMMON);
        }
        return eventId;
    }

    /**
     * Adds the id only when the manifest lists it. A repeat leaves the set unchanged.
     */
    private static void addIfPresent(Set<String> resolved, String eventId) {
        if (FrontVoiceAudioManifest.get().contains(eventId)) {
            resolved.add(eventId);
        }
    }

    /**
     * Adds only the first listed id the manifest contains and then stops. If none is present, it
     * adds nothing.
     */
    private static void addFirstPresent(Set<String> resolved, String... eventIds) {
        for (String eventId : eventIds) {
            if (!FrontVoiceAudioManifest.get().contains(eventId)) continue;
            resolved.add(eventId);
            return;
        }
    }
}
