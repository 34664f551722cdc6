// Stand-in for Minecraft's TagKey: the id of a tag of registry entries of type T (which entries belong is up to the checker).
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

/**
 * There is no registry part here, unlike Minecraft's TagKey.
 */
public record TagKey<T>(ResourceLocation location) {
}
