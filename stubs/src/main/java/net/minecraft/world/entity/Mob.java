// Stand-in for Minecraft's Mob: a living entity with AI hooks, a no-AI flag, persistence and pathfinding maluses.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;

public abstract class Mob extends LivingEntity {
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (level != null && !level.f_46443_) {
            m_8099_();
        }
    }

    /** createMobAttributes */
    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.FOLLOW_RANGE, 16.0D);
    }

    /** registerGoals: called once on the server when the mob is made. */
    protected void m_8099_() {
    }

    /** customServerAiStep: called every server tick while the AI is on. */
    protected void m_8024_() {
    }

    /** setPersistenceRequired: never despawns */
    public void m_21530_() {
    }

    /** setNoAi */
    public void m_21557_(boolean noAi) {
        this.noAi = noAi;
    }

    /** setPathfindingMalus (-1 = never path through) */
    public void m_21441_(BlockPathTypes type, float malus) {
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!noAi && m_6084_() && m_9236_() != null && !m_9236_().f_46443_) {
            m_8024_();
        }
    }
}
