// Stand-in for Minecraft's CreativeModeTabs: the keys of the vanilla creative tabs the mod fills.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class CreativeModeTabs {
    public static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.m_135788_(ResourceLocation.withDefaultNamespace("creative_mode_tab"));

    /** Tools & Utilities, the vanilla tab the mod adds its supply items to. */
    public static final ResourceKey<CreativeModeTab> f_256869_ =
            ResourceKey.m_135785_(REGISTRY, ResourceLocation.withDefaultNamespace("tools_and_utilities"));

    private CreativeModeTabs() {
    }
}
