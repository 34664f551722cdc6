// Stand-in for Minecraft's ShaderInstance: a named shader program.
package net.minecraft.client.renderer;

/**
 * Empty here; Minecraft's holds a compiled program and its uniforms.
 */
public final class ShaderInstance {
}
