/*
 * Awards bonuses through the reflected ServerCore and BonusType classes when they are present, and
 * otherwise skips quietly. tryAwardBonus first makes sure the bonus engine and a matching add
 * overload are resolved, which happens once and under a lock. It then turns the bonus name into an
 * integer id, cached per name, and calls add padded to the argument count that was found. The
 * handles, the cache and the warning sets are static and shared by all threads. Each warning is
 * logged once per bonus name, and the missing-engine message is logged once overall.
 */
package org.solrovex.gd656frontvoice.server.compat;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

import org.solrovex.gd656frontvoice.Gd656frontvoice;

/**
 * 反射式统计兼容桥：GD656Killicon 缺失时按运行时不可用处理并降级跳过。
 */
public final class KilliconBridge {

    private static final String BONUS_TYPE_CLASS = "org.solrovex.gd656killicon.common.BonusType";
    private static final String SERVER_CORE_CLASS = "org.solrovex.gd656killicon.server.ServerCore";

    /**
     * Maps bonus names to ids. Only non-negative ids are stored, so a name that cannot be resolved
     * is looked up again on every call.
     */
    private static final Map<String, Integer> BONUS_TYPE_CACHE = new ConcurrentHashMap<>();
    /**
     * Set.add returns true only for a name's first failure, which limits each warning to one log
     * line per name.
     */
    private static final Set<String> MISSING_BONUS_TYPE_WARNED = ConcurrentHashMap.newKeySet();
    private static final Set<String> INVOKE_FAILURE_WARNED = ConcurrentHashMap.newKeySet();

    private static volatile Object bonusEngineInstance;
    private static volatile Method bonusAddMethod;
    /**
     * Holds the parameter count of the add overload that was found: 4, 5 or 6. invokeBonusAdd pads
     * its arguments to match this count.
     */
    private static volatile int bonusAddInvokeMode;
    private static volatile Method bonusTypeLookupMethod;
    /**
     * Becomes true after the first resolution attempt, whether it succeeds or not, so the engine
     * is never looked up again.
     */
    private static volatile boolean bonusEngineResolved;
    private static volatile boolean bonusEngineMissingLogged;

    private KilliconBridge() {
    }

    public static void tryAwardBonus(ServerPlayer player, String bonusTypeName, float scale) {
        if (player == null || bonusTypeName == null || bonusTypeName.isBlank()) {
            return;
        }
        try {
            // The engine is checked before the type lookup, so no BonusType reflection happens
            // when the engine is absent.
            if (!ensureBonusEngineResolved()) {
                return;
            }
            int bonusType = resolveBonusTypeId(bonusTypeName);
            if (bonusType < 0) {
                return;
            }
            invokeBonusAdd(player, bonusType, scale, "");
        } catch (Exception exception) {
            if (INVOKE_FAILURE_WARNED.add(bonusTypeName)) {
                Gd656frontvoice.LOGGER.warn("GD656Killicon bonus invoke failed: {} | {}", bonusTypeName, exception.getMessage());
            }
        }
    }

    private static int resolveBonusTypeId(String bonusTypeName) {
        Integer cached = BONUS_TYPE_CACHE.get(bonusTypeName);
        if (cached != null) {
            return cached;
        }

        try {
            Class<?> bonusTypeClass = Class.forName(BONUS_TYPE_CLASS);
            // First tries a public static int field named exactly like bonusTypeName. A missing or
            // unreadable field throws and drops to the getTypeByName lookup below.
            int value = bonusTypeClass.getField(bonusTypeName).getInt(null);
            BONUS_TYPE_CACHE.put(bonusTypeName, value);
            return value;
        } catch (Exception ignored) {
            try {
                // The getTypeByName handle is cached after its first successful lookup and reused
                // on later fallbacks.
                Method lookup = bonusTypeLookupMethod;
                if (lookup == null) {
                    Class<?> bonusTypeClass = Class.forName(BONUS_TYPE_CLASS);
                    lookup = bonusTypeClass.getMethod("getTypeByName", String.class);
                    bonusTypeLookupMethod = lookup;
                }
                Object result = lookup.invoke(null, bonusTypeName);
                if (result instanceof Number number) {
                    int value = number.intValue();
                    // A negative result, such as -1, counts as unknown and is not cached. It then
                    // reaches the once-per-name warning and the -1 return below.
                    if (value >= 0) {
                        BONUS_TYPE_CACHE.put(bonusTypeName, value);
                        return value;
                    }
                }
            } catch (Exception ignoredLookupFailure) {
            }

            if (MISSING_BONUS_TYPE_WARNED.add(bonusTypeName)) {
                Gd656frontvoice.LOGGER.warn("GD656Killicon does not support bonus type: {}", bonusTypeName);
            }
            return -1;
        }
    }

    private static boolean ensureBonusEngineResolved() {
        if (bonusEngineResolved) {
            return bonusEngineInstance != null && bonusAddMethod != null;
        }

        // Double-checked locking: the volatile flag lets callers skip the lock once resolution is
        // done, and the second check stops threads that raced to this point from resolving twice.
        synchronized (KilliconBridge.class) {
            if (bonusEngineResolved) {
                return bonusEngineInstance != null && bonusAddMethod != null;
            }

            try {
                Class<?> serverCoreClass = Class.forName(SERVER_CORE_CLASS);
                // The engine is the value of the static BONUS field. Its runtime class, not the
                // field's declared type, is the one searched for add.
                Object engine = serverCoreClass.getField("BONUS").get(null);
                Method add = resolveBonusAddMethod(engine.getClass());
                bonusEngineInstance = engine;
                bonusAddMethod = add;
                bonusEngineMissingLogged = false;
            } catch (Exception ignored) {
                bonusEngineInstance = null;
                bonusAddMethod = null;
                if (!bonusEngineMissingLogged) {
                    bonusEngineMissingLogged = true;
                    Gd656frontvoice.LOGGER.info("GD656Killicon not present, bonus awards will be skipped");
                }
            }

            // This is written after the engine and method fields, so a thread that reads true
            // through the volatile flag also sees those values.
            bonusEngineResolved = true;
        }

        return bonusEngineInstance != null && bonusAddMethod != null;
    }

    /**
     * Tries the overloads from fewest to most parameters and writes the mode before each lookup,
     * so the mode matches whichever lookup succeeds. If all three fail, the NoSuchMethodException
     * reaches the caller's catch, which clears the engine.
     */
    private static Method resolveBonusAddMethod(Class<?> engineClass) throws NoSuchMethodException {
        try {
            bonusAddInvokeMode = 4;
            return engineClass.getMethod("add", ServerPlayer.class, int.class, float.class, String.class);
        } catch (NoSuchMethodException ignored) {
        }

        try {
            bonusAddInvokeMode = 5;
            return engineClass.getMethod("add", ServerPlayer.class, int.class, float.class, String.class, int.class);
        } catch (NoSuchMethodException ignored) {
        }

        bonusAddInvokeMode = 6;
        return engineClass.getMethod("add", ServerPlayer.class, int.class, float.class, String.class, int.class, String.class);
    }

    private static void invokeBonusAdd(ServerPlayer player, int bonusType, float scale, String extra) throws Exception {
        if (bonusAddMethod == null || bonusEngineInstance == null) {
            return;
        }

        // Example: a 5-parameter add receives (player, type, scale, extra, 0). The default branch
        // handles mode 4 as well as the field's initial value of 0.
        switch (bonusAddInvokeMode) {
            case 5 -> bonusAddMethod.invoke(bonusEngineInstance, player, bonusType, scale, extra, 0);
            case 6 -> bonusAddMethod.invoke(bonusEngineInstance, player, bonusType, scale, extra, 0, "");
            default -> bonusAddMethod.invoke(bonusEngineInstance, player, bonusType, scale, extra);
        }
    }
}
