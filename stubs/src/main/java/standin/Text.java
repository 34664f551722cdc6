// Stand-in host helper: renders a Component as the session prints it, each part's colour before it.
package standin;

import net.minecraft.network.chat.Component;

import java.util.Locale;

public final class Text {
    private Text() {
    }

    /** e.g. {gold}name{aqua} text; a part without colour prints plain. */
    public static String styled(Component component) {
        StringBuilder out = new StringBuilder();
        component.visitParts((colour, text) -> {
            if (colour != null) {
                out.append('{').append(colour.name().toLowerCase(Locale.ROOT)).append('}');
            }
            out.append(text);
        });
        return out.toString();
    }
}
