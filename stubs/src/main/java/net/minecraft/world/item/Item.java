// Stand-in for Minecraft's Item: one kind of item, with its max stack size and use hooks.
package net.minecraft.world.item;

import java.util.function.Consumer;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.registries.ForgeRegistries;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    /** use: right click in the air; by default nothing happens. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // This stub always passes, unlike Minecraft, where an edible item starts being eaten.
        return InteractionResultHolder.pass(player.m_21120_(hand));
    }

    /** interactLivingEntity: right click on a living entity; by default nothing happens. */
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    /** Forge's client extension hook (renderers); items without one supply nothing. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** The registry id, or null before registration. */
    public ResourceLocation getRegistryId() {
        return ForgeRegistries.ITEMS.getKey(this);
    }

    @Override
    public String toString() {
        ResourceLocation id = getRegistryId();
        return id == null ? getClass().getSimpleName() : id.m_135815_();
    }

    public static class Properties {
        private int maxStackSize = 64;

        /** stacksTo */
        public Item.Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
