// Stand-in for Minecraft's GameType: a player's game mode.
package net.minecraft.world.level;

import java.util.Locale;

public enum GameType {
    SURVIVAL,
    CREATIVE,
    SPECTATOR;

    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }

    /** null for an unknown name */
    public static GameType byName(String name) {
        for (GameType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        // An unknown name gives null in this stub, unlike Minecraft's byName(String), which falls
        // back to SURVIVAL.
        return null;
    }
}
