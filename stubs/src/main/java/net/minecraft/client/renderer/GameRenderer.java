// Stand-in for Minecraft's GameRenderer: the shared core shaders.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");

    private GameRenderer() {
    }

    /** The position-colour shader. */
    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }
}
