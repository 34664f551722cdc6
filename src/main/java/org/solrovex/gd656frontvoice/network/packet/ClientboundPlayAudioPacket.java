/*
 * Serializes a FrontVoicePlayRequest for the client and hands the decoded request to the client
 * audio player. The wire layout is a flag, then either a cue with its camp or a raw sound event
 * id. Next come the playback mode, the source entity id and an optional position, then volume,
 * pitch and attenuation distance. Decode must read the fields in exactly this order.
 */
package org.solrovex.gd656frontvoice.network.packet;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

import org.solrovex.gd656frontvoice.client.audio.FrontVoiceClientAudioPlayer;
import org.solrovex.gd656frontvoice.common.audio.CampType;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlayRequest;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlaybackMode;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;

public final class ClientboundPlayAudioPacket {
    private final FrontVoicePlayRequest request;

    public ClientboundPlayAudioPacket(FrontVoicePlayRequest request) {
        this.request = request;
    }

    public static void encode(ClientboundPlayAudioPacket packet, FriendlyByteBuf buffer) {
        FrontVoicePlayRequest request = packet.request;
        // The leading boolean tells decode which variant follows. Cue and camp are written only
        // for cue requests, and the id only for raw ones.
        boolean hasCue = request.isCue();
        buffer.writeBoolean(hasCue);
        if (hasCue) {
            buffer.m_130068_(request.voiceCue());
            buffer.m_130068_(request.campType());
        } else {
            // A null id goes out as an empty string, and decode turns an empty string back into
            // null, so null and empty both arrive as null.
            buffer.m_130070_(request.soundEventId() != null ? request.soundEventId() : "");
        }
        buffer.m_130068_(request.playbackMode());
        buffer.writeInt(request.sourceEntityId());
        // A presence flag comes before the position, so an absent position costs one byte. When
        // hasPosition is true, position() must return a non-null value here.
        buffer.writeBoolean(request.hasPosition());
        if (request.hasPosition()) {
            buffer.writeDouble(request.position().f_82479_);
            buffer.writeDouble(request.position().f_82480_);
            buffer.writeDouble(request.position().f_82481_);
        }
        buffer.writeFloat(request.volume());
        buffer.writeFloat(request.pitch());
        buffer.writeFloat(request.attenuationDistance());
    }

    public static ClientboundPlayAudioPacket decode(FriendlyByteBuf buffer) {
        boolean hasCue = buffer.readBoolean();
        VoiceCue voiceCue = null;
        CampType campType = null;
        String soundEventId = null;
        // Fields that the chosen variant does not carry stay null in the rebuilt request.
        if (hasCue) {
            voiceCue = buffer.m_130066_(VoiceCue.class);
            campType = buffer.m_130066_(CampType.class);
        } else {
            soundEventId = buffer.m_130277_();
            if (soundEventId.isEmpty()) {
                soundEventId = null;
            }
        }
        FrontVoicePlaybackMode playbackMode = buffer.m_130066_(FrontVoicePlaybackMode.class);
        int sourceEntityId = buffer.readInt();
        Vec3 position = null;
        if (buffer.readBoolean()) {
            // Java evaluates constructor arguments left to right, so the three doubles land in the
            // same slots they were written from.
            position = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        }
        float volume = buffer.readFloat();
        float pitch = buffer.readFloat();
        float attenuationDistance = buffer.readFloat();
        return new ClientboundPlayAudioPacket(new FrontVoicePlayRequest(
                soundEventId,
                voiceCue,
                campType,
                playbackMode,
                sourceEntityId,
                position,
                volume,
                pitch,
                attenuationDistance));
    }

    public static void handle(ClientboundPlayAudioPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // Playback is queued as a task instead of running in the handler itself.
        context.enqueueWork(() -> FrontVoiceClientAudioPlayer.play(packet.request));
        context.setPacketHandled(true);
    }
}
