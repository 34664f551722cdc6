/*
 * Polls the client once per tick, at the end phase, so the local player can use a nearby ammo box
 * by key and sees a key prompt when one is close. Both paths share findNearbyAmmoBox, which looks
 * for live boxes with uses left within INTERACT_RADIUS of the player. The key path sends a
 * serverbound interact packet only when such a box exists. The prompt path runs on every twentieth
 * tick, counted by a static counter shared across ticks.
 */
package org.solrovex.gd656frontvoice.client.event;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.solrovex.gd656frontvoice.client.FrontVoiceKeyMappings;
import org.solrovex.gd656frontvoice.common.entity.AmmoBoxEntity;
import org.solrovex.gd656frontvoice.network.FrontVoiceNetwork;
import org.solrovex.gd656frontvoice.network.packet.ServerboundSupplyBoxInteractPacket;

/**
 * 补给箱客户端交互：
 * - 检测按键交互弹药箱
 * - 当玩家靠近弹药箱时在ActionBar提示按键
 */
@Mod.EventBusSubscriber(modid = "gd656frontvoice", value = Dist.CLIENT)
public final class ClientSupplyBoxHandler {
    /**
     * Distance by which the search area around the player is grown on each side before boxes
     * inside it are collected.
     */
    private static final double INTERACT_RADIUS = 2.0;
    private static int proximityTickCounter;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = Minecraft.m_91087_().f_91074_;
        if (player == null || player.m_9236_() == null) {
            return;
        }

        // 检测按键交互
        if (FrontVoiceKeyMappings.INTERACT_SUPPLY_BOX.m_90859_()) {
            AmmoBoxEntity nearbyBox = findNearbyAmmoBox(player);
            if (nearbyBox != null) {
                // The packet carries no box reference, so the local search only decides whether a
                // request is sent at all.
                FrontVoiceNetwork.sendToServer(new ServerboundSupplyBoxInteractPacket());
            }
        }

        // 近距离提示（每秒检测一次，避免每tick都遍历）
        proximityTickCounter++;
        if (proximityTickCounter % 20 == 0) {
            AmmoBoxEntity nearbyBox = findNearbyAmmoBox(player);
            if (nearbyBox != null) {
                String keyName = FrontVoiceKeyMappings.INTERACT_SUPPLY_BOX.m_90863_().getString();
                MutableComponent msg = Component.m_237113_("按下 ")
                        .m_130940_(ChatFormatting.WHITE)
                        .m_7220_(Component.m_237113_("[" + keyName + "]").m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_(" 使用弹药箱").m_130940_(ChatFormatting.WHITE));
                player.m_5661_(msg, true);
            }
        }
    }

    private static AmmoBoxEntity findNearbyAmmoBox(Player player) {
        if (player.m_9236_() == null) {
            return null;
        }
        // Only boxes passing the filter, alive and with more than zero uses remaining, are
        // returned, so an emptied box neither sends a request nor shows the prompt.
        List<AmmoBoxEntity> ammoBoxes = player.m_9236_().m_6443_(
                AmmoBoxEntity.class,
                player.m_20191_().m_82400_(INTERACT_RADIUS),
                e -> e.m_6084_() && e.getUseRemaining() > 0
        );
        // When several boxes qualify, the first one in the returned list is used; null means none
        // is in range.
        return ammoBoxes.isEmpty() ? null : ammoBoxes.get(0);
    }
}
