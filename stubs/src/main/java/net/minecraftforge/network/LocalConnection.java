// Stand-in helper for Forge's connection handling: in this single-process game the only connection is the local client's.
package net.minecraftforge.network;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class LocalConnection {
    private LocalConnection() {
    }

    /** True when the player is the one played by this machine's client (same UUID as the local player). */
    public static boolean isLocal(ServerPlayer player) {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        return local != null && local.m_20148_().equals(player.m_20148_());
    }

    /** The server-side player of the local client, the sender of what the client sends. */
    public static ServerPlayer localServerPlayer() {
        LocalPlayer local = Minecraft.m_91087_().f_91074_;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        ServerPlayer player = local == null || server == null ? null : server.m_6846_().m_11259_(local.m_20148_());
        if (player == null) {
            throw new IllegalStateException("The local client is not connected to a server");
        }
        return player;
    }
}
