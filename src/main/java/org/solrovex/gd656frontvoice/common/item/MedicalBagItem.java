/*
 * Stackable heal item that applies a short status effect, either to the user on a right-click or
 * to another player when used on them. Self-use on the server, once off cooldown, always spends
 * the item unless the user is creative. It then applies the effect, plays the throw sound, starts
 * a 100-tick cooldown and shows a message. Use on another player is refused while the receiver is
 * at full health. On success it also swings the giver's arm, plays voice cues for both players,
 * shows action-bar text to each and asks KilliconBridge for a healing bonus.
 */
package org.solrovex.gd656frontvoice.common.item;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.solrovex.gd656frontvoice.common.audio.VoiceCue;
import org.solrovex.gd656frontvoice.server.audio.FrontVoiceCueEmitter;
import org.solrovex.gd656frontvoice.server.compat.KilliconBridge;

public class MedicalBagItem extends FrontVoiceGeoItem {
    /**
     * Keyed on the item, so both ways of using it share these 100 ticks.
     */
    private static final int ITEM_COOLDOWN_TICKS = 100;
    /**
     * 60 ticks is three seconds.
     */
    private static final int EFFECT_DURATION_TICKS = 60;
    /**
     * Amplifiers count from zero, so 4 shows as level 5.
     */
    private static final int EFFECT_AMPLIFIER = 4;
    /**
     * This reuses the ammo bag throw sound id.
     */
    private static final ResourceLocation AMMO_BAG_THROW_SOUND_ID = ResourceLocation.fromNamespaceAndPath(
            "gd656frontvoice",
            "sfx.ammo_bag_throw"
    );

    public MedicalBagItem(Item.Properties properties, ResourceLocation geoModel, ResourceLocation texture, ResourceLocation animation) {
        super(properties, geoModel, texture, animation);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (player.m_36335_().m_41519_(this)) {
            return InteractionResultHolder.m_19100_(stack);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            // Self-use has no health check, so a user at full health still spends the item.
            if (!serverPlayer.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
            applyHealEffect(serverPlayer);
            serverPlayer.m_284548_().m_6263_(
                    null,
                    serverPlayer.m_20185_(),
                    serverPlayer.m_20186_(),
                    serverPlayer.m_20189_(),
                    SoundEvent.m_262824_(AMMO_BAG_THROW_SOUND_ID),
                    SoundSource.PLAYERS,
                    1.0F,
                    1.0F
            );
            serverPlayer.m_36335_().m_41524_(this, ITEM_COOLDOWN_TICKS);
            serverPlayer.m_5661_(Component.m_237113_("你使用了一个医疗包").m_130940_(ChatFormatting.GREEN), true);
        }

        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player user, LivingEntity target, InteractionHand hand) {
        if (!(user instanceof ServerPlayer giver) || !(target instanceof ServerPlayer receiver)) {
            // The client claims a click on a player, so no self-use follows a refusal; the server
            // decides.
            return user.m_9236_().f_46443_ && target instanceof Player ? InteractionResult.SUCCESS : InteractionResult.PASS;
        }
        // Only the giver's cooldown matters; the receiver's is not checked.
        if (giver.m_36335_().m_41519_(this)) {
            return InteractionResult.FAIL;
        }
        // The 0.001 margin treats float rounding as full health. For example, 19.9995 of a max of
        // 20 is refused, while 19.99 is healed.
        if (receiver.m_21223_() >= receiver.m_21233_() - 0.001F) {
            return InteractionResult.FAIL;
        }

        if (!giver.m_150110_().f_35937_) {
            stack.m_41774_(1);
        }
        // The effect goes to the receiver, while the item, the cooldown and the sound position
        // belong to the giver.
        applyHealEffect(receiver);
        giver.m_284548_().m_6263_(
                null,
                giver.m_20185_(),
                giver.m_20186_(),
                giver.m_20189_(),
                SoundEvent.m_262824_(AMMO_BAG_THROW_SOUND_ID),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
        );
        giver.m_36335_().m_41524_(this, ITEM_COOLDOWN_TICKS);
        giver.m_21011_(hand, true);

        receiver.m_5661_(
                Component.m_237113_(giver.m_36316_().getName()).m_130940_(ChatFormatting.GOLD)
                        .m_7220_(Component.m_237113_(" 给了你一个医疗包").m_130940_(ChatFormatting.AQUA)),
                true
        );
        giver.m_5661_(
                Component.m_237113_("你给了 ").m_130940_(ChatFormatting.GREEN)
                        .m_7220_(Component.m_237113_(receiver.m_36316_().getName()).m_130940_(ChatFormatting.GOLD))
                        .m_7220_(Component.m_237113_(" 一个医疗包").m_130940_(ChatFormatting.GREEN)),
                true
        );
        FrontVoiceCueEmitter.emitCue(giver, VoiceCue.THROW_MEDKIT);
        FrontVoiceCueEmitter.emitCue(receiver, VoiceCue.THANKS);
        // The bonus is tagged HEALING with weight 1.0; its result does not change the outcome.
        KilliconBridge.tryAwardBonus(giver, "HEALING", 1.0F);
        return InteractionResult.SUCCESS;
    }

    private static void applyHealEffect(ServerPlayer player) {
        // In order, the flags are not ambient, particles shown and icon shown; re-applying during
        // the cooldown isn't possible from this item.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, EFFECT_DURATION_TICKS, EFFECT_AMPLIFIER, false, true, true));
    }
}
