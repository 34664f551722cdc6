/*
 * Serves as the GeckoLib model for every FrontVoiceGeoItem by asking the item itself for its
 * geometry, texture and animation locations. The class therefore keeps no state and needs no
 * per-item subclass.
 */
package org.solrovex.gd656frontvoice.client.render.item;

import net.minecraft.resources.ResourceLocation;

import org.solrovex.gd656frontvoice.common.item.FrontVoiceGeoItem;

import software.bernie.geckolib.model.GeoModel;

public class FrontVoiceGeoItemModel extends GeoModel<FrontVoiceGeoItem> {
    @Override
    public ResourceLocation getModelResource(FrontVoiceGeoItem animatable) {
        return animatable.geoModelResource();
    }

    @Override
    public ResourceLocation getTextureResource(FrontVoiceGeoItem animatable) {
        return animatable.textureResource();
    }

    @Override
    public ResourceLocation getAnimationResource(FrontVoiceGeoItem animatable) {
        return animatable.animationResource();
    }
}
