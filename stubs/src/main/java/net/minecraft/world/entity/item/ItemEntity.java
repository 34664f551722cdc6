// Stand-in for Minecraft's ItemEntity: an item stack lying or flying in the level; falls, lands on the ground and can be picked up.
package net.minecraft.world.entity.item;

import java.util.UUID;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ItemEntity extends Entity {
    private static final int LIFETIME = 6000;

    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    /** A dropped stack: random yaw and a small random hop, as the game does. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.ITEM, level);
        moveTo(x, y, z, 0.0F, 0.0F);
        this.item = stack;
        RandomSource random = level.getRandom();
        m_146922_(random.nextFloat() * 360.0F);
        m_20256_(new Vec3(random.nextDouble() * 0.2D - 0.1D, 0.2D, random.nextDouble() * 0.2D - 0.1D));
    }

    public ItemStack getItem() {
        return item;
    }

    /** setPickUpDelay (ticks) */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** setThrower */
    public void m_32052_(UUID thrower) {
    }

    @Override
    protected void m_8097_() {
    }

    /** tick: gravity 0.04 and drag 0.98 until it lands; pickup delay, pickup, despawn after 6000 ticks. */
    @Override
    public void m_8119_() {
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        super.m_8119_();
        if (pickupDelay > 0) {
            pickupDelay--;
        }
        // Unlike the game, nearby item stacks never merge.
        applyMotion(0.04D, 0.98D);
        age++;
        Level level = m_9236_();
        if (!level.f_46443_ && pickupDelay == 0) {
            for (Player player : level.m_6443_(Player.class, m_20191_().m_82377_(1.0D, 0.5D, 1.0D),
                    p -> p.m_6084_() && !p.m_5833_())) {
                playerTouch(player);
                if (m_213877_()) {
                    return;
                }
            }
        }
        if (!level.f_46443_ && age >= LIFETIME) {
            m_146870_();
        }
    }

    /** A player touching the item picks up what fits into its inventory. */
    public void playerTouch(Player player) {
        if (pickupDelay > 0 || m_213877_()) {
            return;
        }
        // Unlike Forge, no EntityItemPickupEvent is posted before adding.
        player.m_150109_().add(item);
        if (item.m_41619_()) {
            m_146870_();
        }
    }
}
