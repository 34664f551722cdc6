// Stand-in for Brigadier's CommandDispatcher: holds the command tree, runs a command line against it and completes a partial line.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private static final String UNKNOWN = "Unknown or incomplete command";
    private static final String TRAILING = "Expected whitespace to end one argument, but found trailing data";

    private final RootCommandNode<S> root = new RootCommandNode<>();

    /** Adds the tree; a second tree under the same literal merges its children into the first. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses the line (without the leading slash) against the tree, skipping nodes the source may
     * not use, and runs the command of the node the line ends on; returns that command's result.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        // Only a plain parse and run happens here; Brigadier's execute also follows redirects and
        // forks.
        Parsed<S> parsed = parse(root, input, 0, new CommandContext<>(source, input, Map.of()), source);
        return parsed.node().getCommand().run(parsed.context());
    }

    private record Parsed<S>(CommandNode<S> node, CommandContext<S> context) {
    }

    /** Parses the children of {@code node}, whose token ends at {@code cursor}. */
    private Parsed<S> parse(CommandNode<S> node, String input, int cursor, CommandContext<S> context, S source)
            throws CommandSyntaxException {
        if (cursor == input.length() && node != root) {
            if (node.getCommand() == null) {
                throw error(UNKNOWN, input, cursor);
            }
            return new Parsed<>(node, context);
        }
        int start = cursor;
        if (node != root) {
            if (input.charAt(cursor) != ' ') {
                throw error(TRAILING, input, cursor);
            }
            start++;
        }
        if (start == input.length()) {
            throw error(UNKNOWN, input, start);
        }
        CommandSyntaxException best = null;
        for (CommandNode<S> child : usableChildren(node, source)) {
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            try {
                CommandContext<S> next = child.parse(reader, context);
                if (next == null) {
                    continue;
                }
                if (reader.getCursor() == start) {
                    throw error("Expected " + child.getName(), input, start);
                }
                return parse(child, input, reader.getCursor(), next, source);
            } catch (CommandSyntaxException exception) {
                if (best == null || exception.getCursor() > best.getCursor()) {
                    best = exception;
                }
            }
        }
        // The error that got furthest is thrown; Brigadier rethrows a child's own error only when
        // exactly one child failed, else a generic unknown command or argument error.
        throw best != null ? best : error(UNKNOWN, input, start);
    }

    /** Literals before arguments, and only those the source may use. */
    private List<CommandNode<S>> usableChildren(CommandNode<S> node, S source) {
        List<CommandNode<S>> children = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (child.canUse(source)) {
                children.add(child);
            }
        }
        children.sort(Comparator.comparingInt(child -> child instanceof LiteralCommandNode ? 0 : 1));
        return children;
    }

    private static CommandSyntaxException error(String message, String input, int cursor) {
        return new CommandSyntaxException(new LiteralMessage(message), input, cursor);
    }

    /**
     * Tab completion at the end of the line (without the leading slash): the literal children
     * matching the partial word and what the argument nodes' `suggests` providers (or their
     * types) offer, sorted and without duplicates.
     */
    public List<String> suggest(String input, S source) {
        List<Suggestion> found = new ArrayList<>();
        collect(root, input, 0, new CommandContext<>(source, input, Map.of()), source, found);
        return found.stream()
                .map(Suggestion::getText)
                .distinct()
                .sorted(String.CASE_INSENSITIVE_ORDER)
                .toList();
    }

    /** {@code start} is where the token after {@code node} begins. */
    private void collect(CommandNode<S> node, String input, int start, CommandContext<S> context, S source,
            List<Suggestion> found) {
        for (CommandNode<S> child : usableChildren(node, source)) {
            StringReader reader = new StringReader(input);
            reader.setCursor(start);
            try {
                CommandContext<S> next = child.parse(reader, context);
                if (next != null && reader.canRead() && reader.peek() == ' ' && reader.getCursor() > start) {
                    collect(child, input, reader.getCursor() + 1, next, source, found);
                    continue;
                }
            } catch (CommandSyntaxException exception) {
                // The token is incomplete: it is the one being typed, so offer completions for it.
            }
            try {
                found.addAll(child.listSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
            } catch (CommandSyntaxException exception) {
                // A provider that cannot answer offers nothing.
            }
        }
    }
}
