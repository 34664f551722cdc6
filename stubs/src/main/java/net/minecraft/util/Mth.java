// Stand-in for Minecraft's Mth: the float helpers the HUD animations use.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** approach: moves value toward target by at most step. */
    public static float m_14121_(float value, float target, float step) {
        step = Math.abs(step);
        return value < target ? Math.min(value + step, target) : Math.max(value - step, target);
    }

    /** lerp(delta, start, end) */
    public static float m_14179_(float delta, float start, float end) {
        return start + delta * (end - start);
    }
}
