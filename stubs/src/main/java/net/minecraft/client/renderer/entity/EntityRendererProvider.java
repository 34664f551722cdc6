// Stand-in for Minecraft's EntityRendererProvider: builds an entity renderer from the shared render context.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    /**
     * Only the item renderer here, unlike Minecraft's fuller Context.
     */
    final class Context {
        private final ItemRenderer itemRenderer;

        public Context() {
            this(Minecraft.m_91087_().getItemRenderer());
        }

        public Context(ItemRenderer itemRenderer) {
            this.itemRenderer = itemRenderer;
        }

        /** The item renderer. */
        public ItemRenderer m_174025_() {
            return itemRenderer;
        }
    }
}
