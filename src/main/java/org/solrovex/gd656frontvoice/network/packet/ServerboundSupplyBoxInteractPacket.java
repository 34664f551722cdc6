package org.solrovex.gd656frontvoice.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.solrovex.gd656frontvoice.server.item.SupplyBoxService;

/**
 * Sent from client to server when the interact key is pressed near an ammo box. It carries
 * nothing: the server finds the nearest box itself.
 */
public final class ServerboundSupplyBoxInteractPacket {

    /**
     * Writes nothing, and decode reads nothing, so the two stay in step.
     */
    public static void encode(ServerboundSupplyBoxInteractPacket packet, FriendlyByteBuf buffer) {
    }

    public static ServerboundSupplyBoxInteractPacket decode(FriendlyByteBuf buffer) {
        return new ServerboundSupplyBoxInteractPacket();
    }

    public static void handle(ServerboundSupplyBoxInteractPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The sender is null when the packet did not come from a server-side player, and then the
        // request is dropped.
        ServerPlayer player = context.getSender();
        if (player != null) {
            // The box is used on the main server thread, because it touches world and player state.
            context.enqueueWork(() -> SupplyBoxService.tryUseNearbyAmmoBox(player, player.f_8924_.m_129921_()));
        }
        // Set even when the sender is missing, so a dropped request still counts as handled.
        context.setPacketHandled(true);
    }
}
