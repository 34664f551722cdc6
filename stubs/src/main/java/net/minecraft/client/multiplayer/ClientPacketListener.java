// Stand-in for Minecraft's ClientPacketListener: the local player's connection; chat goes to the integrated server.
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class ClientPacketListener {
    private final LocalPlayer player;

    public ClientPacketListener(LocalPlayer player) {
        this.player = player;
    }

    /** Sends a chat message: the server shows "<name> text" to every player. */
    public void m_246175_(String message) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // No packet is sent here; with no server the message is dropped.
        if (server == null) {
            return;
        }
        Component line = Component.m_237113_("<" + player.m_36316_().getName() + "> " + message);
        for (ServerPlayer receiver : server.m_6846_().m_11314_()) {
            receiver.m_213846_(line);
        }
    }
}
