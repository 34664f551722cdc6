/*
 * Sends two server switches to a client: whether custom messages are allowed and whether quick
 * chat is enabled. The client stores them in QuickWheelServerConfig. Both travel as two booleans
 * in a fixed order.
 */
package org.solrovex.gd656frontvoice.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

import org.solrovex.gd656frontvoice.client.QuickWheelServerConfig;

public final class S2CConfigSyncPacket {
    private final boolean allowCustomMessages;
    private final boolean enableQuickChat;

    public S2CConfigSyncPacket(boolean allowCustomMessages, boolean enableQuickChat) {
        this.allowCustomMessages = allowCustomMessages;
        this.enableQuickChat = enableQuickChat;
    }

    public static void encode(S2CConfigSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.allowCustomMessages);
        buffer.writeBoolean(packet.enableQuickChat);
    }

    public static S2CConfigSyncPacket decode(FriendlyByteBuf buffer) {
        // The reads run left to right in argument order, matching the write order in encode.
        // Swapping the writes would swap the two flags.
        return new S2CConfigSyncPacket(buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(S2CConfigSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Both setters run together in one queued task.
        context.enqueueWork(() -> {
            QuickWheelServerConfig.setAllowCustomMessages(packet.allowCustomMessages);
            QuickWheelServerConfig.setEnableQuickChat(packet.enableQuickChat);
        });
        context.setPacketHandled(true);
    }
}
