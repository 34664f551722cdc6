/*
 * Declares the four supply items in the mod namespace and adds them to one creative tab. The
 * deferred register builds each item from its supplier when Forge runs item registration. register
 * must be called with the mod event bus so the registration runs and the tab listener is attached.
 * The bags stack to 64, the boxes to 1, and all four share one static animation file.
 */
package org.solrovex.gd656frontvoice.common.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class FrontVoiceItems {
    /**
     * Every RegistryObject below resolves through this register, so get() returns an item only
     * after registration has run.
     */
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(
            ForgeRegistries.ITEMS,
            "gd656frontvoice"
    );

    /**
     * The supplier runs at registration time, not when this class loads.
     */
    public static final RegistryObject<Item> AMMO_BAG = ITEMS.register(
            "ammo_bag",
            () -> new AmmoBagItem(
                    new Item.Properties().m_41487_(64),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "geo/ammo_bag.geo.json"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "textures/item/ammo_bag.png"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "animations/static_item.animation.json")
            )
    );

    /**
     * Stack size 1; its use goes through SupplyBoxService.
     */
    public static final RegistryObject<Item> AMMO_BOX = ITEMS.register(
            "ammo_box",
            () -> new AmmoBoxItem(
                    new Item.Properties().m_41487_(1),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "geo/ammo_box.geo.json"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "textures/item/ammo_box.png"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "animations/static_item.animation.json")
            )
    );

    public static final RegistryObject<Item> MEDIC_BAG = ITEMS.register(
            "medic_bag",
            () -> new MedicalBagItem(
                    new Item.Properties().m_41487_(64),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "geo/medic_bag.geo.json"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "textures/item/medic_bag.png"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "animations/static_item.animation.json")
            )
    );

    /**
     * The registry path is med_box while the constant is MED_BOX; the bag uses medic_bag.
     */
    public static final RegistryObject<Item> MED_BOX = ITEMS.register(
            "med_box",
            () -> new MedicalBoxItem(
                    new Item.Properties().m_41487_(1),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "geo/med_box.geo.json"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "textures/item/med_box.png"),
                    ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "animations/static_item.animation.json")
            )
    );

    /**
     * Holds only static state; no instances.
     */
    private FrontVoiceItems() {
    }

    public static void register(IEventBus modEventBus) {
        // Hooks the deferred register to the bus; without this call none of the four items is ever
        // created.
        ITEMS.register(modEventBus);
        // This listener runs for every tab being built, so it filters by key itself.
        modEventBus.addListener(FrontVoiceItems::buildCreativeTab);
    }

    private static void buildCreativeTab(BuildCreativeModeTabContentsEvent event) {
        // Tab keys are shared constants, so comparing references is enough; every other tab is
        // skipped.
        if (event.getTabKey() == CreativeModeTabs.f_256869_) {
            event.m_246326_(AMMO_BAG.get());
            event.m_246326_(AMMO_BOX.get());
            event.m_246326_(MEDIC_BAG.get());
            event.m_246326_(MED_BOX.get());
        }
    }
}
