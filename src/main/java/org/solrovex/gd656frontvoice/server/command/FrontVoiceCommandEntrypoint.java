/*
 * Forge event listener that adds the server and then the client command trees to one dispatcher.
 * Both trees start at the gdfv literal, which Brigadier merges into one node.
 */
package org.solrovex.gd656frontvoice.server.command;

import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class FrontVoiceCommandEntrypoint {

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        FrontVoiceServerCommands.register(event.getDispatcher());
        FrontVoiceClientCommands.register(event.getDispatcher());
    }
}
