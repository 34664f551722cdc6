// Stand-in for Minecraft's DamageSource: a damage type with the direct entity (e.g. a bullet) and the causing entity (its shooter).
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> typeKey;
    private final DamageType type;
    private final Entity directEntity;
    private final Entity causingEntity;

    public DamageSource(ResourceKey<DamageType> typeKey, Entity directEntity, Entity causingEntity) {
        this.typeKey = typeKey;
        this.type = DamageTypes.get(typeKey);
        this.directEntity = directEntity;
        this.causingEntity = causingEntity;
    }

    public DamageSource(ResourceKey<DamageType> typeKey, Entity entity) {
        this(typeKey, entity, entity);
    }

    public DamageSource(ResourceKey<DamageType> typeKey) {
        this(typeKey, null, null);
    }

    /** getEntity: the entity that caused the damage (a shooter, an attacker) */
    public Entity m_7639_() {
        return causingEntity;
    }

    /** getDirectEntity: the entity that dealt it (a bullet, an attacker) */
    public Entity m_7640_() {
        return directEntity;
    }

    /** is(TagKey): the type belongs to the tag */
    public boolean m_269533_(TagKey<DamageType> tag) {
        return type.is(tag);
    }

    /** is(ResourceKey): the type is that one */
    public boolean m_276093_(ResourceKey<DamageType> key) {
        return typeKey.equals(key);
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId() + ")";
    }
}
