// Stand-in for Blaze3D's InputConstants: input kinds and the display name of a key code.
package com.mojang.blaze3d.platform;

import java.util.Locale;

public final class InputConstants {
    private InputConstants() {
    }

    /**
     * Minecraft's Type also has SCANCODE, which this stub lacks.
     */
    public enum Type {
        KEYSYM,
        MOUSE
    }

    /** Printable GLFW key codes are their ASCII character; other keys show a generic name. */
    public static String keyName(Type type, int code) {
        if (type == Type.MOUSE) {
            return "Button " + (code + 1);
        }
        if (code >= 32 && code <= 126) {
            return String.valueOf((char) code).toUpperCase(Locale.ROOT);
        }
        return "Key " + code;
    }
}
