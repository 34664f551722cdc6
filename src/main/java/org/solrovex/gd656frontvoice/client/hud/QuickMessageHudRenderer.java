/*
 * Holds the quick message wheel's slot table, hover state and drawing code. Slots 0-4 have fixed
 * labels and voice cues, and later slots take their text from Config, with the total count re-read
 * on every use. update runs each tick with the pointer and screen centre to pick the hovered slot
 * by angle and to step per-slot highlight values. render runs each frame and draws the dimming
 * fill, ring segments, centre disc, labels and countdown from that state. All geometry measures
 * angles clockwise from screen-up, placing points at (r*sin, -r*cos) around a pose translated to
 * the centre.
 */
package org.solrovex.gd656frontvoice.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;
import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.client.QuickWheelServerConfig;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;

/**
 * 快捷消息HUD的渲染数据和逻辑。
 * 以屏幕中心绘制快捷轮，支持5个基准槽位+可扩展槽位，
 * 支持鼠标悬停高亮扇区。
 * 5个基准槽位对应固定快捷短语+VoiceCue，其余槽位可通过配置自定义文本。
 */
public final class QuickMessageHudRenderer {

    // 基准槽位（固定不可编辑，索引0-4）
    static final int BASE_SEGMENT_COUNT = 5;

    // 最大扩展数（总槽位上限 = BASE_SEGMENT_COUNT + MAX_EXTENSION_COUNT）
    private static final int MAX_EXTENSION_COUNT = 7;
    /**
     * Size of the hover arrays; getTotalSegmentCount must not exceed it, since update and render
     * index those arrays by slot number.
     */
    private static final int MAX_SEGMENT_COUNT = BASE_SEGMENT_COUNT + MAX_EXTENSION_COUNT; // = 12

    // 基准槽位标签（按顺时针从顶部开始，对应固定 VoiceCue）
    private static final String[] BASE_LABELS = {
            "GOGOGO",
            "需要弹药",
            "需要维修",
            "需要医疗",
            "谢谢"
    };

    // 基准槽位对应的 VoiceCue
    private static final VoiceCue[] BASE_CUES = {
            VoiceCue.GOGOGO,
            VoiceCue.REQUEST_AMMO,
            VoiceCue.REQUEST_REPAIR,
            VoiceCue.DOWNED_HELP,
            VoiceCue.THANKS
    };

    // 扇区参数
    private static final float OUTER_RADIUS = 80.0F;
    /**
     * The ring band runs from 32 to 80 pixels, labels sit on the 56-pixel midline, and the centre
     * disc radius is 32 * 0.85 = 27.2.
     */
    private static final float INNER_RADIUS = 32.0F;
    /**
     * Split as 1.5 degrees at each edge of every slot, used both when drawing and as the hover
     * dead zone.
     */
    private static final float GAP_ANGLE = 3.0F; // 扇区间隙（度）

    // 中心圆（透明区域）
    private static final float CENTER_CIRCLE_RATIO = 0.85F; // 相对于内半径

    // 标签
    private static final float LABEL_RADIUS = (OUTER_RADIUS + INNER_RADIUS) / 2.0F;

    // 颜色（RING_ALPHA 表示最大不透明度，HUD整体alpha再乘上去）
    private static final float RING_ALPHA = 0.4F;       // 环形扇区最大alpha
    private static final float CENTER_ALPHA = 0.2F;     // 中心透明区域最大alpha
    private static final float HOVER_RADIUS_GROWTH = 4.0F; // 悬停时外半径增长量（像素）

    // 动画
    private static final float ANIM_DURATION = 0.15F;

    // 倒计时文字
    private static final float COUNTDOWN_OFFSET_Y = 5.0F;
    private static final float COUNTDOWN_ANIM_DURATION = 0.12F;

    /** 当前总槽位数（基准 + 已配置的扩展） */
    public static int getTotalSegmentCount() {
        // Read from Config on each call, so a changed extension count takes effect on the next
        // tick or frame.
        return BASE_SEGMENT_COUNT + Config.getQuickWheelExtensionCount();
    }

    /** 获取槽位标签：索引 < BASE_SEGMENT_COUNT 为基准槽位，其余为配置的自定义文本 */
    public static String getSegmentLabel(int index) {
        if (index < BASE_SEGMENT_COUNT) {
            return BASE_LABELS[index];
        }
        int extIndex = index - BASE_SEGMENT_COUNT;
        // Extension slot 0 is wheel slot 5; no range check is done here, so callers keep indices
        // below getTotalSegmentCount.
        return Config.getQuickWheelExtensionSlot(extIndex);
    }

    /** 获取槽位对应的 VoiceCue：仅5个基准槽位有 cue，自定义槽位为 null */
    public static VoiceCue getSegmentCue(int index) {
        if (index < BASE_SEGMENT_COUNT) {
            return BASE_CUES[index];
        }
        return null; // 自定义槽位仅发送文本，不触发 VoiceCue
    }

    // 鼠标悬停状态
    private int hoveredSegment = -1;
    /**
     * Written only by update, so render and click handling see the state from the last tick.
     */
    private boolean isInCenterCircle;

    // 扇区悬停高亮（数组大小为 MAX_SEGMENT_COUNT，确保动态扩展时不越界）
    private final float[] prevSegmentHoverAlpha = new float[MAX_SEGMENT_COUNT];
    private final float[] segmentHoverAlpha = new float[MAX_SEGMENT_COUNT];

    /**
     * 每tick更新鼠标悬停检测。
     */
    public void update(float mouseX, float mouseY, float centerX, float centerY) {
        float dx = mouseX - centerX;
        float dy = mouseY - centerY;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);

        // 中心圆检测
        float centerCircleRadius = INNER_RADIUS * CENTER_CIRCLE_RATIO;
        isInCenterCircle = distance < centerCircleRadius;

        // 计算悬停扇区
        float angle = (float) Math.toDegrees(Math.atan2(dx, -dy));
        if (angle < 0) angle += 360.0F;

        int totalSegments = getTotalSegmentCount();
        float segmentSpan = 360.0F / totalSegments;
        float halfGapDegrees = GAP_ANGLE / 2.0F;

        int rawSeg = (int) (angle / segmentSpan);
        // Keeps an angle that rounded up to exactly 360 after the wrap inside the last slot.
        if (rawSeg >= totalSegments) rawSeg = totalSegments - 1;

        float angleInSeg = angle - (rawSeg * segmentSpan);
        // With 5 slots of 72 degrees, angle 100 is 28 degrees into slot 1 and counts as hovered,
        // while angle 71 is past 70.5 in slot 0 and counts as a gap. No outer distance is checked,
        // so any pointer outside the centre disc selects by angle alone.
        if (isInCenterCircle || angleInSeg < halfGapDegrees || angleInSeg > segmentSpan - halfGapDegrees) {
            hoveredSegment = -1;
        } else {
            hoveredSegment = rawSeg;
        }

        // 高亮动画（每tick步进，对应 ANIM_DURATION 秒动画）
        System.arraycopy(segmentHoverAlpha, 0, prevSegmentHoverAlpha, 0, MAX_SEGMENT_COUNT);
        // A step of 1/3 per tick reaches full highlight in 3 ticks, which at 20 ticks per second
        // matches ANIM_DURATION of 0.15 s.
        float step = 0.33333334F;
        for (int i = 0; i < totalSegments; i++) {
            float target = (i == hoveredSegment) ? 1.0F : 0.0F;
            segmentHoverAlpha[i] = Mth.m_14121_(segmentHoverAlpha[i], target, step);
        }
    }

    /** 返回当前悬停的槽位索引（-1 表示无），供事件处理器统一触发。 */
    public int getHoveredSegment() {
        return hoveredSegment;
    }

    /** 返回鼠标是否在中心圆内（关闭操作）。 */
    public boolean isMouseInCenter() {
        return isInCenterCircle;
    }

    public void render(GuiGraphics guiGraphics, float centerX, float centerY,
                       float ringAlpha, float overlayAlpha, float partialTick,
                       int screenWidth, int screenHeight,
                       float cooldownRemaining, float cooldownDisplayAlpha) {

        // Both values come from one fade in the handler: overlayAlpha is the raw alpha up to 0.15,
        // and ringAlpha is that value divided by 0.15.
        if (ringAlpha <= 0.001F && overlayAlpha <= 0.001F) return;

        // 背景遮罩（整屏半透明黑，使用 overlayAlpha 独立驱动）
        if (overlayAlpha > 0.001F) {
            // At full open, 0.15 * 255 truncates to 38, giving a translucent black fill over the
            // whole screen.
            int bgAlpha = (int) (overlayAlpha * 255.0F);
            int bgColor = bgAlpha << 24 | 0x000000;
            guiGraphics.m_280509_(0, 0, screenWidth, screenHeight, bgColor);
        }

        if (ringAlpha <= 0.001F) return;

        boolean inCooldown = cooldownRemaining > 0;

        // 渲染快捷轮扇区
        PoseStack poseStack = guiGraphics.m_280168_();
        // All later coordinates are relative to the wheel centre; the finally block pops this pose
        // and restores cull, depth and blend state even if drawing throws.
        poseStack.m_85836_();
        poseStack.m_252880_(centerX, centerY, 0.0F);

        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.setShader(GameRenderer::m_172811_);

        try {
            int totalSegments = getTotalSegmentCount();
            float segmentSpan = 360.0F / totalSegments;
            float halfGapDegrees = GAP_ANGLE / 2.0F;

            // 整个HUD共用 ringAlpha（HUD alpha），确保透明度渐变正常
            float ringColorAlpha = RING_ALPHA * ringAlpha;

            for (int i = 0; i < totalSegments; i++) {
                // With 5 slots, slot 1 spans 73.5 to 142.5 degrees, leaving 3 degrees between
                // neighbours.
                float startAngle = i * segmentSpan + halfGapDegrees;
                float endAngle = (i + 1) * segmentSpan - halfGapDegrees;

                float hoverAlpha = Mth.m_14179_(partialTick, prevSegmentHoverAlpha[i], segmentHoverAlpha[i]);

                // 悬停时外半径增长（有动画）
                float actualOuterRadius = OUTER_RADIUS + HOVER_RADIUS_GROWTH * hoverAlpha;

                // 冷却期间：仅绘制基础扇区，无悬停高光
                if (inCooldown) {
                    drawArcRing(matrix, startAngle, endAngle, INNER_RADIUS, actualOuterRadius,
                            0.0F, 0.0F, 0.0F, ringColorAlpha);
                } else {
                    // 正常状态：基础扇区
                    drawArcRing(matrix, startAngle, endAngle, INNER_RADIUS, actualOuterRadius,
                            0.0F, 0.0F, 0.0F, ringColorAlpha);
                    // 悬停白色高光环
                    if (hoverAlpha > 0.001F) {
                        // The highlight is a 1.5-pixel band just outside the grown outer radius.
                        // Its alpha is the hover value scaled by ringAlpha, so it fades with the wheel.
                        drawArcRing(matrix, startAngle, endAngle, actualOuterRadius, actualOuterRadius + 1.5F,
                                1.0F, 1.0F, 1.0F, hoverAlpha * ringAlpha);
                    }
                }
            }

            // 中心透明区域
            if (isInCenterCircle) {
                float centerRadius = INNER_RADIUS * CENTER_CIRCLE_RATIO;
                // Drawn only while the pointer is inside the disc, where a click closes the wheel.
                drawFilledCircle(matrix, centerRadius, 1.0F, 1.0F, 1.0F, CENTER_ALPHA * ringAlpha);
            }

            // 绘制标签
            drawSegmentLabels(guiGraphics, ringAlpha, partialTick, inCooldown);

            // 绘制冷却倒计时
            if (inCooldown && cooldownDisplayAlpha > 0.001F) {
                // Scaling by ringAlpha ties the countdown to the wheel's own fade.
                drawCooldownText(guiGraphics, cooldownRemaining, cooldownDisplayAlpha * ringAlpha);
            }

        } finally {
            RenderSystem.enableCull();
            RenderSystem.enableDepthTest();
            RenderSystem.disableBlend();
            poseStack.m_85849_();
        }
    }

    private void drawSegmentLabels(GuiGraphics guiGraphics, float ringAlpha, float partialTick,
                                   boolean inCooldown) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;
        int totalSegments = getTotalSegmentCount();
        float segmentSpan = 360.0F / totalSegments;

        // Floored at 25 during fades, so ringAlpha 0.05 would give 10 and is raised to 25; full
        // open gives 200, or 230 for the bright variants.
        int baseTextAlpha = Math.max(25, (int) (ringAlpha * 200.0F));

        boolean customAllowed = QuickWheelServerConfig.isCustomMessagesAllowed();
        boolean quickChatEnabled = QuickWheelServerConfig.isQuickChatEnabled();

        int grayColor = (baseTextAlpha << 24) | 0x808080;           // 冷却：统一灰色
        int whiteColorDim = (baseTextAlpha << 24) | 0xFFFFFF;       // 基准未悬停：白色
        int whiteColorBright = (Math.max(25, (int)(ringAlpha * 230.0F)) << 24) | 0xFFFFFF; // 基准悬停：亮白色
        int cyanColor = (baseTextAlpha << 24) | 0x00FFFF;           // 配置未悬停：青色
        int cyanColorBright = (Math.max(25, (int)(ringAlpha * 230.0F)) << 24) | 0x00FFFF; // 配置悬停：亮青色
        int darkGrayColor = (baseTextAlpha << 24) | 0x404040;       // 不可用槽位：深灰色

        for (int i = 0; i < totalSegments; i++) {
            // With 5 slots, slot 1's midpoint is at 108 degrees, about (53, 17) from the centre at
            // radius 56, then shifted left by half the text width and up by half the line height.
            float midAngle = (i * segmentSpan) + (segmentSpan / 2.0F);
            float rad = (float) Math.toRadians(midAngle);
            float sin = (float) Math.sin(rad);
            float cos = (float) Math.cos(rad);

            String label = getSegmentLabel(i);
            int textX = (int) (LABEL_RADIUS * sin) - font.m_92895_(label) / 2;
            int textY = (int) (-LABEL_RADIUS * cos) - font.f_92710_ / 2;

            boolean isConfigured = (i >= BASE_SEGMENT_COUNT);

            float hoverAlpha = Mth.m_14179_(partialTick, prevSegmentHoverAlpha[i], segmentHoverAlpha[i]);

            int textColor;
            // Checks run in priority order, so a slot that cannot be used stays dark gray even
            // during cooldown.
            if (!quickChatEnabled) {
                // 快捷消息未启用：所有槽位深灰色
                textColor = darkGrayColor;
            } else if (isConfigured && !customAllowed) {
                // 自定义槽位被服务端禁止：深灰色不可用
                textColor = darkGrayColor;
            } else if (inCooldown) {
                // 冷却期间：统一灰色
                textColor = grayColor;
            } else if (isConfigured) {
                // 自定义槽位：青色，悬停时更亮
                textColor = hoverAlpha > 0.5F ? cyanColorBright : cyanColor;
            } else {
                // 基准槽位：白色，悬停时更亮
                textColor = hoverAlpha > 0.5F ? whiteColorBright : whiteColorDim;
            }

            guiGraphics.m_280488_(font, label, textX, textY, textColor);
        }
    }

    private void drawCooldownText(GuiGraphics guiGraphics, float remainingSeconds, float displayAlpha) {
        Minecraft mc = Minecraft.m_91087_();
        Font font = mc.f_91062_;

        // Locale.ROOT keeps a dot as the decimal separator whatever the user's locale, so 2.46 s
        // shows as 2.5.
        String countdownText = String.format(Locale.ROOT, "%.1f", remainingSeconds);
        int textWidth = font.m_92895_(countdownText);

        // Alpha is floored at 4 rather than reaching zero.
        int textAlpha = Math.max(4, (int) (displayAlpha * 255.0F));
        int textColor = (textAlpha << 24) | 0xFF4444;

        // Coordinates are relative to the translated centre: the text is centred horizontally and
        // placed 5 pixels below the centre, inside the centre disc.
        guiGraphics.m_280488_(font, countdownText, -textWidth / 2,
                Math.round(COUNTDOWN_OFFSET_Y), textColor);
    }

    private static void drawArcRing(Matrix4f matrix, float startAngle, float endAngle,
                                    float innerRadius, float outerRadius, float r, float g, float b, float alpha) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);

        // One quad per 1.5 degrees, with at least one; a 69-degree slot on a five-slot wheel gives
        // 46 quads.
        int steps = Math.max(1, (int) ((endAngle - startAngle) / 1.5F));
        for (int i = 0; i < steps; i++) {
            float t0 = (float) i / steps;
            float t1 = (float) (i + 1) / steps;

            float angle0 = startAngle + t0 * (endAngle - startAngle);
            float angle1 = startAngle + t1 * (endAngle - startAngle);

            float rad0 = (float) Math.toRadians(angle0);
            float rad1 = (float) Math.toRadians(angle1);

            float sin0 = (float) Math.sin(rad0);
            float cos0 = (float) Math.cos(rad0);
            float sin1 = (float) Math.sin(rad1);
            float cos1 = (float) Math.cos(rad1);

            // Each quad is two triangles, (inner0, outer0, outer1) and (inner0, outer1, inner1),
            // so six vertices are written because the buffer is in triangle mode.
            buffer.m_252986_(matrix, innerRadius * sin0, -innerRadius * cos0, 0.0F).m_85950_(r, g, b, alpha).m_5752_();
            buffer.m_252986_(matrix, outerRadius * sin0, -outerRadius * cos0, 0.0F).m_85950_(r, g, b, alpha).m_5752_();
            buffer.m_252986_(matrix, outerRadius * sin1, -outerRadius * cos1, 0.0F).m_85950_(r, g, b, alpha).m_5752_();

            buffer.m_252986_(matrix, innerRadius * sin0, -innerRadius * cos0, 0.0F).m_85950_(r, g, b, alpha).m_5752_();
            buffer.m_252986_(matrix, outerRadius * sin1, -outerRadius * cos1, 0.0F).m_85950_(r, g, b, alpha).m_5752_();
            buffer.m_252986_(matrix, innerRadius * sin1, -innerRadius * cos1, 0.0F).m_85950_(r, g, b, alpha).m_5752_();
        }

        BufferUploader.m_231202_(buffer.m_231175_());
    }

    private static void drawFilledCircle(Matrix4f matrix, float radius, float r, float g, float b, float alpha) {
        Tesselator tesselator = Tesselator.m_85913_();
        BufferBuilder buffer = tesselator.m_85915_();
        buffer.m_166779_(VertexFormat.Mode.TRIANGLE_FAN, DefaultVertexFormat.f_85815_);

        // Fan hub at the centre; the rim loop runs from 0 to 32 inclusive, so its last vertex
        // repeats the first and closes the circle with 32 triangles.
        buffer.m_252986_(matrix, 0.0F, 0.0F, 0.0F).m_85950_(r, g, b, alpha).m_5752_();

        int steps = 32;
        for (int i = 0; i <= steps; i++) {
            float angle = (float) (2.0 * Math.PI * i / steps);
            float sin = (float) Math.sin(angle);
            float cos = (float) Math.cos(angle);
            buffer.m_252986_(matrix, radius * sin, -radius * cos, 0.0F).m_85950_(r, g, b, alpha).m_5752_();
        }

        BufferUploader.m_231202_(buffer.m_231175_());
    }
}
