/*
 * Runs scripted sessions through SessionRunner.run and checks the transcript from alice's client.
 * The scripts cover cue playback and its throttle, quick wheel clicks, the wheel's cooldown and
 * extension slots, the creative tab and model rendering, the conquest camp switches, volume and
 * distance settings, and the debug switches. assertInOrder requires its fragments to appear in
 * that order, while count and contains pin how often something prints. In every script here a
 * config edit is followed by /gdfv clientreload or serverreload before the behaviour it changes is
 * checked.
 */
package org.solrovex.gd656frontvoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.SessionRunner.assertInOrder;
import static standin.SessionRunner.count;
import static standin.SessionRunner.run;

import org.junit.jupiter.api.Test;

/** Jobs 15-17 on the local client: playback, the quick message wheel, the creative tab and rendering. */
class ClientSessionTest {
    /** Opens the wheel and points at the first sector (the mouse is reset on the first tick). */
    private static final String OPEN = "key quick down\ntick\nmouse 900 380\ntick 3\n";

    @Test
    void deathPlaysBothFirstPersonLayersWhileAnotherCueIsThrottled() throws Exception {
        // GOGOGO straight after THANKS is accepted by the API yet never sounds, while DEATH right
        // after it still plays both its voice layer and its effect layer, so the throttle that
        // stopped GOGOGO does not hold the death cue back.
        String out = run("join alice op\napi playCue alice THANKS\napi playCue alice GOGOGO\napi playCue alice DEATH");
        assertInOrder(out, "[sound] gd656frontvoice:fp.cn.thanks players vol=1.00", "> api playCue alice GOGOGO", "[api] true",
                "[sound] gd656frontvoice:fp.death.death", "[sound] gd656frontvoice:fp.death.sfx");
        assertFalse(out.contains("fp.gogogo"), out);
    }

    @Test
    void aClickStartsTheCooldownThatTheNextFrameCountsDownAndThatRefusesClicks() throws Exception {
        // The wheel is closed and reopened two ticks after the click, and the render draws GOGOGO
        // in #C8808080 with a #FFFF4444 element; the second click sends nothing, so the chat line
        // appears exactly once.
        String out = run("join alice op\n" + OPEN + "click\nkey quick up\ntick 2\n" + OPEN + "render\nclick");
        assertInOrder(out, "[chat alice] <alice> GOGOGO", "> render", "[hud] text \"GOGOGO\" 441 191 #C8808080",
                "#FFFF4444", "> click");
        assertEquals(1, count(out, "<alice> GOGOGO"), out);
    }

    @Test
    void theCreativeTabHoldsTheItemsAndTheHeldBagAndBothBoxesRenderTheirModels() throws Exception {
        // The template replaces %1$s with the item name in all three places, and model, texture
        // and animation must each be reported found.
        String geo = "[render] geo model gd656frontvoice:geo/%1$s.geo.json found texture gd656frontvoice:textures/item/%1$s.png "
                + "found animation gd656frontvoice:animations/static_item.animation.json found";
        // Both boxes are used from slots 0 and 1, and after 40 ticks the medic bag is given and
        // slot 0 selected; the held bag must render in the right hand before each box renders as
        // an entity and then as its ground item model.
        assertInOrder(run("join alice op\ngive alice gd656frontvoice:ammo_box\ngive alice gd656frontvoice:med_box\nuse alice\n"
                        + "select alice 1\nuse alice\ntick 40\ngive alice gd656frontvoice:medic_bag\nselect alice 0\nrender"),
                "[load] creative tab minecraft:tools_and_utilities: gd656frontvoice:ammo_bag, gd656frontvoice:ammo_box, "
                        + "gd656frontvoice:medic_bag, gd656frontvoice:med_box",
                "[render] item gd656frontvoice:medic_bag first_person_right_hand", geo.formatted("medic_bag"),
                "[render] entity gd656frontvoice:ammo_box", "[render] item gd656frontvoice:ammo_box ground", geo.formatted("ammo_box"),
                "[render] entity gd656frontvoice:medical_box", "[render] item gd656frontvoice:med_box ground", geo.formatted("med_box"));
    }

    /** bob's camp (his team, ru) is kept only with both switches off and the conquest mod loaded; ru has no thanks. */
    @Test
    void theConquestCampIsKeptOnlyWhenBothSwitchesAreOffAndTheModIsLoaded() throws Exception {
        // Both sessions below start here: bob is on vanilla team ru, enemy detection by vanilla
        // team is off, and his first THANKS plays.
        String offBoth = "join alice op\njoin bob 3 64 0\nteam bob ru\nconfig client audio.detectEnemyByVanillaTeam false\n"
                + "alice: /gdfv clientreload\napi playCue bob THANKS\ntick 50\n";
        // With conquest loaded and both switches off, the first THANKS is plain tp.thanks; once
        // ignoreConquestCamp is on, the second THANKS uses the us pack. The trailing spaces make
        // each fragment end at the sound id.
        assertInOrder(run(offBoth + "config client audio.ignoreConquestCamp true\nalice: /gdfv clientreload\napi playCue bob THANKS"),
                "[sound] gd656frontvoice:tp.thanks ", "[sound] gd656frontvoice:tp.us.thanks ");
        // Without the conquest mod, the same first THANKS already plays tp.us.thanks.
        assertInOrder(run(offBoth, "--without", "gd656conquest"), "[sound] gd656frontvoice:tp.us.thanks ");
    }

    /** Volumes multiply; the cap (8) replaces the server's distance; a remote sound stops when its speaker leaves. */
    @Test
    void volumeScalesTheDistanceCapSilencesFarSpeakersAndTheSoundFollowsItsSpeaker() throws Exception {
        String out = run("join alice op\njoin bob 4 64 0\njoin carol 10 64 0\nconfig client audio.masterVolume 0.5\n"
                + "config client audio.firstPersonVolume 0.5\nconfig client audio.thirdPersonVolume 2\n"
                + "config client audio.maxThirdPersonDistance 8\nalice: /gdfv clientreload\napi playCue alice THANKS\n"
                + "api playCue bob THANKS\napi playCue carol THANKS\ntick\nleave bob\ntick");
        // Alice's own cue is 0.5 master times 0.5 first-person, which gives 0.25. Bob at 4 blocks,
        // inside the 8-block cap, plays at 0.50, and carol at 10, beyond the cap, plays at 0.00.
        // Only bob's sound stops when he leaves, which gives one stop line.
        assertInOrder(out, "fp.cn.thanks players vol=0.25 ", "LocalSound",
                "tp.us.thanks players vol=0.50 pitch=1.00 at 4.00 65.62 0.00 EntityTrackingSound",
                "tp.us.thanks players vol=0.00 pitch=1.00 at 10.00 65.62 0.00 EntityTrackingSound",
                "> leave bob", "[sound stop] gd656frontvoice:tp.us.thanks");
        assertEquals(1, count(out, "[sound stop]"), out);
    }

    @Test
    void theDebugSwitchesPrintToChatOrLogAndAudioCanBeSwitchedOff() throws Exception {
        String out = run("join alice op\nconfig client audio.friendlyVoicePack COMMON\nconfig client debug.enableClientChat true\n"
                + "alice: /gdfv clientreload\napi playCue alice THROW_AMMO\nconfig client debug.enableClientChat false\n"
                + "config client debug.enableClientLogging true\nconfig client audio.enabled false\nalice: /gdfv clientreload\n"
                + "api playCue alice THANKS");
        // The COMMON camp cannot resolve THROW_AMMO, so the warning goes to chat. With chat off
        // and logging on, the skip for disabled audio is logged while the API still answers true.
        // The two [FrontVoice] lines are that warning and that log entry, and nothing sounds.
        assertInOrder(out, "[chat alice] {red}[FrontVoice][WARN] Failed to resolve cue THROW_AMMO for camp COMMON (isLocal: true)",
                "> api playCue alice THANKS", "[log] INFO [FrontVoice] Skipped playback because client audio is disabled", "[api] true");
        assertEquals(2, count(out, "[FrontVoice]"), out);
        assertFalse(out.contains("[sound]"), out);
    }

    /** Two extension slots from the client file; custom messages off greys and refuses them; input is swallowed while open. */
    @Test
    void extensionSlotsFollowTheServerFlagAndInputIsSwallowedOnlyWhileOpen() throws Exception {
        String out = run("join alice op\nconfig client quickWheel.extensionCount 2\nconfig client quickWheel.extensionSlot1 Hold here\n"
                + "config common hud.allowCustomMessages false\nalice: /gdfv clientreload\nalice: /gdfv serverreload\n"
                + "key quick down\ntick\nmouse 745 455\ntick 3\nrender\nscroll 1\nclick\nconfig common hud.allowCustomMessages true\n"
                + "alice: /gdfv serverreload\nclick\nkey quick up\ntick 2\nclick");
        // While custom messages are off, the regular sectors are drawn in #C8FFFFFF and the
        // extension slots in #C8404040. Scroll and click print nothing between them, and the click
        // after the flag is re-enabled sends Hold here. Once the wheel closes, a click reaches the
        // game as an attack.
        assertInOrder(out, "[hud] text \"GOGOGO\" 433 186 #C8FFFFFF", "[hud] text \"谢谢\" 378 270 #C8FFFFFF",
                "[hud] text \"Hold here\" 346 224 #C8404040", "[hud] text \"\" 403 186 #C8404040", "> scroll 1\n> click\n> config",
                "[chat alice] <alice> Hold here\n> key quick up", "> click\n[input] left click: attack");
        assertFalse(out.contains("[sound]"), out);
    }
}
