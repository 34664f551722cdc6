/*
 * Drives the quick message wheel on the client. A tick handler reads the hold key, frees or
 * re-locks the mouse, advances the fade and cooldown animations, and feeds pointer positions to a
 * shared renderer. Mouse handlers block scrolling and turn left clicks into closing or sending.
 * Ticks keep previous/current alpha pairs that doRenderHud combines with partialTick when the
 * overlay calls renderHud. keyWasDown, set at the end of each tick, is the open flag the input
 * handlers check, and the single instance receives events only after init registers it.
 */
package org.solrovex.gd656frontvoice.client.hud;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.client.FrontVoiceKeyMappings;
import org.solrovex.gd656frontvoice.client.QuickWheelServerConfig;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.network.FrontVoiceNetwork;
import org.solrovex.gd656frontvoice.network.packet.C2SRequestCuePacket;

/**
 * 快捷消息HUD事件处理器。
 * - 按住快捷键时 → 释放鼠标 + 拦截输入
 * - 松开快捷键或点击中心 → 关闭HUD
 * - 点击扇区 → 发送消息
 */
public final class QuickMessageHudHandler {
    private static final QuickMessageHudHandler INSTANCE = new QuickMessageHudHandler();

    /**
     * At full open the overall alpha is 0.15, which doRenderHud divides back out to a ring scale
     * of 1.0.
     */
    private static final float TARGET_ALPHA = 0.15F;
    private static final float ALPHA_STEP = 0.04F;
    private static final float COOLDOWN_ALPHA_STEP = 0.4166667F; // 每tick步进，对应0.12秒动画

    private final QuickMessageHudRenderer renderer;

    private boolean keyWasDown;
    private float currentAlpha;
    private float prevAlpha;
    private boolean mouseFreedByUs;
    private boolean closeRequested;

    /** 冷却结束的系统时间戳（ms），0 = 无冷却 */
    private long cooldownEndTimeMs;
    /** 倒计时文字的显示alpha（分离动画，确保渐隐效果） */
    private float cooldownDisplayAlpha;
    private float prevCooldownDisplayAlpha;

    private QuickMessageHudHandler() {
        this.renderer = new QuickMessageHudRenderer();
    }

    public static void init() {
        MinecraftForge.EVENT_BUS.register(INSTANCE);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        boolean keyDown = FrontVoiceKeyMappings.OPEN_QUICK_MESSAGE_HUD.m_90857_();

        // 处理关闭请求
        if (closeRequested) {
            // While a close is pending the key is treated as up, so the wheel fades out even if
            // still held; the flag clears only once the key is really released, so reopening needs
            // a fresh press.
            keyDown = false;
            if (!FrontVoiceKeyMappings.OPEN_QUICK_MESSAGE_HUD.m_90857_()) {
                closeRequested = false;
            }
        }

        // 按下时释放鼠标
        if (keyDown && !keyWasDown && mc.f_91080_ == null && !mouseFreedByUs) {
            mc.f_91067_.m_91602_();
            mouseFreedByUs = true;
        }
        // 松开时重新锁定
        if (!keyDown && keyWasDown && mouseFreedByUs && mc.f_91080_ == null) {
            mc.f_91067_.m_91601_();
            mouseFreedByUs = false;
        }

        // Alpha动画
        prevAlpha = currentAlpha;
        float target = keyDown ? TARGET_ALPHA : 0.0F;
        // With ALPHA_STEP per tick, 0.15 / 0.04 = 3.75, so opening or closing fully takes about
        // four ticks.
        currentAlpha = Mth.m_14121_(currentAlpha, target, ALPHA_STEP);
        keyWasDown = keyDown;

        // 冷却倒计时显示alpha动画（分离以确保渐隐效果）
        prevCooldownDisplayAlpha = cooldownDisplayAlpha;
        float remaining = getCooldownRemaining();
        float cooldownTarget = remaining > 0 ? 1.0F : 0.0F;
        cooldownDisplayAlpha = Mth.m_14121_(cooldownDisplayAlpha, cooldownTarget, COOLDOWN_ALPHA_STEP);

        // 更新鼠标跟踪
        if (keyDown || currentAlpha <= 0.001F) {
            float centerX = mc.m_91268_().m_85445_() / 2.0F;
            float centerY = mc.m_91268_().m_85446_() / 2.0F;
            // Scales the raw cursor position by the ratio of the two window sizes so it is in the
            // same coordinate space as centerX and centerY.
            float mouseX = (float) (mc.f_91067_.m_91589_() * mc.m_91268_().m_85445_() / mc.m_91268_().m_85441_());
            float mouseY = (float) (mc.f_91067_.m_91594_() * mc.m_91268_().m_85446_() / mc.m_91268_().m_85442_());
            renderer.update(mouseX, mouseY, centerX, centerY);
        }
    }

    static void renderHud(GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        INSTANCE.doRenderHud(guiGraphics, partialTick, screenWidth, screenHeight);
    }

    private void doRenderHud(GuiGraphics guiGraphics, float partialTick, int screenWidth, int screenHeight) {
        float alpha = Mth.m_14179_(partialTick, prevAlpha, currentAlpha);
        if (alpha < 0.001F) return;

        // 从实际alpha反推raw值（因为renderer内部通过 RING_ALPHA * rawAlpha 再次缩放）
        float ringAlpha = alpha / TARGET_ALPHA;

        float centerX = screenWidth / 2.0F;
        float centerY = screenHeight / 2.0F;

        // 冷却剩余时间
        float cooldownRemaining = Math.max(0, getCooldownRemaining());
        float cdAlpha = Mth.m_14179_(partialTick, prevCooldownDisplayAlpha, cooldownDisplayAlpha);
        renderer.render(guiGraphics, centerX, centerY, ringAlpha, alpha, partialTick, screenWidth, screenHeight,
                cooldownRemaining, cdAlpha);
    }

    /**
     * 拦截滚轮事件，阻止快捷轮激活期间物品栏切换（此时鼠标是释放的，会误操作物品栏）
     */
    @SubscribeEvent
    public void onMouseScroll(InputEvent.MouseScrollingEvent event) {
        if (keyWasDown) {
            event.setCanceled(true);
        }
    }

    /**
     * 捕获左键点击，中心关闭，扇区触发消息
     * 冷却期间扇区不可点击
     */
    @SubscribeEvent
    public void onMousePress(InputEvent.MouseButton.Pre event) {
        if (!keyWasDown) return;

        // Every mouse button is swallowed while the wheel is open, but only the left button (0)
        // acts.
        event.setCanceled(true);

        if (event.getButton() == 0) {
            if (renderer.isMouseInCenter()) {
                closeRequested = true;
            } else {
                int seg = renderer.getHoveredSegment();
                // A click in a gap does nothing and leaves the wheel open; the rejections below
                // also return without closing.
                if (seg >= 0 && seg < QuickMessageHudRenderer.getTotalSegmentCount()) {
                    // 冷却期间拒绝触发（视觉反馈：扇区已变灰）
                    if (getCooldownRemaining() > 0) return;
                    // 服务端未启用时拒绝
                    if (!QuickWheelServerConfig.isQuickChatEnabled()) return;
                    // 自定义槽位需要服务端允许
                    if (seg >= QuickMessageHudRenderer.BASE_SEGMENT_COUNT
                            && !QuickWheelServerConfig.isCustomMessagesAllowed()) return;
                    triggerQuickMessage(seg);
                    closeRequested = true;
                }
            }
        }
    }

    private void triggerQuickMessage(int segmentIndex) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        String text = QuickMessageHudRenderer.getSegmentLabel(segmentIndex);

        // The label text is passed to m_246175_ on the player's f_108617_ for every segment, while
        // a voice cue request follows only for base segments.
        mc.f_91074_.f_108617_.m_246175_(text);

        VoiceCue cue = QuickMessageHudRenderer.getSegmentCue(segmentIndex);
        if (cue != null) {
            FrontVoiceNetwork.sendToServer(new C2SRequestCuePacket(cue));
        }

        // 设置冷却
        double cooldownSec = Config.getChatCooldownSeconds();
        // A cooldown of zero or less sets no end time and leaves any earlier value as is; 2.5 s
        // sets the end to now + 2500 ms.
        if (cooldownSec > 0) {
            cooldownEndTimeMs = System.currentTimeMillis() + (long)(cooldownSec * 1000.0);
        }
    }

    private float getCooldownRemaining() {
        // Zero marks no cooldown; an expired end is reset to zero so later calls return early.
        // Example: 1500 ms left returns 1.5.
        if (cooldownEndTimeMs == 0) return 0;
        long remainingMs = cooldownEndTimeMs - System.currentTimeMillis();
        if (remainingMs <= 0) {
            cooldownEndTimeMs = 0;
            return 0;
        }
        return remainingMs / 1000.0F;
    }
}
