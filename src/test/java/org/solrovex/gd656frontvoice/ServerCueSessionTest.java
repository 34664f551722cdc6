package org.solrovex.gd656frontvoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static standin.SessionRunner.assertInOrder;
import static standin.SessionRunner.count;
import static standin.SessionRunner.run;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Jobs 6, 7, 18 and 19: the server's hurt, death and burning cues, the API, the HUD flags at login. */
class ServerCueSessionTest {
    /** alice is the local client; bob is remote, so every cue sent to him prints, whatever a client would throttle. */
    private static final String TWO = "join alice op\njoin bob 2 64 0\n";

    /** For each hurt or gunhit line, the cue packets bob got from it, e.g. "1 0 1". */
    private static String bobCues(String session) throws Exception {
        // One entry per hurt or gunhit line. A packet line before the first one would index -1 and
        // throw.
        List<Integer> counts = new ArrayList<>();
        for (String line : run(TWO + session).split("\n")) {
            if (line.startsWith("> hurt") || line.startsWith("> gunhit")) {
                counts.add(0);
            } else if (line.equals("[packet bob] ClientboundPlayAudioPacket")) {
                counts.set(counts.size() - 1, counts.get(counts.size() - 1) + 1);
            }
        }
        return counts.toString();
    }

    @Test
    void explosionCueWaitsTwentyTicksSkipsLethalHitsAndForgetsOnLeaveAndDeath() throws Exception {
        // A second explosion 19 ticks after the first sends nothing, one 20 ticks after sends
        // again. Leaving and dying each reset the wait.
        assertEquals("[1, 0, 1, 1, 1, 1, 1]", bobCues("hurt bob 2 explosion\ntick 19\nhurt bob 2 explosion\ntick 1\n"
                + "hurt bob 2 explosion\nleave bob\njoin bob 2 64 0\nhurt bob 2 explosion\nhurt bob 30 generic\n"
                + "respawn bob\nhurt bob 2 explosion\ntick 20\nhurt bob 30 explosion"));
    }

    @Test
    void panicAndExplosionOutrankHeavyHurtWhichWaits200Ticks() throws Exception {
        // Panic once below 5 (heavy hurt yields); an explosion, then a bullet in its tick (yields); then heavy hurt.
        assertEquals("[1, 1, 0, 1, 0, 1]", bobCues("gunhit bob alice 16\ntick 1\nhurt bob 1 explosion\n"
                + "gunhit bob alice 1\ntick 1\ngunhit bob alice 0.5\ntick 199\ngunhit bob alice 0.5\ntick 1\n"
                + "gunhit bob alice 0.5"));
        // Healed back to full without a hit, the stretch below 5 has ended: the next one panics again.
        assertEquals("[1, 1]", bobCues("hurt bob 16 generic\neffect bob minecraft:regeneration 100 4\ntick 60\nhurt bob 16 generic"));
    }

    @Test
    void dyingPlaysTheDeathCue() throws Exception {
        assertInOrder(run("join alice op\nhurt alice 30 generic"), "> hurt alice", "[sound] gd656frontvoice:fp.death.death players");
    }

    @Test
    void burningPlaysOncePerSpellOfFireOrTheFlammableEffect() throws Exception {
        // The fire stays on through tick 60 yet screams once. Once it is cleared, the flammable
        // effect starts a new spell and a second scream.
        String out = run("join alice op\nfire alice 100\ntick 60\nfire alice 0\ntick 1\n"
                + "effect alice lrtactical:flammable 20\ntick 1");
        assertInOrder(out, "> tick 60", "fp.burning.scream", "> effect", "> tick 1", "fp.burning.scream");
        assertEquals(2, count(out, "fp.burning.scream"), out);
    }

    @Test
    void apiCallsPlayCuesAndRawSounds() throws Exception {
        // Carol stands 40 blocks from the playCueAt position. An unknown cue name returns false.
        String out = run(TWO + "join carol 40 64 0\napi playCue alice nope\napi playConfirmedDeath alice\ntick 50\n"
                + "api playThirdPersonSound bob tp.thanks 1 1 16\ntick 50\napi playCueAt alice 3 64 3 THANKS");
        assertInOrder(out, "> api playCue alice nope", "[api] false",
                "[sound] gd656frontvoice:fp.final_death players", "LocalSound", "[api] true",
                "[sound] gd656frontvoice:tp.thanks players", "at 2.00 65.62 0.00 EntityTrackingSound", "[api] true",
                "> api playCueAt", "[sound] gd656frontvoice:tp.us.thanks players", "at 3.00 64.00 3.00 PositionedSound",
                "[packet bob] ClientboundPlayAudioPacket", "[api] true");
        // playCueAt reaches only players within 24 blocks of the position.
        assertFalse(out.substring(out.indexOf("> api playCueAt")).contains("[packet carol]"), out);
    }

    @Test
    void reloadAndLoginSendTheHudFlagsSoARejoiningPlayerSeesTheWheelGrey() throws Exception {
        // Alice is offline at the reload, so only bob gets the sync packet. Alice must get the
        // flag at login, shown by the grey #C8404040 text.
        String out = run(TWO + "leave alice\nconfig common hud.enableQuickChat false\nconsole: /gdfv serverreload\n"
                + "join alice op\nkey quick down\ntick 5\nmouse 900 380\ntick 3\nrender");
        assertInOrder(out, "> console: /gdfv serverreload", "[packet bob] S2CConfigSyncPacket",
                "[console] GDFV server config reloaded", "> render", "[hud] text \"GOGOGO\" 441 191 #C8404040");
    }
}
