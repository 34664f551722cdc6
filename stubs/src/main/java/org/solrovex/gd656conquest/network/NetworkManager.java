// Stand-in for gd656conquest's network manager: its packet channel, with the help-pulse packet registered.
package org.solrovex.gd656conquest.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import org.solrovex.gd656conquest.network.packet.PlayerAnimatorHelpSyncPacket;

public final class NetworkManager {
    private static final String PROTOCOL_VERSION = "1";

    private static SimpleChannel channel;

    private NetworkManager() {
    }

    public static synchronized SimpleChannel getChannel() {
        if (channel == null) {
            channel = NetworkRegistry.newSimpleChannel(
                    ResourceLocation.fromNamespaceAndPath("gd656conquest", "main"),
                    () -> PROTOCOL_VERSION,
                    PROTOCOL_VERSION::equals,
                    PROTOCOL_VERSION::equals);
            channel.registerMessage(0, PlayerAnimatorHelpSyncPacket.class, PlayerAnimatorHelpSyncPacket::encode,
                    PlayerAnimatorHelpSyncPacket::decode, PlayerAnimatorHelpSyncPacket::handle,
                    Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        }
        return channel;
    }
}
