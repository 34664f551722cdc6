// Stand-in for TaCZ's AmmoItemBuilder: makes an ammo stack carrying its ammo id in the stack's NBT.
package com.tacz.guns.api.item.builder;

import com.tacz.guns.GunMod;
import com.tacz.guns.item.AmmoItem;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class AmmoItemBuilder {
    private ResourceLocation id;
    private int count = 1;

    private AmmoItemBuilder() {
    }

    public static AmmoItemBuilder create() {
        return new AmmoItemBuilder();
    }

    public AmmoItemBuilder setId(ResourceLocation id) {
        this.id = id;
        return this;
    }

    public AmmoItemBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public ItemStack build() {
        if (id == null || count <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(GunMod.AMMO.get(), count);
        stack.getOrCreateTag().m_128359_(AmmoItem.AMMO_ID_TAG, id.toString());
        return stack;
    }
}
