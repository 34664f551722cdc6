/*
 * Checks how sound ids and cue and camp names are parsed from text, including blank, null and
 * malformed input.
 */
package org.solrovex.gd656frontvoice.common.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;

class AudioIdsTest {
    @Test
    void soundIdsTakeTheModNamespaceAndRefuseOthers() {
        // Surrounding spaces are trimmed, and a bare path takes the gd656frontvoice namespace.
        assertEquals(new ResourceLocation("gd656frontvoice", "tp.thanks"), FrontVoiceSoundIds.resolve(" tp.thanks "));
        assertEquals("fp.death.sfx", FrontVoiceSoundIds.toManifestEventId("gd656frontvoice:fp.death.sfx"));
        assertEquals("tp.thanks", FrontVoiceSoundIds.toManifestEventId("tp.thanks"));
        assertEquals(new ResourceLocation("minecraft", "block.note"), FrontVoiceSoundIds.resolve("minecraft:block.note"));
        // Other namespaces still resolve to a ResourceLocation but give no manifest event id.
        assertNull(FrontVoiceSoundIds.toManifestEventId("minecraft:block.note"));
        assertNull(FrontVoiceSoundIds.resolve("   "));
        assertNull(FrontVoiceSoundIds.resolve(null));
        // A space and capitals are not allowed in a ResourceLocation path, so resolve gives null.
        assertNull(FrontVoiceSoundIds.resolve("Bad Id"));
        assertNull(FrontVoiceSoundIds.toManifestEventId(""));
    }

    @Test
    void cueAndCampNamesParseLeniently() {
        // Names parse regardless of case, with a player_ prefix dropped; the prefix alone names no
        // cue.
        assertEquals(VoiceCue.THANKS, VoiceCue.fromString("player_thanks"));
        assertEquals(VoiceCue.KILL_ENEMY, VoiceCue.fromString("Kill_Enemy"));
        assertNull(VoiceCue.fromString("player_"));
        assertNull(VoiceCue.fromString(null));
        assertEquals(CampType.US, CampType.fromString("us"));
        // An unknown or null camp falls back to COMMON, whereas an unknown cue gives null.
        assertEquals(CampType.COMMON, CampType.fromString("xx"));
        assertEquals(CampType.COMMON, CampType.fromString(null));
    }
}
