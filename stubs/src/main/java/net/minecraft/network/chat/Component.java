// Stand-in for Minecraft's Component: chat text made of parts, each with an optional colour.
package net.minecraft.network.chat;

import com.mojang.brigadier.Message;

public interface Component extends Message {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return new MutableComponent(text);
    }

    /** translatable: the stand-in shows the key itself. */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key);
    }

    /** Stand-in helper: visits this component's parts in order with their effective colour (null = none). */
    void visitParts(PartVisitor visitor);

    interface PartVisitor {
        void part(net.minecraft.ChatFormatting colour, String text);
    }
}
