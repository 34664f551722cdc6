/*
 * Bridges this server code to an optional gun mod's API purely through reflection, so nothing here
 * links against it at compile time. Two lazy initializers look up the com.tacz.guns classes and
 * methods, each only once, and cache the Method handles in static fields. Every public query first
 * calls the initializer it needs and answers false, zero or null when that initializer fails. Item
 * queries resolve an IGun from a stack, then its gun id, then look that id up through TimelessAPI
 * to read the gun type or ammo data. Entity queries recognize bullets by class name and read their
 * owner or gun id by reflection, and any reflective failure is swallowed into the same neutral
 * answer.
 */
package org.solrovex.gd656frontvoice.server.compat;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class TaczCompat {
    /**
     * Each attempted flag is set before its lookup runs, so a failed lookup is never retried and
     * the paired initialized flag stays false for the life of the class.
     */
    private static boolean gunInitialized;
    private static boolean gunInitializationAttempted;
    private static boolean operatorInitialized;
    private static boolean operatorInitializationAttempted;

    /**
     * Handles resolved against the IGun interface: the first is invoked statically with a stack,
     * and the other three are invoked on the returned IGun instance with that same stack.
     */
    private static Method getIGunOrNullMethod;
    private static Method getCurrentAmmoCountMethod;
    private static Method hasBulletInBarrelMethod;
    private static Method getGunIdMethod;

    /**
     * Static TimelessAPI lookups that map a gun or ammo id to an Optional holding its index
     * object.
     */
    private static Method timelessGetCommonGunIndexMethod;
    private static Method timelessGetCommonAmmoIndexMethod;

    /**
     * Builder chain used by createAmmoStack: create, then setId and setCount, each returning the
     * builder to pass on, then build.
     */
    private static Method ammoItemBuilderCreateMethod;
    private static Method ammoItemBuilderSetIdMethod;
    private static Method ammoItemBuilderSetCountMethod;
    private static Method ammoItemBuilderBuildMethod;

    /**
     * Filled only by ensureOperatorInitialized, separately from the gun handles, so the aiming
     * checks need both initializers to succeed.
     */
    private static Method gunOperatorFromLivingEntityMethod;
    private static Method gunOperatorGetSynIsAimingMethod;
    private static Method gunOperatorGetSynAimingProgressMethod;

    private TaczCompat() {
    }

    /**
     * Exposes the cached gun-lookup result, running the one-time lookup first if no earlier call
     * has done so.
     */
    public static boolean isGunInitializedRaw() {
        ensureGunInitialized();
        return gunInitialized;
    }

    /**
     * Folds the gun id, loaded ammo, barrel state and the inventory's f_35977_ field into one
     * number, so a caller can detect a change by comparing two results; 0 marks no player, no gun
     * or a failed lookup.
     */
    public static long getHeldGunStateSignature(ServerPlayer player) {
        if (player == null || !ensureGunInitialized()) {
            return 0L;
        }

        ItemStack heldWeapon = player.m_21205_();
        if (heldWeapon == null || heldWeapon.m_41619_()) {
            return 0L;
        }

        try {
            Object iGun = getIGunOrNullMethod.invoke(null, heldWeapon);
            if (iGun == null) {
                return 0L;
            }

            Object gunIdObject = getGunIdMethod.invoke(iGun, heldWeapon);
            if (!(gunIdObject instanceof ResourceLocation gunId)) {
                return 0L;
            }

            int currentAmmo = ((Number) getCurrentAmmoCountMethod.invoke(iGun, heldWeapon)).intValue();
            boolean bulletInBarrel = (Boolean) hasBulletInBarrelMethod.invoke(iGun, heldWeapon);

            // A 31-multiplier hash chain: with an id hash of 100, 5 rounds, a chambered bullet and
            // f_35977_ of 2, the steps give 627, 19442, 602703 and then 18683795.
            long signature = 17L;
            signature = 31L * signature + gunId.toString().hashCode();
            signature = 31L * signature + currentAmmo;
            signature = 31L * signature + (bulletInBarrel ? 1 : 0);
            signature = 31L * signature + player.m_150109_().f_35977_;
            return signature;
        } catch (Throwable ignored) {
            return 0L;
        }
    }

    /**
     * True only when the held gun has no loaded rounds, nothing in the barrel and no matching ammo
     * in the inventory list it scans; any missing data or error yields false, so uncertainty never
     * reports the gun as empty.
     */
    public static boolean isHeldGunCompletelyEmpty(ServerPlayer player) {
        if (player == null || !ensureGunInitialized()) {
            return false;
        }

        ItemStack heldWeapon = player.m_21205_();
        if (heldWeapon == null || heldWeapon.m_41619_()) {
            return false;
        }

        try {
            Object iGun = getIGunOrNullMethod.invoke(null, heldWeapon);
            if (iGun == null) {
                return false;
            }

            int currentAmmo = ((Number) getCurrentAmmoCountMethod.invoke(iGun, heldWeapon)).intValue();
            boolean bulletInBarrel = (Boolean) hasBulletInBarrelMethod.invoke(iGun, heldWeapon);
            // The cheap loaded-state check runs first, so the inventory scan only happens for a
            // gun that is already unloaded.
            if (currentAmmo > 0 || bulletInBarrel) {
                return false;
            }

            // A gun whose ammo type cannot be resolved is treated as not empty.
            TaczAmmoMeta ammoMeta = resolveAmmoMeta(iGun, heldWeapon);
            if (ammoMeta == null) {
                return false;
            }

            return countAmmoInInventory(player, ammoMeta) <= 0;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Compares class names up the superclass chain instead of using instanceof, so subclasses of
     * the bullet class also match and no reference to the mod's classes is needed when the mod is
     * absent.
     */
    public static boolean isTaczBulletEntity(Entity entity) {
        if (entity == null) {
            return false;
        }

        Class<?> current = entity.getClass();
        while (current != null) {
            if ("com.tacz.guns.entity.EntityKineticBullet".equals(current.getName())) {
                return true;
            }
            current = current.getSuperclass();
        }

        return false;
    }

    /**
     * Returns the bullet's owner only when it is a ServerPlayer; any other owner, a non-bullet
     * entity or a reflection error gives null.
     */
    public static ServerPlayer resolveBulletOwner(Entity entity) {
        if (!isTaczBulletEntity(entity)) {
            return null;
        }

        try {
            // Looked up on the runtime class on each call instead of being cached, because bullet
            // subclasses may differ. The bullet inherits the vanilla projectile's getOwner, which
            // carries its intermediary name at runtime.
            Method getOwnerMethod = entity.getClass().getMethod("m_19749_");
            Object owner = getOwnerMethod.invoke(entity);
            return owner instanceof ServerPlayer serverPlayer ? serverPlayer : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    public static boolean isSniperAiming(ServerPlayer player) {
        return isSniperAimingEntity(player);
    }

    /**
     * Requires both initializers and a held sniper-type gun, then accepts the operator's synced
     * aim flag outright and otherwise falls back to the aim progress.
     */
    public static boolean isSniperAimingEntity(LivingEntity entity) {
        if (entity == null || !ensureGunInitialized() || !ensureOperatorInitialized()) {
            return false;
        }

        ItemStack heldWeapon = entity.m_21205_();
        if (!isSniperGun(heldWeapon)) {
            return false;
        }

        try {
            // The operator view comes from a static call on the entity; a null operator means
            // there is no aiming data to read.
            Object gunOperator = gunOperatorFromLivingEntityMethod.invoke(null, entity);
            if (gunOperator == null) {
                return false;
            }

            boolean isAiming = Boolean.TRUE.equals(gunOperatorGetSynIsAimingMethod.invoke(gunOperator));
            if (isAiming) {
                return true;
            }

            Object progressObject = gunOperatorGetSynAimingProgressMethod.invoke(gunOperator);
            // Progress must be a Float of at least 0.85, so 0.9 counts as aiming while 0.8 does
            // not; a null or non-Float result gives false.
            return progressObject instanceof Float progress && progress >= 0.85F;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Each of these helpers passes a fixed type string, which is compared case-insensitively with
     * the type reported by the gun's index.
     */
    public static boolean isSniperGun(ItemStack stack) {
        return isGunType(stack, "sniper");
    }

    public static boolean isRpgGun(ItemStack stack) {
        return isGunType(stack, "rpg");
    }

    public static boolean isMachineGun(ItemStack stack) {
        return isGunType(stack, "mg");
    }

    public static boolean isSniperBulletEntity(Entity entity) {
        return isBulletGunType(entity, "sniper");
    }

    public static boolean isRpgBulletEntity(Entity entity) {
        return isBulletGunType(entity, "rpg");
    }

    /**
     * Returns the gun id for any stack that resolves to an IGun, or null for an empty stack, a
     * non-gun item, an id that is not a ResourceLocation or a failed lookup.
     */
    public static ResourceLocation resolveGunId(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !ensureGunInitialized()) {
            return null;
        }

        try {
            Object iGun = getIGunOrNullMethod.invoke(null, stack);
            if (iGun == null) {
                return null;
            }
            Object gunIdObject = getGunIdMethod.invoke(iGun, stack);
            return gunIdObject instanceof ResourceLocation gunId ? gunId : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean isGunType(ItemStack stack, String expectedType) {
        if (stack == null || stack.m_41619_() || !ensureGunInitialized()) {
            return false;
        }

        try {
            Object iGun = getIGunOrNullMethod.invoke(null, stack);
            if (iGun == null) {
                return false;
            }

            Object gunIdObject = getGunIdMethod.invoke(iGun, stack);
            return gunIdObject instanceof ResourceLocation gunId && isGunType(gunId, expectedType);
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Classifies a bullet by the type of the gun id it carries, so it shares the type of the gun
     * that is recorded on it.
     */
    private static boolean isBulletGunType(Entity entity, String expectedType) {
        ResourceLocation gunId = getBulletGunId(entity);
        if (gunId == null) {
            return false;
        }

        try {
            return isGunType(gunId, expectedType);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    private static ResourceLocation getBulletGunId(Entity entity) {
        if (!isTaczBulletEntity(entity) || !ensureGunInitialized()) {
            return null;
        }

        try {
            // Looked up on each call against the runtime class, since getGunId belongs to the
            // bullet entity and not to the cached IGun handles.
            Method getGunIdMethod = entity.getClass().getMethod("getGunId");
            Object gunIdObject = getGunIdMethod.invoke(entity);
            return gunIdObject instanceof ResourceLocation gunId ? gunId : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    /**
     * Lets reflective errors propagate to its callers, which catch them. A blank type, a null id
     * or an id missing from the common gun index gives false. getType is found on the index's
     * runtime class, and its result is compared through String.valueOf, so any type object is
     * matched by its string form.
     */
    private static boolean isGunType(ResourceLocation gunId, String expectedType) throws ReflectiveOperationException {
        if (gunId == null || expectedType == null || expectedType.isBlank()) {
            return false;
        }

        Object gunIndexOptionalObject = timelessGetCommonGunIndexMethod.invoke(null, gunId);
        if (!(gunIndexOptionalObject instanceof Optional<?> gunIndexOptional) || gunIndexOptional.isEmpty()) {
            return false;
        }

        Object gunIndex = gunIndexOptional.get();
        Method getTypeMethod = gunIndex.getClass().getMethod("getType");
        Object typeObject = getTypeMethod.invoke(gunIndex);
        return typeObject != null && expectedType.equalsIgnoreCase(String.valueOf(typeObject));
    }

    /**
     * Walks from the gun id to the common gun index, then to the gun data and its ammo id,
     * returning null at the first missing step. The stack size defaults to 64 and is replaced only
     * by a positive Integer from the ammo index, so a missing ammo index or a size of 0 keeps 64.
     */
    private static TaczAmmoMeta resolveAmmoMeta(Object iGun, ItemStack gunStack) throws ReflectiveOperationException {
        Object gunIdObject = getGunIdMethod.invoke(iGun, gunStack);
        if (!(gunIdObject instanceof ResourceLocation gunId)) {
            return null;
        }

        Object gunIndexOptionalObject = timelessGetCommonGunIndexMethod.invoke(null, gunId);
        if (!(gunIndexOptionalObject instanceof Optional<?> gunIndexOptional) || gunIndexOptional.isEmpty()) {
            return null;
        }

        Object gunIndex = gunIndexOptional.get();
        Method getGunDataMethod = gunIndex.getClass().getMethod("getGunData");
        Object gunData = getGunDataMethod.invoke(gunIndex);
        if (gunData == null) {
            return null;
        }

        Method getAmmoIdMethod = gunData.getClass().getMethod("getAmmoId");
        Object ammoIdObject = getAmmoIdMethod.invoke(gunData);
        if (!(ammoIdObject instanceof ResourceLocation ammoId)) {
            return null;
        }

        int stackSize = 64;
        Object ammoIndexOptionalObject = timelessGetCommonAmmoIndexMethod.invoke(null, ammoId);
        if (ammoIndexOptionalObject instanceof Optional<?> ammoIndexOptional && ammoIndexOptional.isPresent()) {
            Object ammoIndex = ammoIndexOptional.get();
            Method getStackSizeMethod = ammoIndex.getClass().getMethod("getStackSize");
            Object stackSizeObject = getStackSizeMethod.invoke(ammoIndex);
            if (stackSizeObject instanceof Integer resolvedStackSize && resolvedStackSize > 0) {
                stackSize = resolvedStackSize;
            }
        }

        return new TaczAmmoMeta(ammoId, stackSize);
    }

    /**
     * Builds a one-item sample of the ammo and sums the counts of every f_35974_ stack that
     * ItemStack.m_150942_ matches against it; for example, matching stacks of 30 and 12 give 42.
     * An empty sample means the ammo item could not be built, so 0 is returned.
     */
    private static int countAmmoInInventory(ServerPlayer player, TaczAmmoMeta ammoMeta) throws ReflectiveOperationException {
        ItemStack sampleAmmo = createAmmoStack(ammoMeta.ammoId(), 1);
        if (sampleAmmo.m_41619_()) {
            return 0;
        }

        int total = 0;
        for (ItemStack stack : player.m_150109_().f_35974_) {
            if (stack == null || stack.m_41619_()) {
                continue;
            }
            if (ItemStack.m_150942_(stack, sampleAmmo)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * Returns ItemStack.f_41583_ instead of null for a null id, a non-positive count or a builder
     * result that is not an ItemStack, so callers can test the result with m_41619_.
     */
    private static ItemStack createAmmoStack(ResourceLocation ammoId, int count) throws ReflectiveOperationException {
        if (ammoId == null || count <= 0) {
            return ItemStack.f_41583_;
        }

        Object builder = ammoItemBuilderCreateMethod.invoke(null);
        // Each setter's return value replaces builder, so the chain still works if a setter
        // returns a new builder rather than itself.
        builder = ammoItemBuilderSetIdMethod.invoke(builder, ammoId);
        builder = ammoItemBuilderSetCountMethod.invoke(builder, count);
        Object ammoStackObject = ammoItemBuilderBuildMethod.invoke(builder);
        return ammoStackObject instanceof ItemStack ammoStack ? ammoStack : ItemStack.f_41583_;
    }

    /**
     * Resolves all ten gun, index and builder handles in one try block, so gunInitialized becomes
     * true only if every lookup succeeds, and that result is returned on every later call.
     */
    private static boolean ensureGunInitialized() {
        if (gunInitializationAttempted) {
            return gunInitialized;
        }

        gunInitializationAttempted = true;
        try {
            Class<?> iGunClass = Class.forName("com.tacz.guns.api.item.IGun");
            getIGunOrNullMethod = iGunClass.getMethod("getIGunOrNull", ItemStack.class);
            getCurrentAmmoCountMethod = iGunClass.getMethod("getCurrentAmmoCount", ItemStack.class);
            hasBulletInBarrelMethod = iGunClass.getMethod("hasBulletInBarrel", ItemStack.class);
            getGunIdMethod = iGunClass.getMethod("getGunId", ItemStack.class);

            Class<?> timelessApiClass = Class.forName("com.tacz.guns.api.TimelessAPI");
            timelessGetCommonGunIndexMethod = timelessApiClass.getMethod("getCommonGunIndex", ResourceLocation.class);
            timelessGetCommonAmmoIndexMethod = timelessApiClass.getMethod("getCommonAmmoIndex", ResourceLocation.class);

            Class<?> ammoItemBuilderClass = Class.forName("com.tacz.guns.api.item.builder.AmmoItemBuilder");
            ammoItemBuilderCreateMethod = ammoItemBuilderClass.getMethod("create");
            ammoItemBuilderSetIdMethod = ammoItemBuilderClass.getMethod("setId", ResourceLocation.class);
            ammoItemBuilderSetCountMethod = ammoItemBuilderClass.getMethod("setCount", int.class);
            ammoItemBuilderBuildMethod = ammoItemBuilderClass.getMethod("build");

            gunInitialized = true;
            return true;
        } catch (Throwable ignored) {
            getIGunOrNullMethod = null;
            gunInitialized = false;
            return false;
        }
    }

    /**
     * Follows the same once-only pattern as ensureGunInitialized for the operator handles, loading
     * LivingEntity by name to look up fromLivingEntity; only isSniperAimingEntity uses these three
     * handles.
     */
    private static boolean ensureOperatorInitialized() {
        if (operatorInitializationAttempted) {
            return operatorInitialized;
        }

        operatorInitializationAttempted = true;
        try {
            Class<?> gunOperatorClass = Class.forName("com.tacz.guns.api.entity.IGunOperator");
            Class<?> livingEntityClass = Class.forName("net.minecraft.world.entity.LivingEntity");
            gunOperatorFromLivingEntityMethod = gunOperatorClass.getMethod("fromLivingEntity", livingEntityClass);
            gunOperatorGetSynIsAimingMethod = gunOperatorClass.getMethod("getSynIsAiming");
            gunOperatorGetSynAimingProgressMethod = gunOperatorClass.getMethod("getSynAimingProgress");
            operatorInitialized = true;
            return true;
        } catch (Throwable ignored) {
            gunOperatorFromLivingEntityMethod = null;
            operatorInitialized = false;
            return false;
        }
    }

    /**
     * Carries the resolved ammo id and its stack size out of resolveAmmoMeta.
     */
    private record TaczAmmoMeta(ResourceLocation ammoId, int stackSize) {
    }
}
