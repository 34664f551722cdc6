// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer: draws items whose model is "built-in entity".
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import standin.Out;

public class BlockEntityWithoutLevelRenderer {
    /** Draws the stack; vanilla's own built-in items are not part of the stand-in, so it only reports the stack. */
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers,
                             int packedLight, int packedOverlay) {
        Out.line("[render] built-in item " + stack + " " + context + " has no renderer");
    }
}
