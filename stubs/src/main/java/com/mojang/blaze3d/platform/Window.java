// Stand-in for Blaze3D's Window: a fixed 1708x960 window at GUI scale 2.
package com.mojang.blaze3d.platform;

public final class Window {
    private final int width;
    private final int height;
    private final int guiScale;

    public Window(int width, int height, int guiScale) {
        this.width = width;
        this.height = height;
        this.guiScale = guiScale;
    }

    /** Window width in pixels. */
    public int m_85441_() {
        return width;
    }

    /** Window height in pixels. */
    public int m_85442_() {
        return height;
    }

    /** GUI-scaled width (pixels divided by the GUI scale, rounded up). */
    public int m_85445_() {
        return (width + guiScale - 1) / guiScale;
    }

    /** GUI-scaled height. */
    public int m_85446_() {
        return (height + guiScale - 1) / guiScale;
    }
}
