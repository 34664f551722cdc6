/*
 * Checks that the mod's network packets decode to payloads equal to those encoded, and that
 * handling the config sync packet sets the client's quick-wheel flags. roundTrip writes a packet
 * into a fresh buffer and reads it back from the same bytes. payload reads, by reflection, the
 * private field that holds what was sent.
 */
package org.solrovex.gd656frontvoice.network.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.function.BiConsumer;
import java.util.function.Function;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

import org.junit.jupiter.api.Test;
import org.solrovex.gd656frontvoice.client.QuickWheelServerConfig;
import org.solrovex.gd656frontvoice.common.audio.CampType;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlayRequest;
import org.solrovex.gd656frontvoice.common.audio.FrontVoicePlaybackMode;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;

class PacketCodecTest {
    /** Encodes, decodes and checks that decode read exactly what encode wrote. */
    private static <P> P roundTrip(P packet, BiConsumer<P, FriendlyByteBuf> encode, Function<FriendlyByteBuf, P> decode) {
        // Both FriendlyByteBuf wrappers share this buffer, so decode reads from where encode began
        // writing.
        ByteBuf bytes = Unpooled.buffer();
        encode.accept(packet, new FriendlyByteBuf(bytes));
        P decoded = decode.apply(new FriendlyByteBuf(bytes));
        // Leftover bytes mean decode read less than encode wrote, which equal payloads alone would
        // not reveal.
        assertEquals(0, bytes.readableBytes(), "bytes left after decode");
        return decoded;
    }

    /** The packets keep their payload private; the test only reads it. */
    private static Object payload(Object packet, String field) throws ReflectiveOperationException {
        // getDeclaredField finds only fields declared on the packet's own class, so the name must
        // match a field there.
        var declared = packet.getClass().getDeclaredField(field);
        declared.setAccessible(true);
        return declared.get(packet);
    }

    @Test
    void playAudioRequestsSurviveTheWire() throws ReflectiveOperationException {
        // The coordinates, with a negative y and a far z, are exact in binary, so equality holds
        // whether the wire carries them as doubles or floats.
        FrontVoicePlayRequest cue = FrontVoicePlayRequest.cue(VoiceCue.THANKS, CampType.RU, FrontVoicePlaybackMode.ENTITY,
                42, new Vec3(1.5D, -64.25D, 3000.125D), 0.75F, 1.25F, 24.0F);
        assertEquals(cue, payload(roundTrip(new ClientboundPlayAudioPacket(cue),
                ClientboundPlayAudioPacket::encode, ClientboundPlayAudioPacket::decode), "request"));

        // No sound id, no position and entity id -1 check that missing values come back missing
        // rather than as defaults.
        FrontVoicePlayRequest raw = FrontVoicePlayRequest.raw(null, FrontVoicePlaybackMode.POSITION, -1, null, 2.0F, 0.5F, 0.0F);
        FrontVoicePlayRequest decoded = (FrontVoicePlayRequest) payload(roundTrip(new ClientboundPlayAudioPacket(raw),
                ClientboundPlayAudioPacket::encode, ClientboundPlayAudioPacket::decode), "request");
        assertEquals(raw, decoded);
        assertFalse(decoded.isCue());
        assertFalse(decoded.hasPosition());
        assertNull(decoded.soundEventId());
    }

    @Test
    void cueRequestAndConfigSyncSurviveTheWire() throws ReflectiveOperationException {
        assertEquals(VoiceCue.REQUEST_REPAIR, payload(roundTrip(new C2SRequestCuePacket(VoiceCue.REQUEST_REPAIR),
                C2SRequestCuePacket::encode, C2SRequestCuePacket::decode), "cue"));

        // After the round trip, handling must switch custom messages off and quick chat on.
        S2CConfigSyncPacket sync = roundTrip(new S2CConfigSyncPacket(false, true),
                S2CConfigSyncPacket::encode, S2CConfigSyncPacket::decode);
        // A context for the client direction; handle receives it through a supplier.
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT, null);
        // Quick chat starts off, so finding it on afterwards shows the packet set it.
        QuickWheelServerConfig.setEnableQuickChat(false);
        try {
            S2CConfigSyncPacket.handle(sync, () -> context);
            assertFalse(QuickWheelServerConfig.isCustomMessagesAllowed());
            assertTrue(QuickWheelServerConfig.isQuickChatEnabled());
        } finally {
            QuickWheelServerConfig.setAllowCustomMessages(true);
            QuickWheelServerConfig.setEnableQuickChat(true);
        }
    }
}
