/*
 * Sends audio debug messages to two independent outputs, each behind its own client config flag:
 * the mod logger, and the local player's chat, colored gold for info and red for warnings.
 */
package org.solrovex.gd656frontvoice.client.audio;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.Gd656frontvoice;

public final class FrontVoiceClientDebugSink {
    private FrontVoiceClientDebugSink() {
    }

    public static void info(String message) {
        log("[FrontVoice] " + message, ChatFormatting.GOLD);
    }

    public static void warn(String message) {
        log("[FrontVoice][WARN] " + message, ChatFormatting.RED);
    }

    /**
     * Warnings are also logged at info level and differ only by their prefix. Chat output is
     * skipped when there is no client or local player, so messages sent then can reach only the
     * log.
     */
    private static void log(String message, ChatFormatting color) {
        if (Config.isClientDebugLoggingEnabled()) {
            Gd656frontvoice.LOGGER.info(message);
        }
        if (!Config.isClientDebugChatEnabled()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft != null && minecraft.f_91074_ != null) {
            minecraft.f_91074_.m_213846_(Component.m_237113_(message).m_130940_(color));
        }
    }
}
