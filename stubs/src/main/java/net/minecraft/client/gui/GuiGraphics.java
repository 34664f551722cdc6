// Stand-in for Minecraft's GuiGraphics: records text and fills as [hud] lines at their on-screen (pose-transformed) position.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import org.joml.Vector3f;

import standin.Out;

public final class GuiGraphics {
    private final PoseStack pose = new PoseStack();

    /** The pose stack. */
    public PoseStack m_280168_() {
        return pose;
    }

    /** Fills a rectangle with an ARGB colour. */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = transform(Math.min(x1, x2), Math.min(y1, y2));
        Vector3f b = transform(Math.max(x1, x2), Math.max(y1, y2));
        Out.line("[hud] fill " + Math.round(a.x) + " " + Math.round(a.y) + " " + Math.round(b.x) + " " + Math.round(b.y) + " " + hex(color));
    }

    /** Draws a string with a drop shadow; returns the x after it. */
    public int m_280488_(Font font, String text, int x, int y, int color) {
        // Nothing is drawn here, unlike Minecraft; the call only prints a line.
        Vector3f at = transform(x, y);
        Out.line("[hud] text \"" + text + "\" " + Math.round(at.x) + " " + Math.round(at.y) + " " + hex(color));
        return x + font.m_92895_(text);
    }

    private Vector3f transform(float x, float y) {
        return pose.m_85850_().m_252922_().transformPosition(new Vector3f(x, y, 0.0F));
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
