// Stand-in for Forge's RegisterGuiOverlaysEvent (mod bus, client): collects HUD overlays drawn above the vanilla ones.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final Map<ResourceLocation, IGuiOverlay> aboveAll = new LinkedHashMap<>();

    /** Registers an overlay drawn after every other one; the id is in the active mod's namespace. */
    public void registerAboveAll(String id, IGuiOverlay overlay) {
        ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
        if (aboveAll.putIfAbsent(key, overlay) != null) {
            throw new IllegalStateException("Overlay registered twice: " + key);
        }
    }

    /** Host hook: the overlays in drawing order. */
    public Map<ResourceLocation, IGuiOverlay> getOverlays() {
        return Collections.unmodifiableMap(aboveAll);
    }
}
