// Stand-in for Forge's LogicalSide: which logical side (client or server) something happens on.
package net.minecraftforge.fml;

public enum LogicalSide {
    /**
     * Forge also has CLIENT.
     */
    SERVER;
}
