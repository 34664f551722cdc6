// Stand-in for Blaze3D's VertexFormat: a named vertex layout and the primitive modes.
package com.mojang.blaze3d.vertex;

public final class VertexFormat {
    /**
     * The name is dropped and no elements are kept, unlike Blaze3D's layouts, which list their
     * elements.
     */
    public VertexFormat(String name) {
    }

    public enum Mode {
        TRIANGLES,
        TRIANGLE_FAN
    }
}
