// Stand-in for Minecraft's MultiBufferSource: where render calls put their geometry (the stand-in renderers only print).
package net.minecraft.client.renderer;

/**
 * No getBuffer here, unlike Minecraft's interface.
 */
public interface MultiBufferSource {
}
