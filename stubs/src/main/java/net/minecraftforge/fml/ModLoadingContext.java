// Stand-in for Forge's ModLoadingContext: the active mod and its config registration.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public final class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private String activeModId;

    private ModLoadingContext() {
    }

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /** Host hook: the mod being constructed; it is also marked loaded in ModList. */
    public void setActiveModId(String modId) {
        activeModId = modId;
        ModList.get().addLoaded(modId);
    }

    public String getActiveNamespace() {
        // Forge returns minecraft here instead of throwing.
        if (activeModId == null) {
            throw new IllegalStateException("No mod is being loaded");
        }
        return activeModId;
    }

    /** Creates the ModConfig, which tracks itself in ConfigTracker; its file is read when the host loads that type. */
    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        new ModConfig(type, spec, getActiveNamespace());
    }
}
