/*
 * Declares the two client key bindings under one shared category; the client mod event subscriber
 * registers both with Forge.
 */
package org.solrovex.gd656frontvoice.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;

public final class FrontVoiceKeyMappings {
    public static final String CATEGORY = "key.categories.gd656frontvoice";

    /**
     * The default key is a raw keysym code, and the translation key labels the binding in the
     * controls screen.
     */
    public static final KeyMapping OPEN_QUICK_MESSAGE_HUD = new KeyMapping(
            "key.gd656frontvoice.open_quick_message_hud",
            InputConstants.Type.KEYSYM,
            96,
            CATEGORY
    );

    public static final KeyMapping INTERACT_SUPPLY_BOX = new KeyMapping(
            "key.gd656frontvoice.interact_supply_box",
            InputConstants.Type.KEYSYM,
            70,
            CATEGORY
    );

    private FrontVoiceKeyMappings() {
    }
}
