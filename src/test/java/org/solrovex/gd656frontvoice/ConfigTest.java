/*
 * Checks that Config.onLoad refreshes only the cached values of the spec named in the fired event.
 * ConfigFixture.accept sets spec data without notifying Config, and ConfigFixture.fire sends the
 * load event.
 */
package org.solrovex.gd656frontvoice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraftforge.common.ForgeConfigSpec;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.solrovex.gd656frontvoice.common.audio.CampType;

class ConfigTest {
    /**
     * Resetting reloads both specs, so a later test reads defaults rather than the values set
     * here.
     */
    @AfterEach
    void resetConfig() {
        ConfigFixture.reset();
    }

    @Test
    void onLoadRefreshesOnlyTheCachesOfTheFiredSpec() {
        ConfigFixture.reset();
        ConfigFixture.accept(Config.COMMON_SPEC, "audio.serverEnabled", false, "hud.enableQuickChat", false,
                "supply.medBoxCooldownSeconds", 5);
        ConfigFixture.accept(Config.CLIENT_SPEC, "audio.enabled", false, "audio.enemyVoicePack", "RU",
                "quickWheel.extensionCount", 2, "quickWheel.extensionSlot1", "hold");

        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        builder.define("audio.serverEnabled", true);
        ForgeConfigSpec foreign = builder.build();
        // A foreign spec that defines the same path is fired, and none of the mod's caches change.
        ConfigFixture.load(foreign, "audio.serverEnabled", false);
        assertTrue(Config.isServerAudioEnabled());
        assertTrue(Config.isHudEnableQuickChat());
        assertTrue(Config.isClientAudioEnabled());

        // Firing COMMON_SPEC picks up the common values accepted earlier, while the client getters
        // keep their defaults (US enemy pack, no extensions) until their own spec fires.
        ConfigFixture.fire(Config.COMMON_SPEC);
        assertFalse(Config.isServerAudioEnabled());
        assertFalse(Config.isHudEnableQuickChat());
        assertEquals(5, Config.getSupplyMedBoxCooldownSeconds());
        assertTrue(Config.isClientAudioEnabled());
        assertEquals(CampType.US, Config.getClientEnemyVoicePack());
        assertEquals(0, Config.getQuickWheelExtensionCount());

        // Empty data is accepted into COMMON_SPEC without firing, so the common caches still hold
        // false after the client spec fires below.
        ConfigFixture.accept(Config.COMMON_SPEC);
        ConfigFixture.fire(Config.CLIENT_SPEC);
        assertFalse(Config.isClientAudioEnabled());
        assertEquals(CampType.RU, Config.getClientEnemyVoicePack());
        assertEquals(2, Config.getQuickWheelExtensionCount());
        // Index 0 returns the value stored under extensionSlot1.
        assertEquals("hold", Config.getQuickWheelExtensionSlot(0));
        assertFalse(Config.isServerAudioEnabled());
        assertFalse(Config.isHudEnableQuickChat());
    }
}
