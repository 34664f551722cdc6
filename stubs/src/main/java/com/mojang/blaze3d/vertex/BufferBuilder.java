// Stand-in for Blaze3D's BufferBuilder: collects transformed vertices of one shape instead of filling GPU memory.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class BufferBuilder implements VertexConsumer {
    private final List<Vector3f> vertices = new ArrayList<>();
    private VertexFormat.Mode mode;
    private Vector3f current;

    /** Begins a shape. */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        if (this.mode != null) {
            throw new IllegalStateException("Already building!");
        }
        // The format argument is ignored in this stub, unlike Blaze3D, whose builder lays each
        // vertex out by that format.
        this.mode = mode;
        this.vertices.clear();
    }

    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        if (mode == null) {
            throw new IllegalStateException("Not building!");
        }
        current = matrix.transformPosition(new Vector3f(x, y, z));
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        // Colour is dropped here, while the real BufferBuilder writes it into the vertex data.
        return this;
    }

    @Override
    public void m_5752_() {
        if (current != null) {
            vertices.add(current);
            current = null;
        }
    }

    /** Ends the shape and hands over what was built. */
    public RenderedBuffer m_231175_() {
        if (mode == null) {
            throw new IllegalStateException("Not building!");
        }
        RenderedBuffer result = new RenderedBuffer(mode, List.copyOf(vertices));
        mode = null;
        vertices.clear();
        return result;
    }

    public record RenderedBuffer(VertexFormat.Mode mode, List<Vector3f> vertices) {
    }
}
