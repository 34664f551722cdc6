// Stand-in for Minecraft's Font: fixed-width text metrics (6 px a character, 9 px a line).
package net.minecraft.client.gui;

public final class Font {
    public static final int CHAR_WIDTH = 6;

    /** Line height. */
    public final int f_92710_ = 9;

    /** Width of a string in GUI pixels. */
    public int m_92895_(String text) {
        // Minecraft measures each glyph's own width.
        return text == null ? 0 : text.codePointCount(0, text.length()) * CHAR_WIDTH;
    }
}
