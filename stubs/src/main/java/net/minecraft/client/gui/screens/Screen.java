// Stand-in for Minecraft's Screen: an open GUI screen (the session never opens one).
package net.minecraft.client.gui.screens;

/**
 * Empty here; Minecraft's Screen has a title, widgets and rendering.
 */
public abstract class Screen {
}
