/*
 * Creates one FrontVoiceServerRuntime, registers the three cue handlers that share it on the Forge
 * event bus, and also registers a supply box death handler.
 */
package org.solrovex.gd656frontvoice.server.event;

import net.minecraftforge.common.MinecraftForge;

public final class FrontVoiceServerEvents {

    private FrontVoiceServerEvents() {
    }

    public static void registerAll() {
        // A single instance is shared, so state written by one handler, such as tracked
        // projectiles or per-player flags, is visible to the others.
        FrontVoiceServerRuntime runtime = new FrontVoiceServerRuntime();
        MinecraftForge.EVENT_BUS.register(new FrontVoicePlayerStateEvents(runtime));
        MinecraftForge.EVENT_BUS.register(new FrontVoiceTaczCombatEvents(runtime));
        MinecraftForge.EVENT_BUS.register(new FrontVoiceProjectileTrackerEvents(runtime));
        // SupplyBoxDeathHandler is built without the runtime.
        MinecraftForge.EVENT_BUS.register(new SupplyBoxDeathHandler());
    }
}
