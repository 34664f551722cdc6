// Stand-in for GeckoLib's GeoItemRenderer: "draws" an item by looking its model's three resources up on the classpath.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;

import standin.Out;

public class GeoItemRenderer<T extends Item & GeoAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected final GeoModel<T> model;

    public GeoItemRenderer(GeoModel<T> model) {
        this.model = model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void renderByItem(ItemStack stack, ItemDisplayContext context, PoseStack poseStack, MultiBufferSource buffers,
                             int packedLight, int packedOverlay) {
        T animatable = (T) stack.m_41720_();
        animatable.getAnimatableInstanceCache().getManagerForId(0L);
        Out.line("[render] geo model " + describe(model.getModelResource(animatable))
                + " texture " + describe(model.getTextureResource(animatable))
                + " animation " + describe(model.getAnimationResource(animatable)));
    }

    private static String describe(ResourceLocation location) {
        if (location == null) {
            return "none missing";
        }
        String path = "assets/" + location.m_135827_() + "/" + location.m_135815_();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = GeoItemRenderer.class.getClassLoader();
        }
        return location + (loader.getResource(path) != null ? " found" : " missing");
    }
}
