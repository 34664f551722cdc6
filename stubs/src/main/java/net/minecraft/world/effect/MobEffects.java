// Stand-in for Minecraft's MobEffects: the vanilla effects the mod uses, by id.
package net.minecraft.world.effect;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class MobEffects {
    private static final Map<ResourceLocation, MobEffect> BY_ID = new LinkedHashMap<>();

    /** REGENERATION: heals 1 every (50 >> amplifier) ticks. */
    public static final MobEffect f_19605_ = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
        @Override
        public boolean isDurationEffectTick(int duration, int amplifier) {
            int interval = 50 >> amplifier;
            return interval <= 0 || duration % interval == 0;
        }

        @Override
        public void applyEffectTick(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) {
                entity.heal(1.0F);
            }
        }
    });

    private MobEffects() {
    }

    private static MobEffect register(String path, MobEffect effect) {
        BY_ID.put(ResourceLocation.withDefaultNamespace(path), effect);
        return effect;
    }

    /** The vanilla effects by id (the host seeds Forge's effect registry from it). */
    public static Map<ResourceLocation, MobEffect> all() {
        return Collections.unmodifiableMap(BY_ID);
    }
}
