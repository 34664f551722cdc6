// Stand-in for Blaze3D's Tesselator: the shared buffer builder.
package com.mojang.blaze3d.vertex;

public final class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();

    private final BufferBuilder builder = new BufferBuilder();

    /** The shared instance. */
    public static Tesselator m_85913_() {
        return INSTANCE;
    }

    /** Its buffer builder. */
    public BufferBuilder m_85915_() {
        return builder;
    }
}
