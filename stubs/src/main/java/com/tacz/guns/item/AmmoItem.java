// Stand-in for TaCZ's ammo item: which ammo a stack holds is its "AmmoId" NBT string.
package com.tacz.guns.item;

import net.minecraft.world.item.Item;

public class AmmoItem extends Item {
    public static final String AMMO_ID_TAG = "AmmoId";

    public AmmoItem(Item.Properties properties) {
        super(properties);
    }
}
