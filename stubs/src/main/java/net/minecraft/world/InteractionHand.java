// Stand-in for Minecraft's InteractionHand: which hand holds the item being used.
package net.minecraft.world;

public enum InteractionHand {
    /**
     * There is no OFF_HAND, unlike Minecraft.
     */
    MAIN_HAND
}
