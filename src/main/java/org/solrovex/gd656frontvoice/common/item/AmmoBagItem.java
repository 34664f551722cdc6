/*
 * Stackable consumable that refills ammunition, either for the user on a right-click or for
 * another player when used on them. Both paths do the refill on the server through
 * SupplyAmmoRefill. Only when ammo was added do they take one item (unless the user is creative),
 * play the pickup sound, start a 100-tick cooldown and show action-bar messages. Use on another
 * player also swings the giver's arm, plays voice cues for both players and asks KilliconBridge
 * for an ammo-supply bonus. The client side never refills anything and leaves the outcome to the
 * server.
 */
package org.solrovex.gd656frontvoice.common.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;
import org.solrovex.gd656frontvoice.server.compat.KilliconBridge;
import org.solrovex.gd656frontvoice.server.item.SupplyAmmoRefill;

public class AmmoBagItem extends FrontVoiceGeoItem {
    /**
     * The cooldown is keyed on the item, so self-use and use on another player share the same 100
     * ticks (five seconds).
     */
    private static final int ITEM_COOLDOWN_TICKS = 100;
    private static final ResourceLocation USE_SOUND_ID = ResourceLocation.fromNamespaceAndPath("gd656frontvoice", "sfx.ammo_bag_pickup");

    public AmmoBagItem(Item.Properties properties, ResourceLocation geoModel, ResourceLocation texture, ResourceLocation animation) {
        super(properties, geoModel, texture, animation);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // This check runs before the side split, so the client and the server both refuse while
        // the cooldown runs.
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // A result of zero or less means there was nothing to refill; the user gets a red
            // message and keeps the item, and no cooldown starts.
            int added = SupplyAmmoRefill.refillFirstTaczWeapon(serverPlayer, false);
            if (added <= 0) {
                serverPlayer.m_5661_(
                        Component.m_237113_("弹药包使用失败：当前无可补给弹药").m_130940_(ChatFormatting.RED),
                        true
                );
                return InteractionResultHolder.m_19100_(stack);
            }

            // Creative players keep the item; every other step still runs.
            if (!serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }

            // A null player makes the sound audible to everyone nearby, the user included.
            serverPlayer.m_284548_().m_6263_(
                    null,
                    serverPlayer.m_20185_(),
                    serverPlayer.m_20186_(),
                    serverPlayer.m_20189_(),
                    SoundEvent.m_262824_(USE_SOUND_ID),
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );
            serverPlayer.m_36335_().m_41524_(this, ITEM_COOLDOWN_TICKS);
            serverPlayer.m_5661_(
                    Component.m_237113_("弹药已得到补给").m_130940_(ChatFormatting.GREEN),
                    true
            );
        }

        // The hand is read again because shrinking may have emptied the stack. On the client this
        // is also reached without any refill, since the server alone decides.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        // The refill runs on the server and only between players; the client claims a click on a
        // player, so no self-use follows a refusal.
        if (!(user instanceof ServerPlayer giver) || !(target instanceof ServerPlayer receiver)) {
            // On the client, clicking a player reports SUCCESS. Any other case, such as a
            // non-player target, returns PASS.
            return user.m_9236_().f_46443_ && target instanceof Player ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        if (giver.m_36335_().m_41519_(this)) {
            // A giver on cooldown gets nothing: no item is taken and no message is shown.
            return InteractionResult.FAIL;
        }

        // The receiver's weapon is refilled; the giver's own ammo is not touched.
        int added = SupplyAmmoRefill.refillFirstTaczWeapon(receiver, false);
        if (added <= 0) {
            giver.m_5661_(
                    Component.m_237113_("目标当前无可补给弹药").m_130940_(ChatFormatting.RED),
                    true
            );
            return InteractionResult.FAIL;
        }

        if (!giver.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // Only the giver is put on cooldown; the receiver can still use their own bags.
        giver.m_36335_().m_41524_(this, ITEM_COOLDOWN_TICKS);
        // Swings the giver's arm so the hand-over shows.
        giver.m_21011_(hand, true);
        giver.m_284548_().m_6263_(
                null,
                giver.m_20185_(),
                giver.m_20186_(),
                giver.m_20189_(),
                SoundEvent.m_262824_(USE_SOUND_ID),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );
        receiver.m_5661_(buildReceiverMessage(giver), true);
        giver.m_5661_(buildGiverMessage(receiver), true);
        FrontVoiceCueEmitter.emitCue(giver, VoiceCue.THROW_AMMO);
        FrontVoiceCueEmitter.emitCue(receiver, VoiceCue.THANKS);
        // The bonus is tagged AMMO_SUPPLY with weight 1.0; the result is ignored, so the use
        // succeeds whatever the bridge does.
        KilliconBridge.tryAwardBonus(giver, "AMMO_SUPPLY", 1.0F);
        return InteractionResult.SUCCESS;
    }

    /**
     * The action-bar text names the giver in gold, then continues in aqua.
     */
    private static MutableComponent buildReceiverMessage(ServerPlayer giver) {
        return Component.m_237113_(giver.m_36316_().getName())
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(" 给了你一个弹药包，弹药已得到补给").m_130940_(ChatFormatting.AQUA));
    }

    /**
     * Three parts: green lead-in, the receiver's name in gold, then green text.
     */
    private static MutableComponent buildGiverMessage(ServerPlayer receiver) {
        return Component.m_237113_("你给了 ")
                .m_130940_(ChatFormatting.GREEN)
                .m_7220_(Component.m_237113_(receiver.m_36316_().getName()).m_130940_(ChatFormatting.GOLD))
                .m_7220_(Component.m_237113_(" 一个弹药包，弹药已得到补给").m_130940_(ChatFormatting.GREEN));
    }
}
