// Stand-in for Minecraft's BlockPathTypes: kinds of block a path can cross, each with a default malus.
package net.minecraft.world.level.pathfinder;

public enum BlockPathTypes {
    LAVA(-1.0F),
    DAMAGE_FIRE(16.0F);

    private final float malus;

    BlockPathTypes(float malus) {
        this.malus = malus;
    }
}
