// Stand-in for Minecraft's EntityRenderer: base of entity renderers, with the host's per-frame entry point.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import standin.Out;

public abstract class EntityRenderer<T extends Entity> {
    /** Full sky and block light. */
    public static final int FULL_BRIGHT = 15728880;

    private static final MultiBufferSource BUFFERS = new MultiBufferSource() {
    };

    /**
     * The context is ignored here; Minecraft keeps its render dispatcher and font.
     */
    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** Renders the entity; the base draws only a name tag, and stand-in entities carry no custom name. */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
    }

    /** The entity's texture. */
    public abstract ResourceLocation m_5478_(T entity);

    /** Host hook: draws one entity of this renderer's type for a frame, posed at its world position. */
    @SuppressWarnings("unchecked")
    public void renderFrame(Entity entity, float partialTick) {
        T typed = (T) entity;
        Out.line(String.format(Locale.ROOT, "[render] entity %s #%d at %.2f %.2f %.2f texture %s",
                entity.getType().getRegistryId(), entity.m_19879_(), entity.m_20185_(), entity.m_20186_(), entity.m_20189_(),
                m_5478_(typed)));
        PoseStack poseStack = new PoseStack();
        poseStack.m_85837_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        m_7392_(typed, entity.m_146908_(), partialTick, poseStack, BUFFERS, FULL_BRIGHT);
    }
}
