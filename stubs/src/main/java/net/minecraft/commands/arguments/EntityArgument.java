// Stand-in for Minecraft's EntityArgument: one entity, given as a player's name or `#<entity id>`; completes player names.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.concurrent.CompletableFuture;

/**
 * Parses one entity as a player name of at most 16 characters or as `#` followed by a numeric
 * entity id, and resolves it when the command runs. Unlike the game's argument, it accepts no `@`
 * selectors and no UUIDs, and it completes only online player names.
 */
public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private static final SimpleCommandExceptionType NO_ENTITY = new SimpleCommandExceptionType(
            Component.m_237113_("No entity was found"));

    /** What was typed: an entity id (from `#<id>`) or a player name; resolved when the command runs. */
    public record Selector(Integer entityId, String playerName) {
    }

    private EntityArgument() {
    }

    /** entity: a single entity */
    public static EntityArgument m_91449_() {
        return new EntityArgument();
    }

    /** getEntity: by id in the source's level, or an online player by name. */
    public static Entity m_91452_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Selector selector = context.getArgument(name, Selector.class);
        CommandSourceStack source = context.getSource();
        Entity found = null;
        if (selector.entityId() != null) {
            found = source.getLevel().m_6815_(selector.entityId());
        } else {
            found = source.m_81377_().m_6846_().getPlayerByName(selector.playerName());
        }
        if (found == null) {
            throw NO_ENTITY.create();
        }
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '#') {
            reader.skip();
            int digits = reader.getCursor();
            while (reader.canRead() && Character.isDigit(reader.peek())) {
                reader.skip();
            }
            if (reader.getCursor() == digits) {
                reader.setCursor(start);
                throw CommandSyntaxException.at("Expected an entity id after #", reader);
            }
            return new Selector(Integer.parseInt(reader.getString().substring(digits, reader.getCursor())), null);
        }
        while (reader.canRead() && (Character.isLetterOrDigit(reader.peek()) || reader.peek() == '_')) {
            reader.skip();
        }
        String playerName = reader.getString().substring(start, reader.getCursor());
        if (playerName.isEmpty() || playerName.length() > 16) {
            reader.setCursor(start);
            throw CommandSyntaxException.at("Invalid name or entity id", reader);
        }
        return new Selector(null, playerName);
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof CommandSourceStack source) {
            for (ServerPlayer player : source.m_81377_().m_6846_().m_11314_()) {
                builder.suggest(player.m_36316_().getName());
            }
        }
        return builder.buildFuture();
    }
}
