/*
 * Checks how the quick-message wheel maps a pointer position to a segment, first with the default
 * config and then with extension slots added.
 */
package org.solrovex.gd656frontvoice.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.solrovex.gd656frontvoice.ConfigFixture;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;

/** Hit-testing of the wheel; angles run clockwise from the top, the wheel centre is (200, 100). */
class QuickMessageHudRendererTest {
    private final QuickMessageHudRenderer renderer = new QuickMessageHudRenderer();

    private int hover(double degrees, double radius) {
        double rad = Math.toRadians(degrees);
        // sin gives x and minus cos gives y, since screen y grows downwards; 90° at radius 60 is
        // (260, 100).
        renderer.update((float) (200 + radius * Math.sin(rad)), (float) (100 - radius * Math.cos(rad)), 200.0F, 100.0F);
        return renderer.getHoveredSegment();
    }

    @AfterEach
    void resetConfig() {
        ConfigFixture.reset();
    }

    @Test
    void baseWheelHasFiveSectorsWithGapsAndACentre() {
        // Only @AfterEach resets, so whichever test runs first resets itself too.
        ConfigFixture.reset();
        // With five sectors of 72°, 36° is the middle of sector 0; 71°, 0.5° and 359° fall in the
        // gaps at sector edges.
        assertEquals(0, hover(36, 60));
        assertEquals(-1, hover(71, 60));
        assertEquals(-1, hover(0.5, 60));
        assertEquals(-1, hover(359, 60));
        assertFalse(renderer.isMouseInCenter());
        // Radius 20 falls inside the centre, which hovers no segment.
        assertEquals(-1, hover(100, 20));
        assertTrue(renderer.isMouseInCenter());
    }

    @Test
    void extensionSlotsSplitTheWheelFurther() {
        ConfigFixture.client("quickWheel.extensionCount", 3, "quickWheel.extensionSlot2", "Hold here");
        // Five base sectors plus three extensions make 8 sectors of 45° each.
        assertEquals(8, QuickMessageHudRenderer.getTotalSegmentCount());
        // 44.5° is just short of the 45° border, in the gap.
        assertEquals(-1, hover(44.5, 60));
        // 300° over 45° is 6.67, so sector 6, which carries the extensionSlot2 text and no cue.
        assertEquals(6, hover(300, 60));
        assertEquals("Hold here", QuickMessageHudRenderer.getSegmentLabel(6));
        assertNull(QuickMessageHudRenderer.getSegmentCue(6));
        assertEquals(VoiceCue.THANKS, QuickMessageHudRenderer.getSegmentCue(4));
    }
}
