/*
 * Forwards the Forge overlay callback's graphics context, partial tick and screen size straight to
 * QuickMessageHudHandler.renderHud, which holds all wheel state.
 */
package org.solrovex.gd656frontvoice.client.hud;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

/**
 * 快捷消息HUD Overlay，委托 QuickMessageHudHandler 渲染。
 */
public final class QuickMessageHudOverlay implements IGuiOverlay {

    @Override
    public void render(ForgeGui gui, GuiGraphics guiGraphics, float partialTick,
                       int screenWidth, int screenHeight) {
        QuickMessageHudHandler.renderHud(guiGraphics, partialTick, screenWidth, screenHeight);
    }
}
