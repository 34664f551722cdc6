// Stand-in for Minecraft's MobEffect: a kind of status effect; subclasses do something on their effect ticks.
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffect {
    public MobEffect(MobEffectCategory category, int color) {
    }

    /** Whether the effect acts on this tick, given the ticks left. */
    public boolean isDurationEffectTick(int duration, int amplifier) {
        return false;
    }

    /** What the effect does to the entity on an acting tick. */
    public void applyEffectTick(LivingEntity entity, int amplifier) {
    }
}
