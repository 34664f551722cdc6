// Stand-in for Minecraft's LocalPlayer: this machine's player, mirroring the integrated server's player (same UUID and id).
package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    /** The connection. */
    public final ClientPacketListener f_108617_;
    private final ServerPlayer serverPlayer;

    public LocalPlayer(ClientLevel level, ServerPlayer serverPlayer) {
        super(level, serverPlayer.m_36316_());
        this.serverPlayer = serverPlayer;
        this.f_108617_ = new ClientPacketListener(this);
        sync();
    }

    /** The same entity id as the server's player. */
    @Override
    public int m_19879_() {
        // Still null while the Entity constructor runs.
        return serverPlayer == null ? super.m_19879_() : serverPlayer.m_19879_();
    }

    /** Copies what the server would send: position, rotation, team, game mode, health. */
    public void sync() {
        m_6034_(serverPlayer.m_20185_(), serverPlayer.m_20186_(), serverPlayer.m_20189_());
        m_146922_(serverPlayer.m_146908_());
        setXRot(serverPlayer.getXRot());
        setTeamName(serverPlayer.getTeamName());
        setGameMode(serverPlayer.getGameMode());
        m_21153_(serverPlayer.m_21223_());
    }
}
