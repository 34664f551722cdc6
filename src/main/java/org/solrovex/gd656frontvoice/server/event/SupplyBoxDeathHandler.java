/*
 * Awards a TACTICAL_GADGET_DESTROYED bonus through KilliconBridge to the online player stored as a
 * dying support prop's last attacker. Other entities, props with no stored attacker, deaths with
 * no server, and attackers missing from the player list are ignored.
 */
package org.solrovex.gd656frontvoice.server.event;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.solrovex.gd656frontvoice.common.entity.AbstractSupportPropEntity;
import org.solrovex.gd656frontvoice.server.compat.KilliconBridge;

public final class SupplyBoxDeathHandler {

    @SubscribeEvent
    public void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof AbstractSupportPropEntity entity)) {
            return;
        }
        UUID attackerId = entity.getLastAttackerUuid();
        if (attackerId == null || event.getEntity().m_20194_() == null) {
            return;
        }
        ServerPlayer killer = event.getEntity().m_20194_().m_6846_().m_11259_(attackerId);
        if (killer == null) {
            return;
        }
        KilliconBridge.tryAwardBonus(killer, "TACTICAL_GADGET_DESTROYED", 1.0f);
    }
}
