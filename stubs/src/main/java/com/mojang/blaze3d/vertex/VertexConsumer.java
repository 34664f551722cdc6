// Stand-in for Blaze3D's VertexConsumer: position, colour, end of vertex.
package com.mojang.blaze3d.vertex;

public interface VertexConsumer {
    /** Colour of the current vertex. */
    VertexConsumer m_85950_(float r, float g, float b, float a);

    /** Ends the current vertex. */
    void m_5752_();
}
