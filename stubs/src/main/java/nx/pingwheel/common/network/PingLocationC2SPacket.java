// Stand-in for PingWheel's client-to-server ping: a pinged position and, when an entity was pinged, its UUID.
package nx.pingwheel.common.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;

public record PingLocationC2SPacket(Vec3 pos, UUID entity) {
    public void write(FriendlyByteBuf buf) {
        buf.writeDouble(pos.f_82479_);
        buf.writeDouble(pos.f_82480_);
        buf.writeDouble(pos.f_82481_);
        buf.writeBoolean(entity != null);
        if (entity != null) {
            buf.writeUUID(entity);
        }
    }

    /** Reads a ping, or null when the data is not one. */
    public static PingLocationC2SPacket readSafe(FriendlyByteBuf buf) {
        try {
            Vec3 pos = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
            return new PingLocationC2SPacket(pos, buf.readBoolean() ? buf.readUUID() : null);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
