// Stand-in for Forge's SimpleChannel: indexed messages, each sent through a real encode and decode and handled in-process.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

import standin.Out;

/**
 * Sends each message through a real encode and decode, with the index written first as a VarInt.
 * It then hands the message to its handler in the same process, unlike Forge, which sends it over
 * the players' connections.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final Map<Integer, MessageCodec<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, MessageCodec<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
            Optional<NetworkDirection> networkDirection) {
        if (byIndex.containsKey(index) || byType.containsKey(messageType)) {
            throw new IllegalArgumentException("Message " + messageType.getName() + " or index " + index + " already registered on " + name);
        }
        MessageCodec<M> codec = new MessageCodec<>(index, encoder, decoder, messageConsumer, networkDirection);
        byIndex.put(index, codec);
        byType.put(messageType, codec);
    }

    /** The local client sends the message; it is decoded and handled with the local player's server player as sender. */
    public <M> void sendToServer(M message) {
        deliver(encode(message, NetworkDirection.PLAY_TO_SERVER), NetworkDirection.PLAY_TO_SERVER,
                LocalConnection.localServerPlayer());
    }

    /** To the local player: decoded and handled on the client; to any other player: printed as "[packet <name>] <class>". */
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buffer = encode(message, NetworkDirection.PLAY_TO_CLIENT);
            if (LocalConnection.isLocal(player)) {
                deliver(buffer, NetworkDirection.PLAY_TO_CLIENT, null);
            } else {
                // Only the local player has a connection here, so for any other player the stub
                // prints a line and does not deliver the packet. Forge would send it to that
                // player's client.
                Out.line("[packet " + player.m_36316_().getName() + "] " + message.getClass().getSimpleName());
            }
        }
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message, NetworkDirection direction) {
        MessageCodec<M> codec = (MessageCodec<M>) byType.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        if (codec.direction.isPresent() && codec.direction.get() != direction) {
            throw new IllegalStateException("Message " + message.getClass().getSimpleName() + " cannot be sent " + direction);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeVarInt(codec.index);
        codec.encoder.accept(message, buffer);
        return buffer;
    }

    private void deliver(FriendlyByteBuf buffer, NetworkDirection direction, ServerPlayer sender) {
        int index = buffer.readVarInt();
        MessageCodec<?> codec = byIndex.get(index);
        if (codec == null) {
            throw new IllegalStateException("Unknown message index " + index + " on " + name);
        }
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        codec.decodeAndHandle(buffer, context);
    }

    private record MessageCodec<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        void decodeAndHandle(FriendlyByteBuf buffer, NetworkEvent.Context context) {
            handler.accept(decoder.apply(buffer), () -> context);
        }
    }
}
