/*
 * Reads throwable items from an optional tactical-weapon API through reflection and sorts them
 * into voice-cue kinds. ensureInitialized loads four handles in a single attempt: the throwable
 * entity class, its getItem method, the API's getThrowableIndex method and the index's getData
 * method. Either all four are set or all are null. resolveThrowableCueKind classifies a stack by
 * the exact class name of its throwable data, isExplosiveGrenadeEntity applies that to a thrown
 * entity, and isRemoteDetonation reads a flag from explosive data. Each method catches every
 * Throwable and returns NONE, false or null instead.
 */
package org.solrovex.gd656frontvoice.server.compat;

import java.lang.reflect.Method;
import java.util.Optional;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public final class LrCompat {

    /**
     * This is set on the first lookup attempt, so a failed attempt is not retried.
     */
    private static boolean initialized;

    private static Class<?> throwableItemEntityClass;
    private static Method throwableEntityGetItemMethod;
    private static Method lrGetThrowableIndexMethod;
    private static Method throwableIndexGetDataMethod;

    /**
     * NONE is the result for empty stacks, for unrecognized data classes and for any reflective
     * error.
     */
    public enum ThrowableCueKind {
        NONE,
        EXPLOSIVE_GRENADE,
        MOLOTOV,
        SMOKE
    }

    private LrCompat() {
    }

    public static boolean isExplosiveGrenadeEntity(Entity entity) {
        if (entity == null || !ensureInitialized()) {
            return false;
        }

        // Entities outside the reflected throwable entity class are rejected before any invoke.
        // The class is non-null here because ensureInitialized sets all handles together.
        if (!throwableItemEntityClass.isInstance(entity)) {
            return false;
        }

        try {
            Object itemObject = throwableEntityGetItemMethod.invoke(entity);
            if (!(itemObject instanceof ItemStack stack) || stack.m_41619_()) {
                return false;
            }

            // 通过 LR API 获取手雷类型
            ThrowableCueKind kind = resolveThrowableCueKind(stack);
            return kind == ThrowableCueKind.EXPLOSIVE_GRENADE;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * 判断投掷物的实际用途类型。
     * 通过 LR API 获取 ThrowableData 的真实类名来区分。
     */
    public static ThrowableCueKind resolveThrowableCueKind(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !ensureInitialized()) {
            return ThrowableCueKind.NONE;
        }

        try {
            // getThrowableIndex is static, hence the null receiver. A non-Optional result or an
            // empty Optional means the stack has no throwable index.
            Object optionalObject = lrGetThrowableIndexMethod.invoke(null, stack);
            if (!(optionalObject instanceof Optional<?> optional) || optional.isEmpty()) {
                return ThrowableCueKind.NONE;
            }

            Object throwableIndex = optional.get();
            Object throwableData = throwableIndexGetDataMethod.invoke(throwableIndex);
            if (throwableData == null) {
                return ThrowableCueKind.NONE;
            }

            // The comparison is on the exact runtime class name, so a subclass of any listed class
            // gets NONE. The base ThrowableData class itself is the one mapped to SMOKE.
            String dataClassName = throwableData.getClass().getName();
            if ("me.xjqsh.lrtactical.item.throwable.explode.ExplodeThrowableData".equals(dataClassName)) {
                return ThrowableCueKind.EXPLOSIVE_GRENADE;
            }
            if ("me.xjqsh.lrtactical.item.throwable.area.EffectCloudThrowableData".equals(dataClassName)) {
                return ThrowableCueKind.MOLOTOV;
            }
            if ("me.xjqsh.lrtactical.item.throwable.ThrowableData".equals(dataClassName)) {
                return ThrowableCueKind.SMOKE;
            }
            return ThrowableCueKind.NONE;
        } catch (Throwable ignored) {
            return ThrowableCueKind.NONE;
        }
    }

    public static boolean isRemoteDetonation(ItemStack stack) {
        if (stack == null || stack.m_41619_() || !ensureInitialized()) {
            return false;
        }
        try {
            Object optionalObject = lrGetThrowableIndexMethod.invoke(null, stack);
            if (!(optionalObject instanceof Optional<?> optional) || optional.isEmpty()) {
                return false;
            }
            Object throwableIndex = optional.get();
            Object throwableData = throwableIndexGetDataMethod.invoke(throwableIndex);
            // Only explosive data is inspected further, and every other kind returns false.
            if (!"me.xjqsh.lrtactical.item.throwable.explode.ExplodeThrowableData"
                    .equals(throwableData.getClass().getName())) {
                return false;
            }
            // 通过 getExplode() 获取爆炸数据，再调用 isRemoteDetonation()
            Method getExplodeMethod = throwableData.getClass().getMethod("getExplode");
            Object explodeData = getExplodeMethod.invoke(throwableData);
            if (explodeData == null) {
                return false;
            }
            Method isRemoteDetonationMethod = explodeData.getClass().getMethod("isRemoteDetonation");
            Object result = isRemoteDetonationMethod.invoke(explodeData);
            // Only a Boolean true gives true.
            return result instanceof Boolean b && b;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * This does not use ensureInitialized. Any entity whose class has a public no-argument
     * getOwner qualifies, and a missing method, a null owner or a non-living owner all give null.
     */
    public static LivingEntity resolveThrowableOwner(Entity entity) {
        if (entity == null) {
            return null;
        }
        try {
            Method getOwnerMethod = entity.getClass().getMethod("getOwner");
            Object owner = getOwnerMethod.invoke(entity);
            return (owner instanceof LivingEntity livingEntity) ? livingEntity : null;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private static boolean ensureInitialized() {
        if (initialized) {
            // Only the two API handles are checked. The entity handles are set in the same try, so
            // they are non-null whenever these are.
            return lrGetThrowableIndexMethod != null && throwableIndexGetDataMethod != null;
        }

        initialized = true;
        try {
            throwableItemEntityClass = Class.forName("me.xjqsh.lrtactical.entity.ThrowableItemEntity");
            throwableEntityGetItemMethod = throwableItemEntityClass.getMethod("getItem");

            // LR API: getThrowableIndex(stack) -> Optional<ThrowableIndex>
            Class<?> lrApiClass = Class.forName("me.xjqsh.lrtactical.api.LrTacticalAPI");
            lrGetThrowableIndexMethod = lrApiClass.getMethod("getThrowableIndex", ItemStack.class);

            Class<?> throwableIndexClass = Class.forName("me.xjqsh.lrtactical.item.index.ThrowableIndex");
            throwableIndexGetDataMethod = throwableIndexClass.getMethod("getData");

            return true;
        } catch (Throwable ignored) {
            throwableItemEntityClass = null;
            throwableEntityGetItemMethod = null;
            lrGetThrowableIndexMethod = null;
            throwableIndexGetDataMethod = null;
            return false;
        }
    }
}
