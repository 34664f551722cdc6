/*
 * Single-stack ammo box whose right-click is handed entirely to SupplyBoxService on the server.
 * The item itself only turns the service's boolean into an interaction result.
 */
package org.solrovex.gd656frontvoice.common.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.solrovex.gd656frontvoice.server.item.SupplyBoxService;

public class AmmoBoxItem extends FrontVoiceGeoItem {
    public AmmoBoxItem(Item.Properties properties, ResourceLocation geoModel, ResourceLocation texture, ResourceLocation animation) {
        super(properties, geoModel, texture, animation);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player instanceof ServerPlayer serverPlayer) {
            boolean used = SupplyBoxService.tryUseAmmoBoxItem(serverPlayer, hand);
            if (used) {
                // The hand is read again because the service may have changed or emptied the
                // stack. Passing false gives the server's consume form of success.
                return InteractionResultHolder.m_19092_(player.m_21120_(hand), false);
            }
            return InteractionResultHolder.m_19100_(stack);
        }
        // The client always reports success and leaves the real decision to the server.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }
}
