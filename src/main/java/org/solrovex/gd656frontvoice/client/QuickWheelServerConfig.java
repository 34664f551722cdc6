/*
 * Holds two client-side switches that start as true until a setter overwrites them. Both are
 * volatile, so a value written on one thread is visible to readers on another without locking.
 */
package org.solrovex.gd656frontvoice.client;

public final class QuickWheelServerConfig {
    private static volatile boolean allowCustomMessages = true;
    private static volatile boolean enableQuickChat = true;

    private QuickWheelServerConfig() {
    }

    public static void setAllowCustomMessages(boolean allowed) {
        allowCustomMessages = allowed;
    }

    public static boolean isCustomMessagesAllowed() {
        return allowCustomMessages;
    }

    public static void setEnableQuickChat(boolean enabled) {
        enableQuickChat = enabled;
    }

    public static boolean isQuickChatEnabled() {
        return enableQuickChat;
    }
}
