// Stand-in for gd656conquest's help-pulse packet: a player's call for help, shown for some ticks on each client.
package org.solrovex.gd656conquest.network.packet;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class PlayerAnimatorHelpSyncPacket {
    private final UUID playerId;
    private final int durationTicks;

    public PlayerAnimatorHelpSyncPacket(UUID playerId, int durationTicks) {
        this.playerId = playerId;
        this.durationTicks = durationTicks;
    }

    public static void encode(PlayerAnimatorHelpSyncPacket packet, FriendlyByteBuf buffer) {
        buffer.writeUUID(packet.playerId);
        buffer.writeInt(packet.durationTicks);
    }

    public static PlayerAnimatorHelpSyncPacket decode(FriendlyByteBuf buffer) {
        return new PlayerAnimatorHelpSyncPacket(buffer.readUUID(), buffer.readInt());
    }

    /** On the client: shows the pulse over the calling player. */
    public static void handle(PlayerAnimatorHelpSyncPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            ServerPlayer caller = server == null ? null : server.m_6846_().m_11259_(packet.playerId);
            String who = caller == null ? packet.playerId.toString() : caller.m_36316_().getName();
            standin.Out.line("[gd656conquest] help pulse " + who + " " + packet.durationTicks + " ticks");
        });
        context.setPacketHandled(true);
    }
}
