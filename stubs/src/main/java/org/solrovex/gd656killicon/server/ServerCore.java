// Stand-in for gd656killicon's server core: its bonus engine, which awards a bonus by printing it.
package org.solrovex.gd656killicon.server;

import net.minecraft.server.level.ServerPlayer;
import org.solrovex.gd656killicon.common.BonusType;

public final class ServerCore {
    public static final BonusEngine BONUS = new BonusEngine();

    private ServerCore() {
    }

    public static final class BonusEngine {
        /** Awards a bonus of a type, scaled; extra is the award's detail text (unused here). */
        public void add(ServerPlayer player, int type, float scale, String extra) {
            standin.Out.line("[gd656killicon] " + player.m_36316_().getName() + " " + BonusType.getNameById(type) + " " + scale);
        }
    }
}
