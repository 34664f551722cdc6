// Stand-in for TaCZ's IGun: the gun item's view of a stack (gun id, magazine count, chambered round).
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    static IGun getIGunOrNull(ItemStack stack) {
        return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof IGun gun ? gun : null;
    }

    ResourceLocation getGunId(ItemStack stack);

    int getCurrentAmmoCount(ItemStack stack);

    boolean hasBulletInBarrel(ItemStack stack);
}
