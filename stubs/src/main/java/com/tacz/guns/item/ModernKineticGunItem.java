// Stand-in for TaCZ's gun item: gun id, magazine count and chambered round in the stack's NBT; shoot and reload.
package com.tacz.guns.item;

import com.tacz.guns.GunMod;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.event.common.GunReloadEvent;
import com.tacz.guns.api.event.common.GunShootEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.api.item.builder.AmmoItemBuilder;
import com.tacz.guns.entity.EntityKineticBullet;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.LogicalSide;

public class ModernKineticGunItem extends Item implements IGun {
    private static final String GUN_ID = "GunId";
    private static final String AMMO_COUNT = "GunCurrentAmmoCount";
    private static final String BARREL = "HasBulletInBarrel";

    public ModernKineticGunItem(Item.Properties properties) {
        super(properties);
    }

    /** A gun stack of a gun table id with a full magazine and a chambered round; empty for an unknown id. */
    public static ItemStack create(ResourceLocation gunId) {
        TimelessAPI.GunIndex index = TimelessAPI.getCommonGunIndex(gunId).orElse(null);
        if (index == null) {
            return ItemStack.f_41583_;
        }
        ItemStack stack = new ItemStack(GunMod.GUN.get(), 1);
        CompoundTag tag = stack.getOrCreateTag();
        tag.m_128359_(GUN_ID, gunId.toString());
        tag.m_128405_(AMMO_COUNT, index.getGunData().getAmmoAmount());
        tag.m_128379_(BARREL, true);
        return stack;
    }

    @Override
    public ResourceLocation getGunId(ItemStack stack) {
        CompoundTag tag = stack.getTag();
        return tag == null ? null : ResourceLocation.m_135820_(tag.m_128461_(GUN_ID));
    }

    @Override
    public int getCurrentAmmoCount(ItemStack stack) {
        CompoundTag tag = stack.getTag();
        return tag == null ? 0 : tag.m_128451_(AMMO_COUNT);
    }

    @Override
    public boolean hasBulletInBarrel(ItemStack stack) {
        CompoundTag tag = stack.getTag();
        return tag != null && tag.m_128471_(BARREL);
    }

    /**
     * Fires the held gun: GunShootEvent, the chambered round (or one from the magazine) is used and the
     * next round chambered, a bullet flies along the look, GunFireEvent. False when nothing is held or
     * nothing is left to fire.
     */
    public static boolean shoot(ServerPlayer shooter) {
        ItemStack stack = shooter.m_21205_();
        if (!(IGun.getIGunOrNull(stack) instanceof ModernKineticGunItem gun)) {
            return false;
        }
        ResourceLocation gunId = gun.getGunId(stack);
        TimelessAPI.GunIndex index = TimelessAPI.getCommonGunIndex(gunId).orElse(null);
        int magazine = gun.getCurrentAmmoCount(stack);
        boolean barrel = gun.hasBulletInBarrel(stack);
        if (index == null || (!barrel && magazine <= 0)) {
            return false;
        }
        MinecraftForge.EVENT_BUS.post(new GunShootEvent(shooter, stack, LogicalSide.SERVER));
        CompoundTag tag = stack.getOrCreateTag();
        if (barrel && magazine > 0) {
            tag.m_128405_(AMMO_COUNT, magazine - 1);
        } else if (barrel) {
            tag.m_128379_(BARREL, false);
        } else {
            tag.m_128405_(AMMO_COUNT, magazine - 1);
        }
        EntityKineticBullet bullet = new EntityKineticBullet(shooter.m_9236_(), shooter, gunId, shooter.m_146892_(),
                shooter.m_20154_().m_82541_().m_82490_(index.getGunData().getBulletSpeed()));
        shooter.m_9236_().m_7967_(bullet);
        MinecraftForge.EVENT_BUS.post(new GunFireEvent(shooter, stack, LogicalSide.SERVER));
        return true;
    }

    /**
     * Reloads the held gun: when the magazine has room and the inventory holds the gun's ammo,
     * GunReloadEvent, then rounds move from the ammo stacks into the magazine (and one into the empty
     * barrel). Returns the rounds moved, or -1 when no reload starts.
     */
    public static int reload(ServerPlayer player) {
        ItemStack stack = player.m_21205_();
        if (!(IGun.getIGunOrNull(stack) instanceof ModernKineticGunItem gun)) {
            return -1;
        }
        TimelessAPI.GunData data = TimelessAPI.getCommonGunIndex(gun.getGunId(stack))
                .map(TimelessAPI.GunIndex::getGunData).orElse(null);
        if (data == null) {
            return -1;
        }
        ItemStack sample = AmmoItemBuilder.create().setId(data.getAmmoId()).setCount(1).build();
        boolean barrel = gun.hasBulletInBarrel(stack);
        int magazine = gun.getCurrentAmmoCount(stack);
        int wanted = data.getAmmoAmount() - magazine + (barrel ? 0 : 1);
        int available = 0;
        for (ItemStack slot : player.m_150109_().f_35974_) {
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, sample)) {
                available += slot.m_41613_();
            }
        }
        if (wanted <= 0 || available <= 0) {
            return -1;
        }
        MinecraftForge.EVENT_BUS.post(new GunReloadEvent(player, stack, LogicalSide.SERVER));
        int moved = 0;
        for (ItemStack slot : player.m_150109_().f_35974_) {
            if (moved < wanted && !slot.m_41619_() && ItemStack.m_150942_(slot, sample)) {
                int take = Math.min(wanted - moved, slot.m_41613_());
                slot.m_41774_(take);
                moved += take;
            }
        }
        CompoundTag tag = stack.getOrCreateTag();
        if (!barrel) {
            tag.m_128379_(BARREL, true);
            magazine--;
        }
        tag.m_128405_(AMMO_COUNT, magazine + moved);
        return moved;
    }
}
