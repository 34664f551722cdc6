package org.solrovex.gd656frontvoice.common.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

/** CueRouter over the shipped manifest (src/main/resources), loaded through FrontVoiceAudioManifest.get(). */
class CueRouterTest {
    /**
     * Checks both first-person layers and the third-person id; the message names cue and camp so a
     * failing row is found.
     */
    private static void routes(VoiceCue cue, CampType camp, List<String> firstPerson, String thirdPerson) {
        assertEquals(firstPerson, CueRouter.resolveFirstPersonLayers(cue, camp), "fp " + cue + " " + camp);
        assertEquals(thirdPerson, CueRouter.resolveThirdPerson(cue, camp), "tp " + cue + " " + camp);
    }

    /**
     * RU has no entries of its own, so it falls back to the campless ones.
     */
    @Test
    void scannedCuesGoToTheCampFirstThenToTheCamplessEntry() {
        routes(VoiceCue.THANKS, CampType.CN, List.of("fp.cn.thanks"), "tp.cn.thanks");
        routes(VoiceCue.THANKS, CampType.RU, List.of("fp.thanks"), "tp.thanks");
        assertEquals("fp.us.kill_enemy", CueRouter.resolveFirstPerson(VoiceCue.KILL_ENEMY, CampType.US));
    }

    @Test
    void fixedLayersAndPerCampThrowEvents() {
        routes(VoiceCue.BURNING, CampType.US, List.of("fp.burning.scream", "fp.burning.flame", "fp.burning.spark"), "tp.burning");
        routes(VoiceCue.THROW_AMMO, CampType.CN, List.of("fp.cn.throw_ammo"), "tp.cn.throw_ammo");
        // A throw needs a real camp: COMMON builds no id, and no scanned entry stands in.
        routes(VoiceCue.THROW_AMMO, CampType.COMMON, List.of(), null);
        // A null camp routes like COMMON: no layers and no third-person id.
        routes(VoiceCue.THROW_AMMO, null, List.of(), null);
        // Revive stages: the exact stage event, picked by its event id over the shared directory.
        routes(VoiceCue.REVIVE_ASSAULT_START, CampType.CN, List.of("downed.defibrillator.defibrillator_fire_wave"),
                "downed.defibrillator.defibrillator_fire_wave");
        routes(VoiceCue.REVIVE_NORMAL_FINISH, CampType.US, List.of("downed.syringe.gadget_syringe_fill"),
                "downed.syringe.gadget_syringe_fill");
    }

    @Test
    void firstMatchingRuleWinsAndNoCueResolvesToNothing() {
        // The teammate-downed directory also holds the death keyword, and the grenade-alert
        // directory the throw-grenade one; each stays with its own, earlier rule.
        routes(VoiceCue.TEAMMATE_DOWNED, CampType.CN, List.of("fp.teammate_downed"), "tp.teammate_downed");
        routes(VoiceCue.GRENADE_ALERT, CampType.CN, List.of("fp.grenade_alert"), "tp.grenade_alert");
        routes(VoiceCue.THROW_GRENADE, CampType.CN, List.of("fp.throw_grenade"), "tp.throw_grenade");
        routes(VoiceCue.FINAL_DEATH, CampType.CN, List.of("fp.final_death"), "tp.final_death");
        // The first event filed for a cue and camp keeps its place: the defibrillator rub stage
        // comes after the reviving directory.
        assertEquals("tp.reviving", CueRouter.resolveThirdPerson(VoiceCue.REVIVING, CampType.CN));
        // A null cue yields an empty list and null rather than throwing.
        routes(null, CampType.CN, List.of(), null);
    }
}
