// Stand-in for Forge's ModList: answers which mod ids are loaded (the host adds them).
package net.minecraftforge.fml;

import java.util.LinkedHashSet;
import java.util.Set;

public final class ModList {
    private static final ModList INSTANCE = new ModList();

    private final Set<String> loaded = new LinkedHashSet<>();

    private ModList() {
    }

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    /** Host hook: marks a mod id as loaded (the loaded mod itself, and each peer mod stand-in present). */
    public void addLoaded(String modId) {
        loaded.add(modId);
    }
}
