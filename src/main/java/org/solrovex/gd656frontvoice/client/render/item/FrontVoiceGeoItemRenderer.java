/*
 * Gives FrontVoiceGeoItem a GeckoLib item renderer backed by a new FrontVoiceGeoItemModel, which
 * takes every resource path from the item.
 */
package org.solrovex.gd656frontvoice.client.render.item;

import org.solrovex.gd656frontvoice.common.item.FrontVoiceGeoItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class FrontVoiceGeoItemRenderer extends GeoItemRenderer<FrontVoiceGeoItem> {
    public FrontVoiceGeoItemRenderer() {
        super(new FrontVoiceGeoItemModel());
    }
}
