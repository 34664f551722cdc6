// Stand-in for TaCZ's kinetic bullet: owner and gun id, flies along its velocity, removed after a while; hit() strikes.
package com.tacz.guns.entity;

import java.util.UUID;

import com.tacz.guns.GunMod;
import com.tacz.guns.api.event.common.EntityHurtByGunEvent;
import com.tacz.guns.api.event.common.EntityKillByGunEvent;
import com.tacz.guns.api.item.IGun;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;

public class EntityKineticBullet extends Entity {
    /** Ticks a bullet flies before it is removed. */
    public static final int LIFETIME = 30;

    private UUID ownerId;
    private Entity owner;
    private ResourceLocation gunId;

    public EntityKineticBullet(EntityType<? extends EntityKineticBullet> type, Level level) {
        super(type, level);
        this.f_19794_ = true;
    }

    public EntityKineticBullet(Level level, LivingEntity owner, ResourceLocation gunId, Vec3 position, Vec3 velocity) {
        this(GunMod.BULLET.get(), level);
        this.owner = owner;
        this.ownerId = owner == null ? null : owner.m_20148_();
        this.gunId = gunId;
        this.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);
        this.m_20256_(velocity);
    }

    /** getOwner, inherited from the game's projectile, under its intermediary name. */
    public Entity m_19749_() {
        if ((owner == null || owner.m_213877_()) && ownerId != null && this.m_9236_() instanceof ServerLevel level) {
            owner = level.m_8791_(ownerId);
        }
        return owner;
    }

    public ResourceLocation getGunId() {
        return gunId;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.applyMotion(0.0D, 1.0D);
        if (this.f_19797_ >= LIFETIME) {
            this.m_146870_();
        }
    }

    /**
     * A bullet of the shooter's held gun hits the target: EntityHurtByGunEvent.Pre, the damage (direct
     * entity this bullet, causing entity the shooter), EntityHurtByGunEvent.Post, and EntityKillByGunEvent
     * when the target died. Returns whether the damage was taken.
     */
    public static boolean hit(LivingEntity target, ServerPlayer shooter, float amount, boolean headShot) {
        ItemStack held = shooter.m_21205_();
        IGun gun = IGun.getIGunOrNull(held);
        EntityKineticBullet bullet = new EntityKineticBullet(shooter.m_9236_(), shooter,
                gun == null ? null : gun.getGunId(held), shooter.m_146892_(), Vec3.f_82478_);
        MinecraftForge.EVENT_BUS.post(new EntityHurtByGunEvent.Pre(target, shooter, headShot, LogicalSide.SERVER));
        boolean hurt = target.m_6469_(shooter.m_9236_().m_269111_().m_269390_(bullet, shooter), amount);
        MinecraftForge.EVENT_BUS.post(new EntityHurtByGunEvent.Post(target, shooter, headShot, LogicalSide.SERVER));
        if (hurt && !target.m_6084_()) {
            MinecraftForge.EVENT_BUS.post(new EntityKillByGunEvent(target, shooter, headShot, LogicalSide.SERVER));
        }
        return hurt;
    }

    @Override
    protected void m_8097_() {
    }
}
