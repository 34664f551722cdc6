// Stand-in for gd656conquest's voice API: a player's camp is its vanilla team, the voice pack the team's name.
package org.solrovex.gd656conquest.server.compat.frontlinevoice;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public final class FrontlineVoiceGdcqCompatApi {
    /** Players who are down and waiting for a revive: their death cue waits for the real death. */
    private static final Set<UUID> DOWNED = new HashSet<>();

    private FrontlineVoiceGdcqCompatApi() {
    }

    /** The camp's voice pack: the team name, or null for a player with no camp. */
    public static String resolveVoicePack(ServerPlayer player) {
        return player.getTeamName();
    }

    public static boolean isSameCamp(ServerPlayer left, ServerPlayer right) {
        return left.getTeamName() != null && left.getTeamName().equals(right.getTeamName());
    }

    public static boolean shouldDeferDeathCue(ServerPlayer player) {
        return DOWNED.contains(player.m_20148_());
    }
}
