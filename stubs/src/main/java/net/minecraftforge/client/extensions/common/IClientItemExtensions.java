// Stand-in for Forge's IClientItemExtensions: client-side hooks of an item, here its custom (built-in) renderer.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

public interface IClientItemExtensions {
    /**
     * Abstract here; Forge gives this a default that returns the item renderer's built-in
     * renderer.
     */
    BlockEntityWithoutLevelRenderer getCustomRenderer();
}
