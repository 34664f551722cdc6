// Stand-in for TaCZ's EntityKillByGunEvent: a gun's bullet killed an entity.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public class EntityKillByGunEvent extends Event {
    private final LivingEntity killedEntity;
    private final LivingEntity attacker;
    private final boolean headShot;
    private final LogicalSide logicalSide;

    public EntityKillByGunEvent(LivingEntity killedEntity, LivingEntity attacker, boolean headShot, LogicalSide logicalSide) {
        this.killedEntity = killedEntity;
        this.attacker = attacker;
        this.headShot = headShot;
        this.logicalSide = logicalSide;
    }

    public LivingEntity getKilledEntity() {
        return killedEntity;
    }

    public LivingEntity getAttacker() {
        return attacker;
    }

    public boolean isHeadShot() {
        return headShot;
    }

    public LogicalSide getLogicalSide() {
        return logicalSide;
    }
}
