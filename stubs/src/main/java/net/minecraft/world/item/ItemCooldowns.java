// Stand-in for Minecraft's ItemCooldowns: per-item use cooldowns of one player, counted in ticks.
package net.minecraft.world.item;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> remaining = new LinkedHashMap<>();

    /** isOnCooldown */
    public boolean m_41519_(Item item) {
        return remaining.getOrDefault(item, 0) > 0;
    }

    /** addCooldown */
    public void m_41524_(Item item, int ticks) {
        remaining.put(item, ticks);
    }

    /** Ticks left per item on cooldown, in the order they started. */
    public Map<Item, Integer> getRemaining() {
        return java.util.Collections.unmodifiableMap(new LinkedHashMap<>(remaining));
    }

    /** Called once a tick by the player's tick. */
    public void tick() {
        Iterator<Map.Entry<Item, Integer>> it = remaining.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<Item, Integer> entry = it.next();
            int left = entry.getValue() - 1;
            if (left <= 0) {
                it.remove();
            } else {
                entry.setValue(left);
            }
        }
    }
}
