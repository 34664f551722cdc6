/*
 * Places a support entity that keeps an owner id and a count of remaining uses, and removes itself
 * on the server after a fixed number of ticks. The owner and the count live in synched entity
 * data, so clients can read them. The tick counter is a plain field that only the server advances.
 * All three values are written to save data and read back on load. Callers spend uses through
 * consumeOneAndGetRemaining, which never takes the count below zero.
 */
package org.solrovex.gd656frontvoice.common.entity;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class MedicalBoxEntity extends AbstractSupportPropEntity {
    /**
     * An empty Optional means no owner; getOwnerUuid turns that into null.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.m_135353_(MedicalBoxEntity.class, EntityDataSerializers.f_135041_);
    /**
     * Starts at 16 when the entity's data is defined below.
     */
    private static final EntityDataAccessor<Integer> USE_REMAINING = SynchedEntityData.m_135353_(MedicalBoxEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Counts server ticks since spawn or since the last load. It is not synced, so a client copy
     * stays at zero.
     */
    private int lifetimeTicks;

    /**
     * 3600 ticks is 180 seconds at the usual 20 ticks per second.
     */
    public static final int MAX_LIFETIME_TICKS = 3600;

    public MedicalBoxEntity(EntityType<? extends AbstractSupportPropEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Both keys must be defined here before any get or set reaches them.
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        this.f_19804_.m_135372_(USE_REMAINING, 16);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Skip lifetime countdown on client side.
        if (!this.m_9236_().f_46443_) {
            lifetimeTicks++;
            // Because the check is >=, the entity is removed on the very tick the count reaches
            // 3600, and it cannot overshoot.
            if (lifetimeTicks >= MAX_LIFETIME_TICKS) {
                this.m_146870_();
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        UUID owner = this.getOwnerUuid();
        // The owner is written only when one is set; loading checks for the key, so a box with no
        // owner stays without one.
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        tag.m_128405_("UseRemaining", this.getUseRemaining());
        tag.m_128405_("LifetimeTicks", lifetimeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.setOwnerUuid(tag.m_128342_("Owner"));
        }
        // A key missing from the tag reads as 0, so a tag without UseRemaining loads a box with no
        // uses, and the lifetime restarts from 0.
        this.setUseRemaining(tag.m_128451_("UseRemaining"));
        lifetimeTicks = tag.m_128451_("LifetimeTicks");
    }

    public UUID getOwnerUuid() {
        return this.f_19804_.m_135370_(OWNER_UUID).orElse(null);
    }

    public void setOwnerUuid(UUID ownerUuid) {
        this.f_19804_.m_135381_(OWNER_UUID, Optional.ofNullable(ownerUuid));
    }

    public int getUseRemaining() {
        return this.f_19804_.m_135370_(USE_REMAINING);
    }

    public void setUseRemaining(int remaining) {
        // Negative input is clamped, so the stored count is never below 0.
        this.f_19804_.m_135381_(USE_REMAINING, Math.max(0, remaining));
    }

    public int consumeOneAndGetRemaining() {
        // With 1 use left this stores and returns 0. With 0 it also returns 0, so the return value
        // alone can't tell a last use apart from an already empty box.
        int left = Math.max(0, this.getUseRemaining() - 1);
        this.setUseRemaining(left);
        return left;
    }
}
