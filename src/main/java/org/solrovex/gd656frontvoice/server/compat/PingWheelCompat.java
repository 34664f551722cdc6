/*
 * Hooks the ping mod's client-to-server location channel, so that pinging another player makes the
 * sender play a spotted voice cue. init runs its attempt only once. It finds the channel field and
 * the packet's readSafe and entity methods by reflection, then attaches a listener. The listener
 * parses a copy of the payload, puts the original buffer's reader index back where it was, and
 * queues handlePingLocation through the network context. handlePingLocation resolves the pinged
 * UUID to a ServerPlayer, picks a cue from the sender's held item through classifySpottedCue, and
 * hands it to FrontVoiceCueEmitter.
 */
package org.solrovex.gd656frontvoice.server.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.event.EventNetworkChannel;

import org.solrovex.gd656frontvoice.Gd656frontvoice;
import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;

/**
 * PingWheel 兼容层：监听 PingLocationC2SPacket 实现 SPOTTED 行为。
 * <p>
 * 通过 Forge EventNetworkChannel 直接注册监听器。
 */
public final class PingWheelCompat {

    private static final String MOD_ID = "pingwheel";

    /**
     * Guards init and is set before the attempt, so a failed registration is not tried again.
     */
    private static boolean initialized = false;
    private static boolean channelRegistered = false;

    private PingWheelCompat() {
    }

    public static boolean isLoaded() {
        return ModList.get().isLoaded(MOD_ID);
    }

    /**
     * 尝试注册 PingLocationC2SPacket 的 channel listener。
     */
    public static void init() {
        Gd656frontvoice.LOGGER.info("[PingWheel] init() called. initialized={}, isLoaded={}", initialized, isLoaded());
        if (initialized || !isLoaded()) {
            return;
        }
        initialized = true;

        try {
            Class<?> forgeMain = Class.forName("nx.pingwheel.forge.ForgeMain");
            Gd656frontvoice.LOGGER.info("[PingWheel] ForgeMain class found: {}", forgeMain.getName());
            // The channel is the value of a static field on the ping mod's main class. A missing
            // class or field, or an access failure, ends in the ReflectiveOperationException
            // handler with no listener attached.
            Field channelField = forgeMain.getDeclaredField("PING_LOCATION_CHANNEL_C2S");
            EventNetworkChannel channel = (EventNetworkChannel) channelField.get(null);
            Gd656frontvoice.LOGGER.info("[PingWheel] Channel obtained: {}", channel);

            // 预先获取反射方法，避免 lambda 中重复查找
            Class<?> packetClass = Class.forName("nx.pingwheel.common.network.PingLocationC2SPacket");
            Method readSafe = packetClass.getMethod("readSafe", FriendlyByteBuf.class);
            Method entityMethod = packetClass.getMethod("entity");
            Gd656frontvoice.LOGGER.info("[PingWheel] Packet class & methods resolved");

            channel.addListener(event -> {
                NetworkEvent.Context ctx = event.getSource().get();
                FriendlyByteBuf payload = event.getPayload();
                // A null payload or sender ends the handler before the buffer is touched.
                ServerPlayer sender = ctx.getSender();
                Gd656frontvoice.LOGGER.info("[PingWheel] Channel listener fired! sender={}, payloadNull={}",
                        sender != null ? sender.m_7755_().getString() : "null",
                        payload == null);
                if (payload == null || sender == null) {
                    return;
                }
                // 从头复制一份负载解析，原负载的读取位置保持不变
                int savedIndex = payload.readerIndex();
                Gd656frontvoice.LOGGER.info("[PingWheel] Payload readerIndex before reset: {}", savedIndex);
                FriendlyByteBuf copy;
                try {
                    payload.readerIndex(0);
                    copy = new FriendlyByteBuf(payload.copy());
                } finally {
                    payload.readerIndex(savedIndex);
                }
                try {
                    // readSafe parses the copy. A null packet is only logged, and a null UUID from
                    // entity() queues nothing.
                    Object packet = readSafe.invoke(null, copy);
                    if (packet != null) {
                        UUID entityId = (UUID) entityMethod.invoke(packet);
                        Gd656frontvoice.LOGGER.info("[PingWheel] Packet entity UUID: {}", entityId);
                        if (entityId != null) {
                            // The player lookup and the cue emission run through enqueueWork
                            // instead of inside the listener, with sender and entityId captured
                            // for that later run.
                            ctx.enqueueWork(() -> handlePingLocation(sender.m_20194_(), sender, entityId));
                        }
                    } else {
                        Gd656frontvoice.LOGGER.info("[PingWheel] Packet was null after readSafe");
                    }
                } catch (Exception readError) {
                    Gd656frontvoice.LOGGER.warn("[PingWheel] Error reading packet: {}", readError.getMessage());
                } finally {
                    // The copy is released whether parsing succeeds or throws.
                    copy.release();
                }
            });

            channelRegistered = true;
            Gd656frontvoice.LOGGER.info("[PingWheel] SUCCESS: registered spotted listener on PING_LOCATION_CHANNEL_C2S");
        } catch (ReflectiveOperationException e) {
            Gd656frontvoice.LOGGER.warn("[PingWheel] FAILED to register channel listener: {}", e.getMessage(), e);
        }
    }

    private static void handlePingLocation(MinecraftServer server, ServerPlayer sender, UUID entityId) {
        Gd656frontvoice.LOGGER.info("[PingWheel] handlePingLocation: sender={}, entityId={}", sender.m_7755_().getString(), entityId);
        if (server == null || entityId == null) {
            Gd656frontvoice.LOGGER.info("[PingWheel] handlePingLocation: aborted (server or entityId null)");
            return;
        }
        ServerPlayer target = server.m_6846_().m_11259_(entityId);
        Gd656frontvoice.LOGGER.info("[PingWheel] handlePingLocation: target={}", target != null ? target.m_7755_().getString() : "null");
        // Rejects a UUID that resolves to no player, a target whose m_20148_() value equals the
        // sender's, and a target for which m_5833_() is true.
        if (target == null || target.m_20148_().equals(sender.m_20148_()) || target.m_5833_()) {
            Gd656frontvoice.LOGGER.info("[PingWheel] handlePingLocation: aborted (invalid target)");
            return;
        }

        // 根据发送者手持武器分类语音
        VoiceCue cue = classifySpottedCue(sender);
        Gd656frontvoice.LOGGER.info("[PingWheel] handlePingLocation: cue={}", cue);
        if (cue == null) {
            return;
        }

        FrontVoiceCueEmitter.emitCue(sender, cue);
        Gd656frontvoice.LOGGER.info("[PingWheel] handlePingLocation: emitCue done for {} -> {}", sender.m_7755_().getString(), cue);
    }

    private static VoiceCue classifySpottedCue(ServerPlayer sender) {
        ItemStack held = sender.m_21205_();
        Gd656frontvoice.LOGGER.info("[PingWheel] classifySpottedCue: sender={}, heldItem={}", sender.m_7755_().getString(), held);
        // The checks run in this order, so a stack accepted by several TaczCompat tests takes the
        // first match. A stack that none of them accepts gets SPOTTED_ENEMY.
        if (TaczCompat.isMachineGun(held)) {
            return VoiceCue.SPOTTED_SUPPORT;
        }
        if (TaczCompat.isSniperGun(held)) {
            return VoiceCue.SPOTTED_RECON;
        }
        if (TaczCompat.isRpgGun(held)) {
            return VoiceCue.SPOTTED_ENGINEER;
        }
        return VoiceCue.SPOTTED_ENEMY;
    }
}
