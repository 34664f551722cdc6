// Stand-in for TaCZ's mod class: registers the gun item, the ammo item and the bullet entity type.
package com.tacz.guns;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.AmmoItem;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class GunMod {
    public static final String MOD_ID = "tacz";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);

    public static final RegistryObject<Item> GUN = ITEMS.register("modern_kinetic_gun",
            () -> new ModernKineticGunItem(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<Item> AMMO = ITEMS.register("ammo",
            () -> new AmmoItem(new Item.Properties()));
    public static final RegistryObject<EntityType<EntityKineticBullet>> BULLET = ENTITY_TYPES.register("bullet",
            () -> EntityType.Builder.<EntityKineticBullet>m_20704_(EntityKineticBullet::new, MobCategory.MISC)
                    .m_20699_(0.125F, 0.125F)
                    .m_20712_("bullet"));

    private GunMod() {
    }

    /** Host hook: called with the mod event bus before the registry events fire. */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        ENTITY_TYPES.register(modBus);
    }
}
