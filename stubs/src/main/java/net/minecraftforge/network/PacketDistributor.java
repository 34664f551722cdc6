// Stand-in for Forge's PacketDistributor: which players a server packet goes to.
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Resolves the receiving players in the same process when the packet is sent, unlike Forge, which
 * sends the packet over each target player's network connection.
 */
public class PacketDistributor<T> {
    /** The one player given. */
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(List::of);
    /** Players in the entity's level within 64 blocks of it, then the entity itself when it is a player. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(PacketDistributor::trackingAndSelf);
    /** Every player on the server. */
    public static final PacketDistributor<Void> ALL = new PacketDistributor<>(unused -> allPlayers());

    /**
     * Forge sends TRACKING_ENTITY_AND_SELF packets to the players its entity tracker lists for the
     * entity, and that range depends on the entity type. This stub instead takes a fixed radius in
     * the same level: it compares the distance value with 64 squared, 4096.
     */
    private static final double TRACKING_RANGE = 64.0D;

    private final Function<T, List<ServerPlayer>> resolver;

    private PacketDistributor(Function<T, List<ServerPlayer>> resolver) {
        this.resolver = resolver;
    }

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(() -> resolver.apply(input.get()));
    }

    public PacketTarget noArg() {
        return new PacketTarget(() -> resolver.apply(null));
    }

    private static List<ServerPlayer> allPlayers() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return server == null ? List.of() : List.copyOf(server.m_6846_().m_11314_());
    }

    private static List<ServerPlayer> trackingAndSelf(Entity entity) {
        List<ServerPlayer> players = new ArrayList<>();
        MinecraftServer server = entity.m_20194_();
        if (server != null) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (player != entity && player.m_9236_() == entity.m_9236_()
                        && player.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE) {
                    players.add(player);
                }
            }
        }
        if (entity instanceof ServerPlayer self) {
            players.add(self);
        }
        return players;
    }

    public static final class PacketTarget {
        private final Supplier<List<ServerPlayer>> players;

        private PacketTarget(Supplier<List<ServerPlayer>> players) {
            this.players = players;
        }

        /** The receiving players, resolved when the packet is sent. */
        public List<ServerPlayer> players() {
            return players.get();
        }
    }
}
