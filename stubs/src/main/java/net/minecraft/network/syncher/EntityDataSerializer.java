// Stand-in for Minecraft's EntityDataSerializer: names the value type a synched entity field holds.
package net.minecraft.network.syncher;

/**
 * Only a name here, unlike the game's serializer, which also writes, reads and copies values.
 */
public record EntityDataSerializer<T>(String name) {
}
