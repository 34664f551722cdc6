/*
 * Mod entry point, which wires the mod's parts into Forge during construction and on later
 * lifecycle events. The constructor initializes GeckoLib and the config, puts the command
 * entrypoint and server event handlers on the game event bus, then attaches common setup and the
 * item and entity registries to the mod event bus. Common setup queues network initialization. A
 * nested client-only subscriber runs client bootstrap, registers the two supply box renderers and
 * two key mappings, and adds the quick message HUD overlay.
 */
package org.solrovex.gd656frontvoice;

import com.mojang.logging.LogUtils;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.solrovex.gd656frontvoice.client.FrontVoiceClientBootstrap;
import org.solrovex.gd656frontvoice.client.FrontVoiceKeyMappings;
import org.solrovex.gd656frontvoice.client.hud.QuickMessageHudOverlay;
import org.solrovex.gd656frontvoice.common.entity.FrontVoiceEntities;
import org.solrovex.gd656frontvoice.common.item.FrontVoiceItems;
import org.solrovex.gd656frontvoice.network.FrontVoiceNetwork;
import org.solrovex.gd656frontvoice.server.command.FrontVoiceCommandEntrypoint;
import org.solrovex.gd656frontvoice.server.event.FrontVoiceServerEvents;
import org.slf4j.Logger;

import software.bernie.geckolib.GeckoLib;

@Mod(Gd656frontvoice.MODID)
public final class Gd656frontvoice {
    public static final String MODID = "gd656frontvoice";
    public static final Logger LOGGER = LogUtils.getLogger();

    public Gd656frontvoice() {
        GeckoLib.initialize();
        Config.register();
        // This listener instance goes on the global game event bus, not the mod bus that carries
        // the setup and registry events.
        MinecraftForge.EVENT_BUS.register(new FrontVoiceCommandEntrypoint());
        FrontVoiceServerEvents.registerAll();
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        modEventBus.addListener(this::commonSetup);
        // Items and entities receive the mod event bus while the mod is still being constructed,
        // before that bus posts its later lifecycle events.
        FrontVoiceItems.register(modEventBus);
        FrontVoiceEntities.register(modEventBus);
    }

    private void commonSetup(final FMLCommonSetupEvent event) {
        // Common setup handlers can run in parallel across mods, so network initialization is
        // queued to run afterwards on the main thread.
        event.enqueueWork(FrontVoiceNetwork::init);
        LOGGER.info("GD656FrontVoice bootstrap initialized");
    }

    /**
     * Restricted to the physical client, so a dedicated server never loads renderers, key mappings
     * or overlays.
     */
    @Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static final class ClientModEvents {
        private ClientModEvents() {
        }

        @SubscribeEvent
        public static void onClientSetup(final FMLClientSetupEvent event) {
            // Queued like the network setup, so client bootstrap runs on the main thread after
            // parallel client setup.
            event.enqueueWork(FrontVoiceClientBootstrap::init);
        }

        @SubscribeEvent
        public static void onRegisterRenderers(final EntityRenderersEvent.RegisterRenderers event) {
            FrontVoiceClientBootstrap.registerRenderers(event);
        }

        @SubscribeEvent
        public static void onRegisterKeyMappings(final RegisterKeyMappingsEvent event) {
            event.register(FrontVoiceKeyMappings.OPEN_QUICK_MESSAGE_HUD);
            event.register(FrontVoiceKeyMappings.INTERACT_SUPPLY_BOX);
        }

        @SubscribeEvent
        public static void onRegisterGuiOverlays(final RegisterGuiOverlaysEvent event) {
            // Registered above every other overlay, so the HUD is drawn last and on top.
            event.registerAboveAll("quick_message_hud", new QuickMessageHudOverlay());
        }
    }
}
