// Stand-in for Minecraft's DamageTypeTags: the damage-type tags the mod checks.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** IS_EXPLOSION */
    public static final TagKey<DamageType> f_268415_ = new TagKey<>(ResourceLocation.withDefaultNamespace("is_explosion"));

    private DamageTypeTags() {
    }
}
