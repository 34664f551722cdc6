// Stand-in for Minecraft's Abilities: what a player's game mode allows.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable;
    /** instabuild: creative mode, items are not used up */
    public boolean f_35937_;
}
