// Stand-in for TaCZ's EntityHurtByGunEvent: a gun's bullet hurts an entity, Pre before the damage, Post after.
package com.tacz.guns.api.event.common;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.LogicalSide;

public abstract class EntityHurtByGunEvent extends Event {
    private final Entity hurtEntity;
    private final LivingEntity attacker;
    private final boolean headShot;
    private final LogicalSide logicalSide;

    protected EntityHurtByGunEvent(Entity hurtEntity, LivingEntity attacker, boolean headShot, LogicalSide logicalSide) {
        this.hurtEntity = hurtEntity;
        this.attacker = attacker;
        this.headShot = headShot;
        this.logicalSide = logicalSide;
    }

    public Entity getHurtEntity() {
        return hurtEntity;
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

    public static class Pre extends EntityHurtByGunEvent {
        public Pre(Entity hurtEntity, LivingEntity attacker, boolean headShot, LogicalSide logicalSide) {
            super(hurtEntity, attacker, headShot, logicalSide);
        }
    }

    public static class Post extends EntityHurtByGunEvent {
        public Post(Entity hurtEntity, LivingEntity attacker, boolean headShot, LogicalSide logicalSide) {
            super(hurtEntity, attacker, headShot, logicalSide);
        }
    }
}
