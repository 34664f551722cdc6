/*
 * Declares the medical box and ammo box entity types through a Forge DeferredRegister and supplies
 * their attributes. register must be called with the mod event bus so that both the deferred
 * entries and the attribute listener attach there. The attribute handler reads the
 * RegistryObjects, which are filled only once registration has run.
 */
package org.solrovex.gd656frontvoice.common.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class FrontVoiceEntities {
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "gd656frontvoice");

    /**
     * Both types use the same builder settings: MISC category, a 0.9 by 0.9 size and the same
     * numeric options 96 and 2.
     */
    public static final RegistryObject<EntityType<MedicalBoxEntity>> MEDICAL_BOX = ENTITY_TYPES.register("medical_box",
            () -> EntityType.Builder.<MedicalBoxEntity>m_20704_(MedicalBoxEntity::new, MobCategory.MISC)
                    .m_20699_(0.9F, 0.9F)
                    .m_20702_(96)
                    .m_20717_(2)
                    .m_20712_("medical_box"));

    public static final RegistryObject<EntityType<AmmoBoxEntity>> AMMO_BOX = ENTITY_TYPES.register("ammo_box",
            () -> EntityType.Builder.<AmmoBoxEntity>m_20704_(AmmoBoxEntity::new, MobCategory.MISC)
                    .m_20699_(0.9F, 0.9F)
                    .m_20702_(96)
                    .m_20717_(2)
                    .m_20712_("ammo_box"));

    private FrontVoiceEntities() {
    }

    public static void register(IEventBus eventBus) {
        ENTITY_TYPES.register(eventBus);
        eventBus.addListener(FrontVoiceEntities::onEntityAttributeCreation);
    }

    private static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        // Both boxes get the same three attribute values, 100, 0 and 1, layered on what each
        // createAttributes returns.
        AttributeSupplier.Builder medicalBuilder = MedicalBoxEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
        // MEDICAL_BOX.get() needs the entity type to be registered already, which holds because
        // this event fires after registration.
        event.put(MEDICAL_BOX.get(), medicalBuilder.m_22265_());

        AttributeSupplier.Builder ammoBuilder = AmmoBoxEntity.createAttributes()
                .m_22268_(Attributes.f_22276_, 100.0D)
                .m_22268_(Attributes.f_22279_, 0.0D)
                .m_22268_(Attributes.f_22278_, 1.0D);
        event.put(AMMO_BOX.get(), ammoBuilder.m_22265_());
    }
}
