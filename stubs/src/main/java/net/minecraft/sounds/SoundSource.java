// Stand-in for Minecraft's SoundSource: the volume category a sound plays in.
package net.minecraft.sounds;

import java.util.Locale;

public enum SoundSource {
    PLAYERS;

    /** The lower-case name the session prints, e.g. "players". */
    public String getName() {
        return name().toLowerCase(Locale.ROOT);
    }
}
