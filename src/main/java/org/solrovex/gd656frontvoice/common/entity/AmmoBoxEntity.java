/*
 * Ammo box prop with a synced owner id and a use counter that starts at 16. It also has a
 * server-only lifetime that ends the box after MAX_LIFETIME_TICKS. Owner, remaining uses and
 * elapsed lifetime are saved to NBT and restored from it, so a reloaded box resumes its countdown.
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

public class AmmoBoxEntity extends AbstractSupportPropEntity {
    /**
     * Synced data slots. m_8097_ gives them their defaults, and that must happen before any getter
     * or setter runs.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.m_135353_(AmmoBoxEntity.class, EntityDataSerializers.f_135041_);
    private static final EntityDataAccessor<Integer> USE_REMAINING =
            SynchedEntityData.m_135353_(AmmoBoxEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Counted only on the server and kept outside the synced data.
     */
    private int lifetimeTicks;
    /**
     * 3600 ticks is three minutes at the game's 20 ticks per second.
     */
    public static final int MAX_LIFETIME_TICKS = 3600;

    public AmmoBoxEntity(EntityType<? extends AbstractSupportPropEntity> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_();
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(OWNER_UUID, Optional.empty());
        // Every new box starts with 16 uses until a loaded tag or a setter changes the count.
        this.f_19804_.m_135372_(USE_REMAINING, 16);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) {
            this.lifetimeTicks++;
            // A loaded LifetimeTicks at or above the cap ends the box on its first server tick.
            if (this.lifetimeTicks >= MAX_LIFETIME_TICKS) {
                this.m_146870_();
            }
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        UUID owner = this.getOwnerUuid();
        // The owner is written only when set and restored only when the tag holds it, so an
        // ownerless box stays ownerless.
        if (owner != null) {
            tag.m_128362_("Owner", owner);
        }
        tag.m_128405_("UseRemaining", this.getUseRemaining());
        tag.m_128405_("LifetimeTicks", this.lifetimeTicks);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.setOwnerUuid(tag.m_128342_("Owner"));
        }
        this.setUseRemaining(tag.m_128451_("UseRemaining"));
        this.lifetimeTicks = tag.m_128451_("LifetimeTicks");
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

    /**
     * Clamps at 0, so a negative value from a tag or a caller reads back as 0.
     */
    public void setUseRemaining(int remaining) {
        this.f_19804_.m_135381_(USE_REMAINING, Math.max(0, remaining));
    }

    /**
     * Decrements and stores in one step: 16 gives 15, and at 0 the result stays 0. A return of 0
     * therefore means no uses remain after this call.
     */
    public int consumeOneAndGetRemaining() {
        int left = Math.max(0, this.getUseRemaining() - 1);
        this.setUseRemaining(left);
        return left;
    }
}
