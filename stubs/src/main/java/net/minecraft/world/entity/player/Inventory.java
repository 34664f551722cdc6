// Stand-in for Minecraft's Inventory: a player's 36 main slots (0-8 the hotbar), the selected slot and the offhand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public static final int SIZE = 36;
    public static final int HOTBAR_SIZE = 9;

    /** items: the 36 main slots; fixed size, empty slots hold the empty stack */
    public final List<ItemStack> f_35974_ = Arrays.asList(filled(SIZE));
    /** selected: the selected hotbar slot, 0-8 */
    public int f_35977_;

    public Inventory(Player player) {
    }

    private static ItemStack[] filled(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return stacks;
    }

    public ItemStack getSelected() {
        return f_35974_.get(f_35977_);
    }

    public ItemStack getItem(int slot) {
        return f_35974_.get(slot);
    }

    public void setItem(int slot, ItemStack stack) {
        f_35974_.set(slot, stack);
    }

    /** The first empty main slot, or -1. */
    public int getFreeSlot() {
        for (int i = 0; i < SIZE; i++) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds the stack: first onto matching stacks with room, then into free slots. The given stack
     * shrinks by what was taken; true when all of it fit.
     */
    public boolean add(ItemStack stack) {
        // Unlike the game, the selected slot and the offhand get no priority, and slots fill in
        // order.
        for (int i = 0; i < SIZE && !stack.m_41619_(); i++) {
            ItemStack existing = f_35974_.get(i);
            if (!existing.m_41619_() && ItemStack.m_150942_(existing, stack)) {
                int moved = Math.min(stack.m_41613_(), existing.getMaxStackSize() - existing.m_41613_());
                if (moved > 0) {
                    existing.m_41769_(moved);
                    stack.m_41774_(moved);
                }
            }
        }
        while (!stack.m_41619_()) {
            int free = getFreeSlot();
            if (free < 0) {
                return false;
            }
            f_35974_.set(free, stack.split(stack.getMaxStackSize()));
        }
        return true;
    }
}
