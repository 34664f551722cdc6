package org.solrovex.gd656frontvoice.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.solrovex.gd656frontvoice.Gd656frontvoice;
import org.solrovex.gd656frontvoice.network.packet.C2SRequestCuePacket;
import org.solrovex.gd656frontvoice.network.packet.ClientboundPlayAudioPacket;
import org.solrovex.gd656frontvoice.network.packet.S2CConfigSyncPacket;
import org.solrovex.gd656frontvoice.network.packet.ServerboundSupplyBoxInteractPacket;
import org.solrovex.gd656frontvoice.server.compat.PingWheelCompat;

/**
 * The mod's one packet channel. Client and server must register the packets in the same order,
 * because the index of each registration is its id on the wire.
 */
public final class FrontVoiceNetwork {
    /**
     * Both sides compare this exact string, and a peer reporting any other value is refused in
     * either direction.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Null until init runs. The send methods assume init has already been called.
     */
    private static SimpleChannel channel;

    private FrontVoiceNetwork() {
    }

    public static void init() {
        // Guarded so that a second setup pass does not register the packets twice.
        if (channel != null) {
            return;
        }

        channel = NetworkRegistry.newSimpleChannel(
                ResourceLocation.fromNamespaceAndPath(Gd656frontvoice.MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals);
        // Ids start at 0 and rise by one per registration. A new packet added at the end leaves
        // the existing ids unchanged.
        int id = 0;
        channel.registerMessage(id++, ClientboundPlayAudioPacket.class, ClientboundPlayAudioPacket::encode,
                ClientboundPlayAudioPacket::decode, ClientboundPlayAudioPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        channel.registerMessage(id++, C2SRequestCuePacket.class, C2SRequestCuePacket::encode,
                C2SRequestCuePacket::decode, C2SRequestCuePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        channel.registerMessage(id++, S2CConfigSyncPacket.class, S2CConfigSyncPacket::encode,
                S2CConfigSyncPacket::decode, S2CConfigSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        channel.registerMessage(id++, ServerboundSupplyBoxInteractPacket.class, ServerboundSupplyBoxInteractPacket::encode,
                ServerboundSupplyBoxInteractPacket::decode, ServerboundSupplyBoxInteractPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // The ping listener rides on another mod's channel, so it is started with the network.
        PingWheelCompat.init();
    }

    /**
     * Client side. The channel must already exist.
     */
    public static void sendToServer(Object message) {
        channel.sendToServer(message);
    }

    /**
     * Reaches only this player's connection.
     */
    public static void sendToPlayer(ServerPlayer player, Object message) {
        channel.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Reaches every player tracking the entity, and the entity itself when it is a player.
     */
    public static void sendToTrackingAndSelf(Entity entity, Object message) {
        // Tracking players are those the server already sends this entity to. The entity is
        // included only when it is a player.
        channel.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }
}
