/*
 * Renders a MedicalBoxEntity by drawing a new medical box item stack in the GROUND display context
 * with the item renderer from the provider context. The call is wrapped in paired pose-stack calls
 * given 0.05 on the second axis and 1.1 on all three, before deferring to the superclass. The
 * resource method returns one fixed path in the default namespace.
 */
package org.solrovex.gd656frontvoice.client.render.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.solrovex.gd656frontvoice.common.entity.MedicalBoxEntity;
import org.solrovex.gd656frontvoice.common.item.FrontVoiceItems;

public class MedicalBoxEntityRenderer extends EntityRenderer<MedicalBoxEntity> {
    private final ItemRenderer itemRenderer;

    public MedicalBoxEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Kept in a field so every draw uses the same item renderer from the context.
        this.itemRenderer = context.m_174025_();
    }

    public void m_7392_(MedicalBoxEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.05, 0.0);
        poseStack.m_85841_(1.1F, 1.1F, 1.1F);
        // Built anew on each call, with the item resolved through MED_BOX.get() at draw time.
        ItemStack stack = new ItemStack(FrontVoiceItems.MED_BOX.get());
        // Light comes straight from the caller, and the entity's m_9236_ and m_19879_ values are
        // forwarded as they are.
        this.itemRenderer.m_269128_(stack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    public ResourceLocation m_5478_(MedicalBoxEntity entity) {
        // Returned for every entity regardless of its state.
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}
