// Stand-in for LR Tactical's thrown item entity: its item and owner; flies, lands, then explodes, spreads a cloud or lies.
package me.xjqsh.lrtactical.entity;

import java.util.List;
import java.util.UUID;

import me.xjqsh.lrtactical.LrTactical;
import me.xjqsh.lrtactical.api.LrTacticalAPI;
import me.xjqsh.lrtactical.item.index.ThrowableIndex;
import me.xjqsh.lrtactical.item.throwable.ThrowableData;
import me.xjqsh.lrtactical.item.throwable.area.EffectCloudThrowableData;
import me.xjqsh.lrtactical.item.throwable.explode.ExplodeThrowableData;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class ThrowableItemEntity extends Entity {
    private static final double GRAVITY = 0.05D;
    private static final double THROW_SPEED = 1.0D;

    private ItemStack item = ItemStack.f_41583_;
    private UUID ownerId;
    private Entity owner;

    public ThrowableItemEntity(EntityType<? extends ThrowableItemEntity> type, Level level) {
        super(type, level);
    }

    public ThrowableItemEntity(Level level, LivingEntity owner, ItemStack item) {
        this(LrTactical.THROWABLE.get(), level);
        this.item = item;
        this.owner = owner;
        this.ownerId = owner.m_20148_();
        Vec3 eye = owner.m_146892_();
        this.m_6034_(eye.f_82479_, eye.f_82480_ - 0.1D, eye.f_82481_);
        this.m_20256_(owner.m_20154_().m_82541_().m_82490_(THROW_SPEED));
    }

    public ItemStack getItem() {
        return item;
    }

    public Entity getOwner() {
        if ((owner == null || owner.m_213877_()) && ownerId != null && this.m_9236_() instanceof ServerLevel level) {
            owner = level.m_8791_(ownerId);
        }
        return owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.applyMotion(GRAVITY, 0.99D);
        ThrowableData data = data();
        if (data == null) {
            this.m_146870_();
        } else if (data instanceof ExplodeThrowableData explode) {
            if (explode.getLifetime() > 0 && this.f_19797_ >= explode.getLifetime()) {
                detonate();
            }
        } else if (data instanceof EffectCloudThrowableData cloud) {
            if (this.m_20096_()) {
                spreadCloud(cloud);
            }
        } else if (data.getLifetime() > 0 && this.f_19797_ >= data.getLifetime()) {
            this.m_146870_();
        }
    }

    /** Explodes now (the fuse burnt out, or a remote charge was set off): explosion damage around it, falling off with distance. */
    public void detonate() {
        if (this.m_213877_() || !(data() instanceof ExplodeThrowableData data)) {
            return;
        }
        ExplodeThrowableData.ExplodeData explode = data.getExplode();
        this.m_146870_();
        for (LivingEntity victim : livingAround(explode.getRadius())) {
            double distance = Math.sqrt(victim.m_20280_(this));
            float damage = (float) (explode.getDamage() * (1.0D - distance / explode.getRadius()));
            if (damage > 0.0F) {
                victim.m_6469_(this.m_9236_().m_269111_().m_269093_(this, getOwner()), damage);
            }
        }
    }

    private void spreadCloud(EffectCloudThrowableData cloud) {
        this.m_146870_();
        for (LivingEntity victim : livingAround(cloud.getRadius())) {
            victim.m_7292_(new MobEffectInstance(cloud.getEffect(), cloud.getDuration()));
        }
    }

    private ThrowableData data() {
        return LrTacticalAPI.getThrowableIndex(item).map(ThrowableIndex::getData).orElse(null);
    }

    private List<LivingEntity> livingAround(double radius) {
        AABB box = this.m_20191_().m_82400_(radius);
        return this.m_9236_().m_6443_(LivingEntity.class, box,
                living -> living.m_6084_() && living.m_20280_(this) <= radius * radius);
    }

    @Override
    protected void m_8097_() {
    }
}
