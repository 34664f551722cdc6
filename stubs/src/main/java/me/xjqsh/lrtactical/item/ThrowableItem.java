// Stand-in for LR Tactical's throwable item: held in use to prepare, thrown on release (or by throwHeld).
package me.xjqsh.lrtactical.item;

import me.xjqsh.lrtactical.entity.ThrowableItemEntity;
import me.xjqsh.lrtactical.item.index.ThrowableIndex;
import me.xjqsh.lrtactical.item.throwable.ThrowableData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ThrowableItem extends Item {
    private final ThrowableIndex index;

    public ThrowableItem(Item.Properties properties, ThrowableData data) {
        super(properties);
        this.index = new ThrowableIndex(data);
    }

    public ThrowableIndex getIndex() {
        return index;
    }

    /**
     * Throws one of the held throwables along the player's look (one less in the hand outside creative).
     * Returns the thrown entity, or null when no throwable is held.
     */
    public static ThrowableItemEntity throwHeld(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        if (held.m_41619_() || !(held.m_41720_() instanceof ThrowableItem)) {
            return null;
        }
        ItemStack thrown = held.m_41777_();
        thrown.m_41764_(1);
        if (!player.m_150110_().f_35937_) {
            held.m_41774_(1);
        }
        ThrowableItemEntity entity = new ThrowableItemEntity(player.m_9236_(), player, thrown);
        player.m_9236_().m_7967_(entity);
        return entity;
    }
}
