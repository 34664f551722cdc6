/*
 * Carries a voice cue picked on a client to the server. There the cue is broadcast from the
 * sending player and a quick-voice pulse is triggered through the compat layer. The single field
 * travels through the matched pair m_130068_ and m_130066_.
 */
package org.solrovex.gd656frontvoice.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;
import org.solrovex.gd656frontvoice.server.compat.GdcqCompat;

public final class C2SRequestCuePacket {
    private final VoiceCue cue;

    public C2SRequestCuePacket(VoiceCue cue) {
        this.cue = cue;
    }

    public static void encode(C2SRequestCuePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130068_(packet.cue);
    }

    public static C2SRequestCuePacket decode(FriendlyByteBuf buffer) {
        return new C2SRequestCuePacket(buffer.m_130066_(VoiceCue.class));
    }

    /**
     * Work is queued only when a sending player exists. A packet without a sender is still marked
     * handled and does nothing. Inside the task the cue is emitted before the pulse fires.
     */
    public static void handle(C2SRequestCuePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        ServerPlayer player = context.getSender();
        if (player != null) {
            context.enqueueWork(() -> {
                FrontVoiceCueEmitter.emitCue(player, packet.cue);
                GdcqCompat.triggerQuickVoicePulse(player);
            });
        }
        context.setPacketHandled(true);
    }
}
