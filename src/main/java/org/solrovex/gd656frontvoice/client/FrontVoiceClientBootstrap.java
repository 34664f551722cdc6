/*
 * Client-side startup that the client mod event subscriber calls. init runs its body only once
 * because of a static flag. It fetches the audio manifest, initializes the quick message HUD
 * handler and, when the config allows, logs the manifest's event, sound and skipped-file counts.
 * registerRenderers binds one renderer each to the medical and ammo box entity types.
 */
package org.solrovex.gd656frontvoice.client;

import net.minecraftforge.client.event.EntityRenderersEvent;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.Gd656frontvoice;
import org.solrovex.gd656frontvoice.client.hud.QuickMessageHudHandler;
import org.solrovex.gd656frontvoice.client.render.entity.AmmoBoxEntityRenderer;
import org.solrovex.gd656frontvoice.client.render.entity.MedicalBoxEntityRenderer;
import org.solrovex.gd656frontvoice.common.audio.FrontVoiceAudioManifest;
import org.solrovex.gd656frontvoice.common.entity.FrontVoiceEntities;

public final class FrontVoiceClientBootstrap {
    /**
     * Plain static flag with no locking; it relies on init being queued onto the main thread.
     */
    private static boolean initialized;

    private FrontVoiceClientBootstrap() {
    }

    public static void init() {
        if (initialized) {
            return;
        }

        initialized = true;
        // The manifest is fetched whether or not summary logging is enabled.
        FrontVoiceAudioManifest manifest = FrontVoiceAudioManifest.get();
        QuickMessageHudHandler.init();
        if (Config.shouldLogManifestSummary()) {
            Gd656frontvoice.LOGGER.info(
                    "Imported audio manifest loaded: events={}, sounds={}, skipped={}",
                    manifest.getEventCount(),
                    manifest.getImportedSoundCount(),
                    manifest.getSkippedFileCount()
            );
        }
    }

    public static void registerRenderers(final EntityRenderersEvent.RegisterRenderers event) {
        // The registered entity types are read here, so this must run after entity registration,
        // which the renderer registration event follows.
        event.registerEntityRenderer(FrontVoiceEntities.MEDICAL_BOX.get(), MedicalBoxEntityRenderer::new);
        event.registerEntityRenderer(FrontVoiceEntities.AMMO_BOX.get(), AmmoBoxEntityRenderer::new);
    }
}
