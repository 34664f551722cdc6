// Stand-in for Minecraft's ChatFormatting: the text colours a component part can carry.
package net.minecraft;

/**
 * Only seven of Minecraft's values, so ordinals differ from the real enum.
 */
public enum ChatFormatting {
    GOLD,
    GRAY,
    GREEN,
    AQUA,
    RED,
    YELLOW,
    WHITE
}
