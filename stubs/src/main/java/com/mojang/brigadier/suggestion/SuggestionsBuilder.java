// Stand-in for Brigadier's SuggestionsBuilder: collects completions for the word being typed, keeping those that start with it.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final int start;
    private final String remaining;
    private final List<Suggestion> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.start = start;
        this.remaining = input.substring(start);
    }

    public String getRemainingLowerCase() {
        return remaining.toLowerCase(Locale.ROOT);
    }

    public SuggestionsBuilder suggest(String text) {
        return suggest(text, null);
    }

    /** Adds the text if it starts with what has been typed (case-insensitive). */
    public SuggestionsBuilder suggest(String text, Message tooltip) {
        if (text.toLowerCase(Locale.ROOT).startsWith(getRemainingLowerCase())) {
            result.add(new Suggestion(start, text, tooltip));
        }
        return this;
    }

    public Suggestions build() {
        return new Suggestions(result);
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(build());
    }
}
