// Stand-in for LR Tactical's mod class: registers the four throwables, the thrown entity and lrtactical:flammable.
package me.xjqsh.lrtactical;

import me.xjqsh.lrtactical.entity.ThrowableItemEntity;
import me.xjqsh.lrtactical.item.ThrowableItem;
import me.xjqsh.lrtactical.item.throwable.ThrowableData;
import me.xjqsh.lrtactical.item.throwable.area.EffectCloudThrowableData;
import me.xjqsh.lrtactical.item.throwable.explode.ExplodeThrowableData;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class LrTactical {
    public static final String MOD_ID = "lrtactical";

    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MOD_ID);
    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MOD_ID);
    private static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MOD_ID);

    public static final RegistryObject<MobEffect> FLAMMABLE = EFFECTS.register("flammable",
            () -> new MobEffect(MobEffectCategory.HARMFUL, 0xE25822));
    public static final RegistryObject<EntityType<ThrowableItemEntity>> THROWABLE = ENTITY_TYPES.register("throwable",
            () -> EntityType.Builder.<ThrowableItemEntity>m_20704_(ThrowableItemEntity::new, MobCategory.MISC)
                    .m_20699_(0.25F, 0.25F)
                    .m_20712_("throwable"));

    static {
        throwable("frag_grenade", new ExplodeThrowableData(60, new ExplodeThrowableData.ExplodeData(5.0F, 20.0F, false)));
        throwable("c4", new ExplodeThrowableData(0, new ExplodeThrowableData.ExplodeData(6.0F, 30.0F, true)));
        throwable("molotov", new EffectCloudThrowableData(0, FLAMMABLE, 100, 3.0D));
        throwable("smoke_grenade", new ThrowableData(300));
    }

    private LrTactical() {
    }

    private static void throwable(String name, ThrowableData data) {
        ITEMS.register(name, () -> new ThrowableItem(new Item.Properties().m_41487_(16), data));
    }

    /** Host hook: called with the mod event bus before the registry events fire. */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
        ENTITY_TYPES.register(modBus);
        EFFECTS.register(modBus);
    }
}
