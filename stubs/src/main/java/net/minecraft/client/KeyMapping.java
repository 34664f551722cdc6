// Stand-in for Minecraft's KeyMapping: a named, categorised key binding with a held state and a count of pending clicks.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;

public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new LinkedHashMap<>();

    private final String name;
    private final InputConstants.Type type;
    private final int defaultKey;
    private boolean down;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int defaultKey, String category) {
        this.name = name;
        this.type = type;
        this.defaultKey = defaultKey;
        ALL.put(name, this);
    }

    /** Takes one pending click; true if there was one. */
    public boolean m_90859_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** True while the key is held. */
    public boolean m_90857_() {
        return down;
    }

    /** The bound key's display name. */
    public Component m_90863_() {
        return Component.m_237113_(InputConstants.keyName(type, defaultKey));
    }

    /** Host hook: the key goes down (one click) or up. */
    public void setDown(boolean down) {
        // Minecraft's setDown only sets the held state; here a fresh press also counts a click.
        if (down && !this.down) {
            clickCount++;
        }
        this.down = down;
    }

    public String getName() {
        return name;
    }

    /** Host lookup by the mapping's full name; null when none. */
    public static KeyMapping byName(String name) {
        return ALL.get(name);
    }
}
