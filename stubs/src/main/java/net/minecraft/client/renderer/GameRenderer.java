// Stand-in for Minecraft's GameRenderer: the shared core shaders.
package net.minecraft.client.renderer;

public final class GameRenderer {
    private GameRenderer() {
    }

    /** The position-colour shader. */
    public static ShaderInstance m_172811_() {
        // Always null here; Minecraft returns its loaded shader.
        return null;
    }
}
