// Stand-in for Minecraft's CreativeModeTab: a creative inventory tab (identified by its key).
package net.minecraft.world.item;

/**
 * Empty here; Minecraft's tab carries its title, icon and item list.
 */
public class CreativeModeTab {
}
