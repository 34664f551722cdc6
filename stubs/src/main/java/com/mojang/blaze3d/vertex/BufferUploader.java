// Stand-in for Blaze3D's BufferUploader: "draws" a finished shape by recording it as a HUD line.
package com.mojang.blaze3d.vertex;

import standin.Out;

public final class BufferUploader {
    private BufferUploader() {
    }

    /** Draws the shape with the current shader. */
    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        Out.line("[hud] shape " + buffer.mode() + " " + buffer.vertices().size());
    }
}
