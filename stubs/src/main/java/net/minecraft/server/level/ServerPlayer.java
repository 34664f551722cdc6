// Stand-in for Minecraft's ServerPlayer: a player on the server, with its server, permission level and respawn.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;

import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** 0 for a plain player, 4 for an op. */
    public int getPermissionLevel() {
        // This is a stored field here; Minecraft asks the server's op list.
        return permissionLevel;
    }

    public void setPermissionLevel(int level) {
        this.permissionLevel = level;
    }

    /** Host hook: back to life in place with full health, no effects and no fire (the host moves it). */
    public void respawn() {
        revive();
    }
}
