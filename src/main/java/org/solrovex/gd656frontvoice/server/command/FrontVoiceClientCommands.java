/*
 * Registers /gdfv clientreload, which asks FrontVoiceConfigReloader to reload the CLIENT config
 * and tells the command source how it went. A thrown exception and a null result are both reported
 * as failures and return 0. Success returns 1 and names the reloaded file.
 */
package org.solrovex.gd656frontvoice.server.command;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.fml.config.ModConfig;

import org.solrovex.gd656frontvoice.config.FrontVoiceConfigReloader;

public final class FrontVoiceClientCommands {

    private FrontVoiceClientCommands() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("gdfv")
                        .then(Commands.m_82127_("clientreload")
                                .executes(FrontVoiceClientCommands::runClientReload)));
    }

    /**
     * The exception message is shown as it is, so an exception without a message appears as "null"
     * after the colon.
     */
    private static int runClientReload(CommandContext<CommandSourceStack> context) {
        ModConfig reloadedConfig;
        try {
            reloadedConfig = FrontVoiceConfigReloader.reloadClientConfig();
        } catch (Exception exception) {
            context.getSource().m_81352_(Component.m_237113_(
                    "GDFV client config reload failed: " + exception.getMessage()));
            return 0;
        }
        if (reloadedConfig == null) {
            context.getSource().m_81352_(Component.m_237113_(
                    "GDFV client config reload failed: no CLIENT config found"));
            return 0;
        }
        context.getSource().m_288197_(() -> Component.m_237113_(
                "GDFV client config reloaded: " + reloadedConfig.getFileName()), false);
        return 1;
    }
}
