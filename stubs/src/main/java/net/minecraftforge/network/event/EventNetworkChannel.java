// Stand-in for Forge's EventNetworkChannel: a channel whose raw payloads go to listeners as NetworkEvents.
package net.minecraftforge.network.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

public class EventNetworkChannel {
    private final ResourceLocation name;
    private final List<Consumer<NetworkEvent>> listeners = new ArrayList<>();

    public EventNetworkChannel(ResourceLocation name) {
        this.name = name;
    }

    public void addListener(Consumer<NetworkEvent> listener) {
        listeners.add(listener);
    }

    /** The local client sends a raw payload: every listener gets it with the local player's server player as sender. */
    public void sendToServer(FriendlyByteBuf payload) {
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER,
                LocalConnection.localServerPlayer());
        // Forge posts a ClientCustomPayloadEvent from the network thread instead of this direct
        // call.
        NetworkEvent event = new NetworkEvent(payload, () -> context);
        for (Consumer<NetworkEvent> listener : new ArrayList<>(listeners)) {
            listener.accept(event);
        }
    }

    @Override
    public String toString() {
        return "EventNetworkChannel[" + name + "]";
    }
}
