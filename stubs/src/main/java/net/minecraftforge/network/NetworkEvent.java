// Stand-in for Forge's NetworkEvent: a raw payload arriving on a channel, and the Context handed to packet handlers.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {
    private final FriendlyByteBuf payload;
    private final Supplier<Context> source;

    public NetworkEvent(FriendlyByteBuf payload, Supplier<Context> source) {
        this.payload = payload;
        this.source = source;
    }

    public FriendlyByteBuf getPayload() {
        return payload;
    }

    public Supplier<Context> getSource() {
        return source;
    }

    public static class Context {
        private final ServerPlayer sender;

        /** sender is the sending player for PLAY_TO_SERVER, null for PLAY_TO_CLIENT. */
        public Context(NetworkDirection direction, ServerPlayer sender) {
            // Forge's Context keeps the direction.
            this.sender = sender;
        }

        public ServerPlayer getSender() {
            return sender;
        }

        /** One thread plays both sides here, so the work runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable runnable) {
            runnable.run();
            return CompletableFuture.completedFuture(null);
        }

        /**
         * A no-op; Forge stores the flag.
         */
        public void setPacketHandled(boolean packetHandled) {
        }
    }
}
