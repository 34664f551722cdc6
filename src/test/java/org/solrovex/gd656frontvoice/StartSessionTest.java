/*
 * Checks a full start and short first sessions: the load summary with a peer mod left out, op-only
 * debug commands, local playback, the enemy and friendly packs, the quick wheel, and the two
 * reload commands reading edited files.
 */
package org.solrovex.gd656frontvoice;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.SessionRunner.assertInOrder;
import static standin.SessionRunner.run;

import org.junit.jupiter.api.Test;

/** The start (loading, a peer left out) and a first session over the commands, cues, the wheel and the reloads. */
class StartSessionTest {
    @Test
    void loadsTheModAndPrintsItsSummary() throws Exception {
        // With tacz left out, it drops from the peer list and its rifle is an unknown item, yet
        // the run still exits with status 0.
        assertInOrder(run("join alice\ngive alice tacz:ak47", "--without", "tacz"),
                "[load] mods.toml: gd656frontvoice",
                "[load] peer mods: lrtactical, pingwheel, gd656conquest, gd656killicon (left out: tacz)",
                "[load] sound_event (", "): gd656frontvoice:",
                "[load] item (4): gd656frontvoice:ammo_bag, gd656frontvoice:ammo_box, gd656frontvoice:medic_bag, gd656frontvoice:med_box",
                "[load] entity_type (2): gd656frontvoice:medical_box, gd656frontvoice:ammo_box",
                "[load] entity attributes: gd656frontvoice:medical_box, gd656frontvoice:ammo_box",
                "gd656frontvoice-common.toml, ", "gd656frontvoice-client.toml",
                "[load] key mappings: key.gd656frontvoice.open_quick_message_hud, key.gd656frontvoice.interact_supply_box",
                "[load] gui overlays: gd656frontvoice:quick_message_hud",
                "[load] entity renderers: gd656frontvoice:medical_box MedicalBoxEntityRenderer, gd656frontvoice:ammo_box AmmoBoxEntityRenderer",
                "[load] server started; commands: /gdfv",
                "[error] unknown item tacz:ak47", "[exit] 0");
    }

    @Test
    void anOpGetsTheManifestSummaryAndPlaysASoundLocally() throws Exception {
        // A local play is placed at 0 0 0 relative to the listener, with volume and pitch at 1.
        assertInOrder(run("join alice op\nalice: /gdfv debug summary\nalice: /gdfv debug play local fp.thanks"),
                "> alice: /gdfv debug summary", "[chat alice] GDFV manifest summary: events=",
                "[sound] gd656frontvoice:fp.thanks players vol=1.00 pitch=1.00 at 0.00 0.00 0.00 relative LocalSound");
    }

    @Test
    void aNonOpIsRefused() throws Exception {
        String out = run("join alice op\njoin bob\nbob: /gdfv debug summary");
        // A non-op gets the same reply as for an unknown command, and no GDFV output at all.
        assertInOrder(out, "[chat bob] {red}Unknown or incomplete command");
        assertFalse(out.contains("[chat bob] GDFV"), out);
    }

    @Test
    void anExplosionCloseByPlaysTheFirstPersonCue() throws Exception {
        // An 8-point explosion takes alice from 20 to 12 health and plays the close-explosion cue
        // locally.
        assertInOrder(run("join alice op\nhurt alice 8 explosion\nstatus alice"),
                "[sound] gd656frontvoice:fp.explosion_close players", "LocalSound", "[status alice] health 12.0/20.0");
    }

    @Test
    void anotherPlayersCueUsesTheEnemyPackThenTheFriendlyOneOnTheSameTeam() throws Exception {
        // With no teams, bob is heard through the us pack; once both are on team cn, the same cue
        // uses the cn pack.
        assertInOrder(run("join alice op\njoin bob 2 64 0\napi playCue bob THANKS\ntick 50\nteam alice cn\nteam bob cn\n"
                        + "api playCue bob THANKS"),
                "[sound] gd656frontvoice:tp.us.thanks players", "EntityTrackingSound", "[api] true",
                "[sound] gd656frontvoice:tp.cn.thanks players", "[api] true");
    }

    @Test
    void theQuickWheelOpensHighlightsAndSends() throws Exception {
        // The open wheel fills the whole 854 by 480 screen and draws the pointed GOGOGO sector in
        // #E6FFFFFF. The click sends GOGOGO to chat and plays its cue, and once the wheel closes,
        // the scroll reaches the hotbar.
        assertInOrder(run("join alice op\nkey quick down\ntick 5\nmouse 900 380\ntick 3\nrender\nclick\nkey quick up\ntick 2\nscroll 1"),
                "[hud] fill 0 0 854 480 #26000000", "[hud] text \"GOGOGO\" 441 191 #E6FFFFFF", "[hud] text \"谢谢\"",
                "[chat alice] <alice> GOGOGO", "[sound] gd656frontvoice:fp.gogogo", "[input] scroll: hotbar slot 8");
    }

    @Test
    void theReloadCommandsReadTheEditedFiles() throws Exception {
        String out = run("join alice op\njoin bob 2 64 0\nconfig client audio.enemyVoicePack CN\nalice: /gdfv clientreload\n"
                + "api playCue bob THANKS\nalice: /gdfv serverreload");
        // clientreload echoes the changed value and names the client file, and bob's next THANKS
        // uses the cn pack. serverreload then names the common file.
        assertInOrder(out, "audio.enemyVoicePack = CN", "[chat alice] GDFV client config reloaded: gd656frontvoice-client.toml",
                "[sound] gd656frontvoice:tp.cn.thanks", "[chat alice] GDFV server config reloaded: gd656frontvoice-common.toml");
    }
}
