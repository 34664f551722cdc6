// Stand-in for Minecraft's MinecraftServer: the integrated server with its one level, its player list and a tick count.
package net.minecraft.server;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    private final ServerLevel level;
    private final PlayerList playerList;
    private int tickCount;

    /** The host makes one. */
    public MinecraftServer() {
        this.level = new ServerLevel(this);
        this.playerList = new PlayerList(this);
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getTickCount */
    public int m_129921_() {
        return tickCount;
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        // This is always the one level here, while Minecraft's server has one per dimension.
        return List.of(level);
    }

    /** The server's one level. */
    public ServerLevel getLevel() {
        return level;
    }

    /** Host hook, once a game tick (between the START and END server tick events): counts the tick and ticks the level. */
    public void tick() {
        tickCount++;
        level.tick();
    }
}
