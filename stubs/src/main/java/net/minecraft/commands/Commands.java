// Stand-in for Minecraft's Commands: the server's command dispatcher, the literal/argument builder shortcuts, and running a typed command.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;

import java.util.List;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** literal */
    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    /** argument */
    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    /** Host hook: the dispatcher that RegisterCommandsEvent hands to the mods. */
    public CommandDispatcher<CommandSourceStack> getDispatcher() {
        return dispatcher;
    }

    /**
     * Host hook: runs a typed command (leading slash optional) as the game does: a syntax error or
     * a crash in the command is reported to the source as failure text (red chat for a player).
     * Returns the command's result, 0 when it failed.
     */
    public int performPrefixedCommand(CommandSourceStack source, String command) {
        String line = command.startsWith("/") ? command.substring(1) : command;
        try {
            return dispatcher.execute(line, source);
        } catch (CommandSyntaxException exception) {
            // getMessage puts the position context on the same line, unlike the game, which sends
            // the raw message and the context as separate lines.
            source.m_81352_(Component.m_237113_(exception.getMessage()));
        } catch (RuntimeException exception) {
            source.m_81352_(Component.m_237113_(
                    "An unexpected error occurred trying to execute that command: " + exception));
        }
        return 0;
    }

    /** Host hook: tab completion at the end of a partial command (leading slash optional). */
    public List<String> suggest(CommandSourceStack source, String partial) {
        return dispatcher.suggest(partial.startsWith("/") ? partial.substring(1) : partial, source);
    }
}
