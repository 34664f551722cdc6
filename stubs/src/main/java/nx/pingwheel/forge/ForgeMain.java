// Stand-in for PingWheel's Forge entry: its client-to-server ping channel, and the client's ping action.
package nx.pingwheel.forge;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.event.EventNetworkChannel;
import nx.pingwheel.common.network.PingLocationC2SPacket;

public final class ForgeMain {
    private static final String PROTOCOL_VERSION = "1";

    public static final EventNetworkChannel PING_LOCATION_CHANNEL_C2S = NetworkRegistry.newEventChannel(
            ResourceLocation.fromNamespaceAndPath("ping-wheel", "c2s/ping-location"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    private ForgeMain() {
    }

    /** The local player pings an entity: the ping (its position and UUID) goes to the server. */
    public static void ping(Entity target) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        new PingLocationC2SPacket(target.m_20182_(), target.m_20148_()).write(buf);
        PING_LOCATION_CHANNEL_C2S.sendToServer(buf);
    }
}
