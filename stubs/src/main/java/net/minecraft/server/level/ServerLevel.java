// Stand-in for Minecraft's ServerLevel: the server's one flat level; the host ticks it once a game tick.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getEntity by UUID */
    public Entity m_8791_(UUID uuid) {
        return getEntity(uuid);
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> result = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) {
                result.add(player);
            }
        }
        return result;
    }

    /**
     * Host hook, once a game tick: advances the game time, ticks every entity (players included:
     * effects, fire, cooldowns, death; items fall and land; the mod's boxes run their own tick)
     * and drops the removed ones.
     */
    public void tick() {
        // Unlike Minecraft's level tick, this ticks no weather, blocks or chunks.
        gameTime++;
        tickEntities();
    }
}
