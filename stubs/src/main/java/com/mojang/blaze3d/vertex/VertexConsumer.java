// Stand-in for Blaze3D's VertexConsumer: position, colour, end of vertex.
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;

public interface VertexConsumer {
    /** Starts a vertex at the given position transformed by the matrix. */
    VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z);

    /** Colour of the current vertex. */
    VertexConsumer m_85950_(float r, float g, float b, float a);

    /** Ends the current vertex. */
    void m_5752_();
}
