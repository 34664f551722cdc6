/*
 * Base item for the mod's GeckoLib items. It stores the model, texture and animation locations
 * given at construction and exposes them through accessors, and it holds an animation instance
 * cache. No animation controllers are registered, so nothing here plays the animation. On the
 * client it supplies a custom renderer, built lazily.
 */
package org.solrovex.gd656frontvoice.common.item;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.solrovex.gd656frontvoice.client.render.item.FrontVoiceGeoItemRenderer;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class FrontVoiceGeoItem extends Item implements GeoItem {
    /**
     * Built in the field initializer from this instance, so each registered item has its own
     * cache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    private final ResourceLocation geoModel;
    private final ResourceLocation texture;
    private final ResourceLocation animation;

    public FrontVoiceGeoItem(Item.Properties properties, ResourceLocation geoModel, ResourceLocation texture, ResourceLocation animation) {
        super(properties);
        this.geoModel = geoModel;
        this.texture = texture;
        this.animation = animation;
    }

    /**
     * Left empty: with no controllers, the stored animation location is only exposed, never played
     * here.
     */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    public ResourceLocation geoModelResource() {
        return geoModel;
    }

    public ResourceLocation textureResource() {
        return texture;
    }

    public ResourceLocation animationResource() {
        return animation;
    }

    /**
     * The anonymous extension keeps its own renderer field. The first call to getCustomRenderer
     * builds a FrontVoiceGeoItemRenderer, and later calls reuse it.
     */
    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // The check is lazy and unsynchronized, so the renderer is not built until
                // rendering first asks for it.
                if (renderer == null) {
                    renderer = new FrontVoiceGeoItemRenderer();
                }
                return renderer;
            }
        });
    }
}
