/*
 * Draws an AmmoBoxEntity as an item rather than as a model of its own. Each draw builds a fresh
 * ammo box stack and hands it, in the GROUND display context, to the item renderer taken from the
 * provider context. The item call sits between paired pose-stack calls, given 0.05 on the second
 * axis and 1.1 on all three, and the superclass method runs last.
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

import org.solrovex.gd656frontvoice.common.entity.AmmoBoxEntity;
import org.solrovex.gd656frontvoice.common.item.FrontVoiceItems;

public class AmmoBoxEntityRenderer extends EntityRenderer<AmmoBoxEntity> {
    private final ItemRenderer itemRenderer;

    public AmmoBoxEntityRenderer(EntityRendererProvider.Context context) {
        super(context);
        // Fetched once from the provider context and reused for every draw.
        this.itemRenderer = context.m_174025_();
    }

    public void m_7392_(AmmoBoxEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0.0, 0.05, 0.0);
        poseStack.m_85841_(1.1F, 1.1F, 1.1F);
        // A new stack is built on every call, and its item is looked up through AMMO_BOX.get()
        // each time.
        ItemStack stack = new ItemStack(FrontVoiceItems.AMMO_BOX.get());
        // The caller's packedLight and the entity's m_9236_ and m_19879_ results are passed
        // through unchanged.
        this.itemRenderer.m_269128_(stack, ItemDisplayContext.GROUND, packedLight, OverlayTexture.f_118083_, poseStack, buffer, entity.m_9236_(), entity.m_19879_());
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    public ResourceLocation m_5478_(AmmoBoxEntity entity) {
        // A fixed path in the default namespace, the same for every entity.
        return ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
    }
}
