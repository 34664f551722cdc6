// Stand-in for Minecraft's BlockPathTypes: kinds of block a path can cross, each with a default malus.
package net.minecraft.world.level.pathfinder;

/**
 * Only two constants and no malus values here, unlike Minecraft's enum.
 */
public enum BlockPathTypes {
    LAVA,
    DAMAGE_FIRE
}
