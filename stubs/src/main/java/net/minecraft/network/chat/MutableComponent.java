// Stand-in for Minecraft's MutableComponent: a text part with a colour and appended sibling parts.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one formatting value per part. withStyle replaces it outright rather than merging it into
 * a style as the game does, so only the last call counts.
 */
public class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private ChatFormatting colour;

    MutableComponent(String text) {
        this.text = text;
    }

    /** append */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting formatting) {
        this.colour = formatting;
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        visitParts((partColour, partText) -> out.append(partText));
        return out.toString();
    }

    @Override
    public void visitParts(PartVisitor visitor) {
        visitParts(null, visitor);
    }

    private void visitParts(ChatFormatting inherited, PartVisitor visitor) {
        ChatFormatting effective = colour != null ? colour : inherited;
        if (!text.isEmpty()) {
            visitor.part(effective, text);
        }
        for (Component sibling : siblings) {
            if (sibling instanceof MutableComponent mutable) {
                mutable.visitParts(effective, visitor);
            } else {
                sibling.visitParts((c, t) -> visitor.part(c != null ? c : effective, t));
            }
        }
    }

    @Override
    public String toString() {
        return getString();
    }
}
