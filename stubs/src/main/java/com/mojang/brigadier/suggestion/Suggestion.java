// Stand-in for Brigadier's Suggestion: one completion text and its optional tooltip.
package com.mojang.brigadier.suggestion;

import com.mojang.brigadier.Message;

public class Suggestion {
    private final String text;

    /**
     * Start and tooltip are dropped here; Brigadier's Suggestion keeps its range and tooltip.
     */
    public Suggestion(int start, String text, Message tooltip) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
