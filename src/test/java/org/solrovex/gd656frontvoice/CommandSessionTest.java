/*
 * Runs op sessions of /gdfv debug list and debug play (local, position, entity, cue), the tab
 * completion of sound ids, cues and camps, and the refusals for unknown names and for a console
 * sender. Each transcript is checked with assertInOrder or count.
 */
package org.solrovex.gd656frontvoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static standin.SessionRunner.assertInOrder;
import static standin.SessionRunner.count;
import static standin.SessionRunner.run;

import org.junit.jupiter.api.Test;

/** Jobs 2-4: /gdfv debug list, play position|entity|cue, completion, and the commands' error paths. */
class CommandSessionTest {
    @Test
    void listShowsAtMostTwentyAndFiltersOnIdOrDisplayName() throws Exception {
        String out = run("join alice op\nalice: /gdfv debug list\nalice: /gdfv debug list Death Voice");
        // Only the unfiltered listing is counted, cut off where the filtered command begins.
        String all = out.substring(0, out.indexOf("> alice: /gdfv debug list Death"));
        // 20 events, then the "... N more" line.
        assertEquals(21, count(all, "[chat alice]  - "), out);
        // The filter Death Voice matches the lower-case display name death voice, which narrows
        // the list to a single entry.
        assertInOrder(out, "showing=20", " more", "GDFV sound events: matched=1, showing=1",
                "[chat alice]  - fp.death.death <- death voice");
    }

    /**
     * Completion follows the prefix typed: fp.th yields three ids and TH yields five cues, while
     * the trailing space after THANKS moves on to the camp argument.
     */
    @Test
    void playPositionEntityAndCueReachTheClientAndCompletionOffersIdsCuesAndCamps() throws Exception {
        // Block coordinates 3 64 4 are played at 3.50 64.00 4.50, centred in x and z but not in y.
        // The entity play sits at bob's position, 2.00 65.62 0.00.
        assertInOrder(run("join alice op\njoin bob 2 64 0\nsuggest alice /gdfv debug play local fp.th\n"
                        + "suggest alice /gdfv debug play cue TH\nsuggest alice /gdfv debug play cue THANKS \n"
                        + "alice: /gdfv debug play position fp.thanks 3 64 4\ntick 50\n"
                        + "alice: /gdfv debug play entity \"gd656frontvoice:fp.thanks\" bob\ntick 50\n"
                        + "alice: /gdfv debug play cue THANKS CN bob"),
                "[suggest alice] fp.thanks, fp.throw_grenade, fp.throw_smoke",
                "[suggest alice] THANKS, THROW_AMMO, THROW_GRENADE, THROW_MEDKIT, THROW_SMOKE",
                "[suggest alice] CN, COMMON, RU, US",
                "[sound] gd656frontvoice:fp.thanks players", "at 3.50 64.00 4.50 PositionedSound",
                "[chat alice] Played positioned sound: fp.thanks pos=3.50, 64.00, 4.50",
                "[sound] gd656frontvoice:fp.thanks players", "at 2.00 65.62 0.00 EntityTrackingSound",
                "[chat alice] Played entity sound: fp.thanks entity=bob#",
                "[sound] gd656frontvoice:tp.us.thanks players", "EntityTrackingSound",
                "[chat alice] Played cue sound: THANKS camp=CN entity=bob#");
    }

    @Test
    void unknownSoundOrCueAndAConsoleSourceAreRefused() throws Exception {
        // The console is refused as a non-player before its (unknown) sound id is looked at.
        assertInOrder(run("join alice op\nalice: /gdfv debug play local nope.nope\n"
                        + "alice: /gdfv debug play cue NOPE CN alice\nconsole: /gdfv debug play local nope.nope"),
                "[chat alice] {red}Unknown GDFV sound event", "[chat alice] {red}Unknown voice cue: NOPE",
                "[console] A player is required to run this command here");
    }
}
