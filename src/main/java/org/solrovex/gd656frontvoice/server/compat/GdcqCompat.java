/*
 * Bridges to the optional gd656conquest mod through reflection, so this mod runs whether that mod
 * is loaded or not. The first call to ensureInitialized looks up three static API methods, a
 * packet constructor and a channel getter, and caches them in static fields that every caller
 * shares. Each public method then invokes these handles. It falls back to a fixed result (the CN
 * camp, false, or doing nothing) when the mod is absent, when any of the five handles is missing,
 * or when a reflective call fails.
 */
package org.solrovex.gd656frontvoice.server.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import org.solrovex.gd656frontvoice.Gd656frontvoice;
import org.solrovex.gd656frontvoice.common.audio.CampType;

public final class GdcqCompat {

    private static final String MOD_ID = "gd656conquest";

    /**
     * These handles are filled once by ensureInitialized. Any of them can stay null, and the
     * public methods then treat the whole bridge as unavailable.
     */
    private static Method resolveVoicePackMethod;
    private static Method isSameCampMethod;
    private static Method shouldDeferDeathCueMethod;
    private static Constructor<?> helpSyncPacketCtor;
    private static Method getChannelMethod;
    /**
     * This is set on the first ensureInitialized call, before any lookup runs, so a skipped or
     * failed lookup is never retried.
     */
    private static boolean initialized;

    private GdcqCompat() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    public static void triggerQuickVoicePulse(ServerPlayer player) {
        // ensureInitialized runs before the null check, so the very first call does the reflective
        // lookup even when the player is null.
        if (!ensureInitialized() || player == null) {
            return;
        }
        try {
            // Builds the packet from the player's m_20148_() value and the constant 520 through
            // the (UUID, int) constructor found at init. It then sends the packet to every client
            // through PacketDistributor.ALL on the channel that the static getter returns.
            Object packet = helpSyncPacketCtor.newInstance(player.m_20148_(), 520);
            SimpleChannel channel = (SimpleChannel) getChannelMethod.invoke(null);
            channel.send(PacketDistributor.ALL.noArg(), packet);
        } catch (ReflectiveOperationException error) {
            Gd656frontvoice.LOGGER.warn(
                    "[GdcqCompat] Failed to trigger quick voice marker pulse for player {}: {}",
                    player.m_36316_().getName(),
                    error.toString()
            );
        }
    }

    public static CampType resolveCamp(ServerPlayer player) {
        if (!ensureInitialized() || player == null) {
            return CampType.CN;
        }
        try {
            Object result = resolveVoicePackMethod.invoke(null, player);
            // Only a String result is mapped through CampType.fromString. A null or non-String
            // result falls through to the CN default below, as does any reflective failure.
            if (result instanceof String raw) {
                return CampType.fromString(raw);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return CampType.CN;
    }

    public static boolean isSameCamp(ServerPlayer left, ServerPlayer right) {
        if (!ensureInitialized() || left == null || right == null) {
            return false;
        }
        try {
            Object result = isSameCampMethod.invoke(null, left, right);
            // The pattern match gives true only for a non-null Boolean true, so a null or
            // non-Boolean result counts as different camps.
            return result instanceof Boolean flag && flag;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    public static boolean shouldDeferDeathCue(ServerPlayer player) {
        if (!ensureInitialized() || player == null) {
            return false;
        }
        try {
            Object result = shouldDeferDeathCueMethod.invoke(null, player);
            return result instanceof Boolean flag && flag;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static boolean ensureInitialized() {
        if (initialized) {
            return resolveVoicePackMethod != null
                    && isSameCampMethod != null
                    && shouldDeferDeathCueMethod != null
                    && helpSyncPacketCtor != null
                    && getChannelMethod != null;
        }
        initialized = true;

        // When the mod is absent, every handle stays null. Because initialized is already true,
        // all later calls return false without looking again.
        if (!ModList.get().isLoaded(MOD_ID)) {
            return false;
        }

        // Each group of lookups has its own try, so a missing packet class does not clear the API
        // methods. The final check still requires all five handles.
        try {
            Class<?> apiClass = Class.forName("org.solrovex.gd656conquest.server.compat.frontlinevoice.FrontlineVoiceGdcqCompatApi");
            resolveVoicePackMethod = apiClass.getMethod("resolveVoicePack", ServerPlayer.class);
            isSameCampMethod = apiClass.getMethod("isSameCamp", ServerPlayer.class, ServerPlayer.class);
            shouldDeferDeathCueMethod = apiClass.getMethod("shouldDeferDeathCue", ServerPlayer.class);
        } catch (ReflectiveOperationException ignored) {
            resolveVoicePackMethod = null;
            isSameCampMethod = null;
            shouldDeferDeathCueMethod = null;
        }

        try {
            Class<?> packetClass = Class.forName("org.solrovex.gd656conquest.network.packet.PlayerAnimatorHelpSyncPacket");
            helpSyncPacketCtor = packetClass.getConstructor(UUID.class, int.class);
        } catch (ReflectiveOperationException ignored) {
            helpSyncPacketCtor = null;
        }

        try {
            Class<?> networkManagerClass = Class.forName("org.solrovex.gd656conquest.network.NetworkManager");
            getChannelMethod = networkManagerClass.getMethod("getChannel");
        } catch (ReflectiveOperationException ignored) {
            getChannelMethod = null;
        }

        return resolveVoicePackMethod != null
                && isSameCampMethod != null
                && shouldDeferDeathCueMethod != null
                && helpSyncPacketCtor != null
                && getChannelMethod != null;
    }
}
