/*
 * Registers one sound event with Forge for each manifest id during the mod-bus RegisterEvent. Each
 * id from FrontVoiceAudioManifest becomes gd656frontvoice:id, so the manifest is loaded at this
 * point if it was not loaded before.
 */
package org.solrovex.gd656frontvoice.common.audio;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

import org.solrovex.gd656frontvoice.Gd656frontvoice;

@Mod.EventBusSubscriber(modid = "gd656frontvoice", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class FrontVoiceSoundRegistry {
    private FrontVoiceSoundRegistry() {
    }

    @SubscribeEvent
    public static void onRegisterSoundEvents(RegisterEvent event) {
        // RegisterEvent fires once per registry, and every registry except sound events is
        // ignored.
        if (!event.getRegistryKey().equals(ForgeRegistries.Keys.SOUND_EVENTS)) {
            return;
        }

        FrontVoiceAudioManifest manifest = FrontVoiceAudioManifest.get();
        for (String eventId : manifest.getEventIds()) {
            ResourceLocation loc = new ResourceLocation("gd656frontvoice", eventId);
            // The supplier captures loc, so each event is created with the same id it is
            // registered under.
            event.register(ForgeRegistries.Keys.SOUND_EVENTS, loc, () -> SoundEvent.m_262824_(loc));
        }

        Gd656frontvoice.LOGGER.info("Registered {} dynamic sound events from manifest", manifest.getEventCount());
    }
}
