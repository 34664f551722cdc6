/*
 * Base for prop mobs whose movement, collision and push hooks are overridden to do nothing or
 * answer false, and which are removed on their first death tick. On each server tick the prop
 * checks whether it sits inside a block. If so, it searches upward and outward for a
 * two-block-tall open spot and moves there. Damage passes through isPermanentSupport and the
 * immunity check, the last attacking server player is remembered, and damage that gets through is
 * re-applied with a source taken from the level.
 */
package org.solrovex.gd656frontvoice.common.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.Vec3;

public abstract class AbstractSupportPropEntity extends PathfinderMob {
    @Nullable
    private UUID lastAttackerUuid;

    protected AbstractSupportPropEntity(EntityType<? extends PathfinderMob> entityType, Level level) {
        super(entityType, level);
        this.m_21530_();
        this.m_21557_(true);
        this.f_19794_ = true;
        this.f_19850_ = false;
        // A negative malus makes the fire-damage and lava path types impassable for this mob's
        // pathfinding.
        this.m_21441_(BlockPathTypes.DAMAGE_FIRE, -1.0F);
        this.m_21441_(BlockPathTypes.LAVA, -1.0F);
    }

    @Override
    protected void m_8099_() {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.m_20256_(Vec3.f_82478_);
        // On the server only, a prop stuck inside a block is moved to the nearest open spot found.
        // The in-wall check answers false while noPhysics is set, so it is lifted for the check.
        this.f_19794_ = false;
        boolean inWall = this.m_5830_();
        this.f_19794_ = true;
        if (!this.m_9236_().f_46443_ && inWall) {
            Vec3 safe = findNearbySafePosition();
            if (safe != null) {
                this.m_6034_(safe.f_82479_, safe.f_82480_, safe.f_82481_);
            }
        }
    }

    @Override
    protected void m_8024_() {
    }

    @Override
    protected void m_7840_(double y, boolean onGround, BlockState state, BlockPos pos) {
    }

    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        return false;
    }

    @Override
    public boolean m_6094_() {
        return false;
    }

    @Override
    public boolean m_5829_() {
        return false;
    }

    @Override
    public boolean m_7337_(Entity other) {
        return false;
    }

    @Override
    public void m_7334_(Entity entity) {
    }

    @Override
    public void m_5997_(double x, double y, double z) {
    }

    // Removed on the first death tick instead of playing the death animation.
    @Override
    protected void m_6153_() {
        this.f_20919_++;
        if (!this.m_9236_().f_46443_ && this.f_20919_ >= 1) {
            this.m_142687_(Entity.RemovalReason.KILLED);
        }
    }

    @Override
    public boolean m_6673_(DamageSource source) {
        // Reports immunity to this one damage type; every other source goes to the superclass
        // rule.
        if (source != null && source.m_276093_(DamageTypes.f_268612_)) {
            return true;
        }
        return super.m_6673_(source);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Permanent supports ignore all damage; the immunities are checked against the original
        // source.
        if (this.isPermanentSupport() || this.m_6673_(source)) {
            return false;
        }
        // Recorded before the superclass damage call, so a hit that the superclass then rejects
        // still updates the attacker.
        if (source.m_7639_() instanceof ServerPlayer player) {
            this.lastAttackerUuid = player.m_20148_();
        }
        // The amount is kept, but the superclass receives a source obtained from the level in
        // place of the original one, so getLastAttackerUuid is where the attacking player is kept.
        return super.m_6469_(this.m_9236_().m_269111_().m_269264_(), amount);
    }

    @Nullable
    public UUID getLastAttackerUuid() {
        return this.lastAttackerUuid;
    }

    /**
     * Subclasses answer true to ignore all damage.
     */
    protected boolean isPermanentSupport() {
        return false;
    }

    /**
     * Scans layers dy 0 to 6 above the feet block and, in each layer, squares of radius 0, 1 and
     * 2, taking the first cell where that block and the one above are both open. Example: with
     * origin (10, 64, -3) blocked everywhere at dy 0 and open at the centre at dy 1, the result is
     * (10.5, 65, -2.5). Returns null on a client level or when all 7 layers fail.
     */
    private Vec3 findNearbySafePosition() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }

        BlockPos origin = BlockPos.m_274561_(this.m_20185_(), this.m_20186_(), this.m_20189_());
        // Height is the outer loop, so a spot farther out in a lower layer wins over a spot
        // straight above in a higher one.
        for (int dy = 0; dy <= 6; dy++) {
            for (int radius = 0; radius <= 2; radius++) {
                for (int dx = -radius; dx <= radius; dx++) {
                    for (int dz = -radius; dz <= radius; dz++) {
                        BlockPos feet = origin.m_7918_(dx, dy, dz);
                        if (isOpenBlock(serverLevel, feet) && isOpenBlock(serverLevel, feet.m_7494_())) {
                            return new Vec3(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * A position is open only when both the block test and the fluid test at pos pass; a null
     * level or pos is never open.
     */
    private boolean isOpenBlock(ServerLevel level, BlockPos pos) {
        return level != null && pos != null
            && level.m_8055_(pos).m_60812_(level, pos).m_83281_()
            && level.m_6425_(pos).m_76178_();
    }
}
