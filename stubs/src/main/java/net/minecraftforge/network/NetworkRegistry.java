// Stand-in for Forge's NetworkRegistry: creates named channels after checking both sides accept the protocol version.
package net.minecraftforge.network;

import java.util.HashSet;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.event.EventNetworkChannel;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Unlike Forge, which checks the version predicates only in the connection handshake against the
 * remote side's announced version, this stub tests the channel's own version when the channel is
 * created. It throws at creation if either predicate rejects that version.
 */
public final class NetworkRegistry {
    private static final Set<ResourceLocation> CHANNELS = new HashSet<>();

    private NetworkRegistry() {
    }

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        claim(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        return new SimpleChannel(name);
    }

    public static EventNetworkChannel newEventChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        claim(name, networkProtocolVersion, clientAcceptedVersions, serverAcceptedVersions);
        return new EventNetworkChannel(name);
    }

    /** Client and server run the same code here, so each side must accept the version the other announces. */
    private static void claim(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepted,
            Predicate<String> serverAccepted) {
        String announced = version.get();
        if (!clientAccepted.test(announced) || !serverAccepted.test(announced)) {
            throw new IllegalStateException("Channel " + name + " rejects its own protocol version " + announced);
        }
        if (!CHANNELS.add(name)) {
            throw new IllegalArgumentException("Network channel " + name + " already registered");
        }
    }
}
