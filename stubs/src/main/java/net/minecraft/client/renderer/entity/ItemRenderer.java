// Stand-in for Minecraft's ItemRenderer: reports where an item is drawn and hands built-in items to their custom renderer.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.joml.Matrix4f;
import org.joml.Vector3f;

import standin.Out;

public final class ItemRenderer {
    private final Map<Item, IClientItemExtensions> extensions = new HashMap<>();

    /** Renders a stack in the world (seeded by the entity id). */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int packedLight, int packedOverlay,
                          PoseStack poseStack, MultiBufferSource buffers, Level level, int seed) {
        if (stack.m_41619_()) {
            return;
        }
        Item item = stack.m_41720_();
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        Vector3f at = pose.getTranslation(new Vector3f());
        Vector3f scale = pose.getScale(new Vector3f());
        Out.line(String.format(Locale.ROOT, "[render] item %s %s at %.2f %.2f %.2f scale %.2f",
                item.getRegistryId(), context.name().toLowerCase(Locale.ROOT), at.x, at.y, at.z, scale.x));
        // Unlike Minecraft, which passes a stack to the custom renderer only when its baked model
        // is built-in, this stub does so whenever the item's extension supplies one, and never
        // otherwise.
        BlockEntityWithoutLevelRenderer custom = extensionOf(item) == null ? null : extensionOf(item).getCustomRenderer();
        if (custom != null) {
            custom.renderByItem(stack, context, poseStack, buffers, packedLight, packedOverlay);
        }
    }

    /** The item's client extension, asked once per item as Forge does. */
    private IClientItemExtensions extensionOf(Item item) {
        if (!extensions.containsKey(item)) {
            IClientItemExtensions[] found = new IClientItemExtensions[1];
            item.initializeClient(extension -> found[0] = extension);
            extensions.put(item, found[0]);
        }
        return extensions.get(item);
    }
}
