// Stand-in for Minecraft's MouseHandler: cursor position in window pixels and whether the game holds (grabs) the mouse.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

public final class MouseHandler {
    private final Window window;
    private double xpos;
    private double ypos;
    /**
     * Starts grabbed here, unlike Minecraft, where the mouse starts released.
     */
    private boolean grabbed = true;

    public MouseHandler(Window window) {
        this.window = window;
        centre();
    }

    /** Cursor x in window pixels. */
    public double m_91589_() {
        return xpos;
    }

    /** Cursor y in window pixels. */
    public double m_91594_() {
        return ypos;
    }

    /** Grabs the mouse for the game; the cursor goes to the window centre. */
    public void m_91601_() {
        if (!grabbed) {
            grabbed = true;
            centre();
        }
    }

    /** Releases the mouse so the cursor moves freely; it starts at the window centre. */
    public void m_91602_() {
        if (grabbed) {
            grabbed = false;
            centre();
        }
    }

    public boolean isMouseGrabbed() {
        return grabbed;
    }

    /** Host hook: moves the cursor. */
    public void setPosition(double x, double y) {
        this.xpos = x;
        this.ypos = y;
    }

    private void centre() {
        xpos = window.m_85441_() / 2.0;
        ypos = window.m_85442_() / 2.0;
    }
}
