/*
 * Refills ammunition for TaCZ guns held by a server player, reaching the gun mod's API by
 * reflection bound at first use. Each refill call checks TaczCompat, binds the reflected methods
 * once, and then, for each gun stack, looks up the gun type, the gun's ammo id and that ammo's
 * stack size. The gun type picks a per-type amount from Config, and the ammo is built as new
 * stacks and placed into the inventory list, slots 9–35 before 0–8. The cached Method fields and
 * the supplyInitialized flag are static state shared by every call.
 */
package org.solrovex.gd656frontvoice.server.item;

import java.lang.reflect.Method;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.solrovex.gd656frontvoice.Config;
import org.solrovex.gd656frontvoice.server.compat.TaczCompat;

public final class SupplyAmmoRefill {
    /**
     * Set only after every reflected lookup in ensureSupplyInitialized succeeds; while false, each
     * helper returns its fallback value, and a failed bind is tried again on the next call.
     */
    private static boolean supplyInitialized = false;

    private static Method getIGunOrNullMethod;
    private static Method getGunIdMethod;
    /**
     * Invoked statically with a gun id; an Optional holding the gun index is expected back, and
     * resolveGunType and resolveAmmoId both read that index.
     */
    private static Method timelessGetCommonGunIndexMethod;
    /**
     * The four builder methods are chained in createAmmoStack: create, then setId, setCount and
     * build, each invoked on the object the previous call returned.
     */
    private static Method ammoItemBuilderCreateMethod;
    private static Method ammoItemBuilderSetIdMethod;
    private static Method ammoItemBuilderSetCountMethod;
    private static Method ammoItemBuilderBuildMethod;

    private static Method timelessGetCommonAmmoIndexMethod;

    private SupplyAmmoRefill() {}

    /**
     * Refills only the first gun that has a positive amount for its type and a resolvable ammo id,
     * using box amounts when isBox is true and bag amounts otherwise. It returns the number of
     * rounds placed and stops after that gun even when the count is 0 because no slot had room.
     */
    public static int refillFirstTaczWeapon(ServerPlayer player, boolean isBox) {
        if (player == null || !TaczCompat.isGunInitializedRaw()) {
            return 0;
        }
        if (!ensureSupplyInitialized()) {
            return 0;
        }

        // Scans every index of the list from 0 upward, unlike refillAllWeaponsFromBox, which looks
        // only at indices 0–35.
        for (int i = 0; i < player.m_150109_().f_35974_.size(); i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation gunId = TaczCompat.resolveGunId(stack);
            if (gunId == null) {
                continue;
            }
            String gunType = resolveGunType(gunId);
            // A type string outside the switch cases maps to 0, so that gun is skipped rather than
            // refilled.
            int amount = isBox ? getBoxRefillAmount(gunType) : getBagRefillAmount(gunType);
            if (amount <= 0) {
                continue;
            }
            ResourceLocation ammoId = resolveAmmoId(gunId);
            if (ammoId == null) {
                continue;
            }
            int ammoStackSize = resolveAmmoStackSize(ammoId);
            return giveAmmoToPlayer(player, ammoId, amount, ammoStackSize);
        }
        return 0;
    }

    /**
     * Gives box refills to at most Config's max-weapons count of guns, scanning slots 9–35 and
     * then 0–8, and returns the total rounds added. A gun counts toward the limit only when at
     * least one round was placed. For example, with a limit of 2, a gun whose ammo found no room
     * does not use up one of the two. With a limit of 0 or less, neither loop runs.
     */
    public static int refillAllWeaponsFromBox(ServerPlayer player) {
        if (player == null || !TaczCompat.isGunInitializedRaw()) {
            return 0;
        }
        if (!ensureSupplyInitialized()) {
            return 0;
        }

        int maxWeapons = Config.getSupplyAmmoBoxMaxWeapons();
        int weaponsRefilled = 0;
        int totalAdded = 0;

        for (int i = 9; i < 36 && weaponsRefilled < maxWeapons; i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation gunId = TaczCompat.resolveGunId(stack);
            if (gunId == null) {
                continue;
            }
            String gunType = resolveGunType(gunId);
            int amount = getBoxRefillAmount(gunType);
            if (amount <= 0) {
                continue;
            }
            ResourceLocation ammoId = resolveAmmoId(gunId);
            if (ammoId == null) {
                continue;
            }
            int ammoStackSize = resolveAmmoStackSize(ammoId);
            int added = giveAmmoToBackpackFirst(player, ammoId, amount, ammoStackSize);
            if (added > 0) {
                totalAdded += added;
                weaponsRefilled++;
            }
        }

        // Same per-slot steps as the loop above, applied to slots 0–8 while the limit still
        // allows.
        for (int i = 0; i < 9 && weaponsRefilled < maxWeapons; i++) {
            ItemStack stack = player.m_150109_().f_35974_.get(i);
            if (stack.m_41619_()) {
                continue;
            }
            ResourceLocation gunId = TaczCompat.resolveGunId(stack);
            if (gunId == null) {
                continue;
            }
            String gunType = resolveGunType(gunId);
            int amount = getBoxRefillAmount(gunType);
            if (amount <= 0) {
                continue;
            }
            ResourceLocation ammoId = resolveAmmoId(gunId);
            if (ammoId == null) {
                continue;
            }
            int ammoStackSize = resolveAmmoStackSize(ammoId);
            int added = giveAmmoToBackpackFirst(player, ammoId, amount, ammoStackSize);
            if (added > 0) {
                totalAdded += added;
                weaponsRefilled++;
            }
        }

        return totalAdded;
    }

    /**
     * Places up to amount rounds, at most stackSize per slot, and returns how many were placed;
     * this is less than amount when room runs out. An empty slot gets a new stack of
     * min(remaining, stackSize). A same-ammo stack below stackSize gets min(space, remaining)
     * through m_41769_. Any other item is left alone. Example: amount 90, stackSize 60, slot 9
     * empty, slot 10 a matching stack whose m_41613_ is 50. Slot 9 takes 60 (remaining 30), slot
     * 10 takes 10 (remaining 20), and later slots take the last 20.
     */
    private static int giveAmmoToPlayer(ServerPlayer player, ResourceLocation ammoId, int amount, int stackSize) {
        int remaining = amount;
        int totalGiven = 0;

        for (int i = 9; i < 36 && remaining > 0; i++) {
            ItemStack existing = player.m_150109_().f_35974_.get(i);
            if (existing.m_41619_()) {
                ItemStack ammo = createAmmoStack(ammoId, Math.min(remaining, stackSize));
                // If the builder fails and yields the empty stack, the slot is left as it was and
                // nothing is counted.
                if (!ammo.m_41619_()) {
                    player.m_150109_().f_35974_.set(i, ammo);
                    // Counts the built stack's own m_41613_ rather than the requested count, so
                    // the totals follow what the builder produced.
                    remaining -= ammo.m_41613_();
                    totalGiven += ammo.m_41613_();
                }
            } else if (isSameAmmo(existing, ammoId) && existing.m_41613_() < stackSize) {
                int space = stackSize - existing.m_41613_();
                int add = Math.min(space, remaining);
                existing.m_41769_(add);
                remaining -= add;
                totalGiven += add;
            }
        }

        // Slots 0–8 only receive rounds still left over after slots 9–35.
        for (int i = 0; i < 9 && remaining > 0; i++) {
            ItemStack existing = player.m_150109_().f_35974_.get(i);
            if (existing.m_41619_()) {
                ItemStack ammo = createAmmoStack(ammoId, Math.min(remaining, stackSize));
                if (!ammo.m_41619_()) {
                    player.m_150109_().f_35974_.set(i, ammo);
                    remaining -= ammo.m_41613_();
                    totalGiven += ammo.m_41613_();
                }
            } else if (isSameAmmo(existing, ammoId) && existing.m_41613_() < stackSize) {
                int space = stackSize - existing.m_41613_();
                int add = Math.min(space, remaining);
                existing.m_41769_(add);
                remaining -= add;
                totalGiven += add;
            }
        }

        return totalGiven;
    }

    /**
     * Delegates unchanged to giveAmmoToPlayer, so the slot order is the same 9–35, then 0–8.
     */
    private static int giveAmmoToBackpackFirst(ServerPlayer player, ResourceLocation ammoId, int amount, int stackSize) {
        return giveAmmoToPlayer(player, ammoId, amount, stackSize);
    }

    /**
     * Builds a one-round sample of ammoId and compares it with stack through ItemStack.m_150942_;
     * if the sample cannot be built, nothing counts as matching.
     */
    private static boolean isSameAmmo(ItemStack stack, ResourceLocation ammoId) {
        if (stack.m_41619_() || ammoId == null) {
            return false;
        }
        ItemStack sample = createAmmoStack(ammoId, 1);
        return !sample.m_41619_() && ItemStack.m_150942_(stack, sample);
    }

    /**
     * Reads the gun index's getType result and lowercases it with Locale.ROOT to match the
     * lowercase switch cases in the amount lookups. A missing index, a null type or any reflection
     * error yields "rifle", so that gun gets the rifle refill amount.
     */
    private static String resolveGunType(ResourceLocation gunId) {
        if (gunId == null) {
            return "rifle";
        }
        if (!ensureSupplyInitialized()) {
            return "rifle";
        }
        try {
            Object gunIndexOptional = timelessGetCommonGunIndexMethod.invoke(null, gunId);
            if (!(gunIndexOptional instanceof Optional<?> opt) || opt.isEmpty()) {
                return "rifle";
            }
            Object gunIndex = opt.get();
            // getType is looked up on the index's runtime class on every call rather than cached.
            Method getTypeMethod = gunIndex.getClass().getMethod("getType");
            Object typeObject = getTypeMethod.invoke(gunIndex);
            return typeObject != null ? String.valueOf(typeObject).toLowerCase(Locale.ROOT) : "rifle";
        } catch (Throwable ignored) {
            return "rifle";
        }
    }

    /**
     * Follows the gun index to getGunData and then to getAmmoId by reflection. It returns null if
     * a step is missing, returns a non-ResourceLocation or throws, and callers then skip that gun.
     */
    private static ResourceLocation resolveAmmoId(ResourceLocation gunId) {
        if (gunId == null) {
            return null;
        }
        if (!ensureSupplyInitialized()) {
            return null;
        }
        try {
            Object gunIndexOptional = timelessGetCommonGunIndexMethod.invoke(null, gunId);
            if (!(gunIndexOptional instanceof Optional<?> opt) || opt.isEmpty()) {
                return null;
            }
            Object gunIndex = opt.get();
            Method getGunDataMethod = gunIndex.getClass().getMethod("getGunData");
            Object gunData = getGunDataMethod.invoke(gunIndex);
            if (gunData == null) {
                return null;
            }
            Method getAmmoIdMethod = gunData.getClass().getMethod("getAmmoId");
            Object ammoIdObject = getAmmoIdMethod.invoke(gunData);
            return ammoIdObject instanceof ResourceLocation ammoId ? ammoId : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Asks the ammo index for getStackSize; a missing index, a non-Integer result, a value of 0 or
     * less, or any exception falls back to 64.
     */
    private static int resolveAmmoStackSize(ResourceLocation ammoId) {
        if (ammoId == null) {
            return 64;
        }
        if (!ensureSupplyInitialized()) {
            return 64;
        }
        try {
            Object ammoIndexOptional = timelessGetCommonAmmoIndexMethod.invoke(null, ammoId);
            if (!(ammoIndexOptional instanceof Optional<?> opt) || !opt.isPresent()) {
                return 64;
            }
            Object ammoIndex = opt.get();
            Method getStackSize = ammoIndex.getClass().getMethod("getStackSize");
            Object result = getStackSize.invoke(ammoIndex);
            if (!(result instanceof Integer size) || size <= 0) {
                return 64;
            }
            return size;
        } catch (Throwable ignored) {
            return 64;
        }
    }

    /**
     * Returns ItemStack.f_41583_ for a null id, a count of 0 or less, an unbound API or any
     * exception from the builder chain, rather than throwing.
     */
    private static ItemStack createAmmoStack(ResourceLocation ammoId, int count) {
        if (ammoId == null || count <= 0) {
            return ItemStack.f_41583_;
        }
        if (!ensureSupplyInitialized()) {
            return ItemStack.f_41583_;
        }
        try {
            Object builder = ammoItemBuilderCreateMethod.invoke(null);
            builder = ammoItemBuilderSetIdMethod.invoke(builder, ammoId);
            builder = ammoItemBuilderSetCountMethod.invoke(builder, count);
            return (ItemStack) ammoItemBuilderBuildMethod.invoke(builder);
        } catch (Throwable ignored) {
            return ItemStack.f_41583_;
        }
    }

    /**
     * Maps a lowercase type name to its configured box amount; any name not among the seven cases
     * gives 0.
     */
    private static int getBoxRefillAmount(String gunType) {
        if (gunType == null) {
            return 0;
        }
        return switch (gunType) {
            case "pistol" -> Config.getSupplyAmmoBoxPistolRefill();
            case "smg" -> Config.getSupplyAmmoBoxSmgRefill();
            case "rifle" -> Config.getSupplyAmmoBoxRifleRefill();
            case "shotgun" -> Config.getSupplyAmmoBoxShotgunRefill();
            case "sniper" -> Config.getSupplyAmmoBoxSniperRefill();
            case "mg" -> Config.getSupplyAmmoBoxMgRefill();
            case "rpg" -> Config.getSupplyAmmoBoxRpgRefill();
            default -> 0;
        };
    }

    /**
     * Bag counterpart of getBoxRefillAmount, with the same seven names and the same 0 default.
     */
    private static int getBagRefillAmount(String gunType) {
        if (gunType == null) {
            return 0;
        }
        return switch (gunType) {
            case "pistol" -> Config.getSupplyAmmoBagPistolRefill();
            case "smg" -> Config.getSupplyAmmoBagSmgRefill();
            case "rifle" -> Config.getSupplyAmmoBagRifleRefill();
            case "shotgun" -> Config.getSupplyAmmoBagShotgunRefill();
            case "sniper" -> Config.getSupplyAmmoBagSniperRefill();
            case "mg" -> Config.getSupplyAmmoBagMgRefill();
            case "rpg" -> Config.getSupplyAmmoBagRpgRefill();
            default -> 0;
        };
    }

    /**
     * Binds the six reflected methods of TimelessAPI and AmmoItemBuilder. The flag is set only
     * after the last lookup succeeds, so a partial failure leaves it false and the next call tries
     * again. Once it is true, nothing resets it.
     */
    private static boolean ensureSupplyInitialized() {
        if (supplyInitialized) {
            return true;
        }
        try {
            Class<?> timelessApiClass = Class.forName("com.tacz.guns.api.TimelessAPI");
            timelessGetCommonGunIndexMethod = timelessApiClass.getMethod("getCommonGunIndex", ResourceLocation.class);
            timelessGetCommonAmmoIndexMethod = timelessApiClass.getMethod("getCommonAmmoIndex", ResourceLocation.class);

            Class<?> ammoItemBuilderClass = Class.forName("com.tacz.guns.api.item.builder.AmmoItemBuilder");
            ammoItemBuilderCreateMethod = ammoItemBuilderClass.getMethod("create");
            ammoItemBuilderSetIdMethod = ammoItemBuilderClass.getMethod("setId", ResourceLocation.class);
            ammoItemBuilderSetCountMethod = ammoItemBuilderClass.getMethod("setCount", int.class);
            ammoItemBuilderBuildMethod = ammoItemBuilderClass.getMethod("build");

            supplyInitialized = true;
            return true;
        } catch (Throwable ignored) {
            supplyInitialized = false;
            return false;
        }
    }
}
