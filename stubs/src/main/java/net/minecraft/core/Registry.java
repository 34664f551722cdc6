// Stand-in for Minecraft's Registry: only a type, so that registry keys can name the registry they belong to.
package net.minecraft.core;

public interface Registry<T> {
}
