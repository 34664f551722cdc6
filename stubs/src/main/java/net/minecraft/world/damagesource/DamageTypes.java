// Stand-in for Minecraft's DamageTypes: the keys of the vanilla damage types and the damage-type registry.
package net.minecraft.world.damagesource;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

/**
 * Keeps each damage type and its tags in a static map keyed by registry key; in Minecraft,
 * DamageTypes only holds keys, and the types and their tags come from data-driven registries.
 */
public final class DamageTypes {
    public static final ResourceKey<Registry<DamageType>> REGISTRY =
            ResourceKey.m_135788_(ResourceLocation.withDefaultNamespace("damage_type"));
    /**
     * In Minecraft these tag keys are in DamageTypeTags, not here.
     */
    public static final TagKey<DamageType> IS_FIRE = new TagKey<>(ResourceLocation.withDefaultNamespace("is_fire"));
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY =
            new TagKey<>(ResourceLocation.withDefaultNamespace("bypasses_invulnerability"));

    private static final Map<ResourceKey<DamageType>, DamageType> TYPES = new HashMap<>();

    public static final ResourceKey<DamageType> GENERIC = register("generic", new DamageType("generic"));
    public static final ResourceKey<DamageType> GENERIC_KILL =
            register("generic_kill", new DamageType("genericKill", BYPASSES_INVULNERABILITY));
    public static final ResourceKey<DamageType> ON_FIRE = register("on_fire", new DamageType("onFire", IS_FIRE));
    /** IN_WALL: suffocating inside a block (the support props are immune, they move out instead). */
    public static final ResourceKey<DamageType> f_268612_ = register("in_wall", new DamageType("inWall"));
    public static final ResourceKey<DamageType> EXPLOSION =
            register("explosion", new DamageType("explosion", DamageTypeTags.f_268415_));
    public static final ResourceKey<DamageType> PLAYER_EXPLOSION =
            register("player_explosion", new DamageType("explosion.player", DamageTypeTags.f_268415_));
    public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", new DamageType("player"));
    public static final ResourceKey<DamageType> FALL = register("fall", new DamageType("fall"));
    public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", new DamageType("mob"));

    private DamageTypes() {
    }

    /** Registers a damage type (vanilla ones here, others by their mods' stand-ins). */
    public static ResourceKey<DamageType> register(ResourceLocation id, DamageType type) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(REGISTRY, id);
        TYPES.put(key, type);
        return key;
    }

    private static ResourceKey<DamageType> register(String path, DamageType type) {
        return register(ResourceLocation.withDefaultNamespace(path), type);
    }

    /** The registered type of a key; fails for an unknown key. */
    public static DamageType get(ResourceKey<DamageType> key) {
        DamageType type = TYPES.get(key);
        if (type == null) {
            throw new IllegalArgumentException("Unknown damage type " + key);
        }
        return type;
    }
}
