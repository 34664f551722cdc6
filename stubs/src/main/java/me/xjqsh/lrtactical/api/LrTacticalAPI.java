// Stand-in for LR Tactical's API: the throwable index of a stack (empty for anything not a throwable).
package me.xjqsh.lrtactical.api;

import java.util.Optional;

import me.xjqsh.lrtactical.item.ThrowableItem;
import me.xjqsh.lrtactical.item.index.ThrowableIndex;

import net.minecraft.world.item.ItemStack;

public final class LrTacticalAPI {
    private LrTacticalAPI() {
    }

    public static Optional<ThrowableIndex> getThrowableIndex(ItemStack stack) {
        return stack != null && !stack.m_41619_() && stack.m_41720_() instanceof ThrowableItem item
                ? Optional.of(item.getIndex())
                : Optional.empty();
    }
}
