// Stand-in for Minecraft's LivingEntity: attributes, health, absorption, effects, the hurt and death path, hands and item use.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    /**
     * These are base values only: unlike Minecraft's AttributeMap, no modifiers can be added, so
     * getAttributeValue always returns the base value.
     */
    private final Map<Attribute, Double> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    private float absorption;
    private boolean dead;
    private ItemStack useItem = ItemStack.f_41583_;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    /** deathTime: ticks since death */
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        attributes.putAll((supplier != null ? supplier : createLivingAttributes().m_22265_()).getValues());
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.f_22276_)
                .add(Attributes.f_22278_)
                .add(Attributes.f_22279_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---- attributes and health ----

    public double getAttributeValue(Attribute attribute) {
        Double value = attributes.get(attribute);
        return value != null ? value : attribute.getDefaultValue();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    /** setHealth: kept between 0 and the max health */
    public void m_21153_(float value) {
        health = Math.max(0.0F, Math.min(m_21233_(), value));
    }

    public void heal(float amount) {
        if (health > 0.0F) {
            m_21153_(health + amount);
        }
    }

    /** getAbsorptionAmount */
    public float m_6103_() {
        return absorption;
    }

    public void setAbsorptionAmount(float amount) {
        absorption = Math.max(0.0F, amount);
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    // ---- effects ----

    /** addEffect: a new effect, or merged into the same effect already on: true when something changed. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance existing = activeEffects.get(instance.getEffect());
        if (existing == null) {
            activeEffects.put(instance.getEffect(), instance);
            return true;
        }
        return existing.update(instance);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return Collections.unmodifiableCollection(activeEffects.values());
    }

    public void removeAllEffects() {
        activeEffects.clear();
    }

    private void tickEffects() {
        for (MobEffectInstance instance : new ArrayList<>(activeEffects.values())) {
            if (!instance.tick(this)) {
                activeEffects.remove(instance.getEffect());
            }
        }
    }

    // ---- damage and death ----

    /**
     * hurt: on the server, posts LivingHurtEvent (cancelled = no damage; its amount may have been
     * changed), takes the amount from absorption first and then from health, and dies at 0.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Level level = m_9236_();
        if (m_6673_(source) || level == null || level.f_46443_ || isDeadOrDying()) {
            return false;
        }
        if (source.m_269533_(DamageTypes.IS_FIRE) && fireImmune()) {
            return false;
        }
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        float damage = event.getAmount();
        if (damage <= 0.0F) {
            return false;
        }
        // In this stub, armor, enchantments and Resistance never reduce the amount before
        // absorption, and no invulnerability time follows a hit, unlike Minecraft, which applies
        // all of these.
        float afterAbsorption = Math.max(damage - absorption, 0.0F);
        setAbsorptionAmount(absorption - (damage - afterAbsorption));
        if (afterAbsorption > 0.0F) {
            m_21153_(health - afterAbsorption);
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Posts LivingDeathEvent; unless cancelled the entity is dead. */
    public void die(DamageSource source) {
        if (dead || m_213877_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) {
            return;
        }
        // Only the flag is set here, unlike Minecraft's die, which also drops the entity's loot.
        dead = true;
    }

    @Override
    public void kill() {
        m_6469_(m_9236_().m_269111_().genericKill(), Float.MAX_VALUE);
    }

    /** causeFallDamage: one point a block past the third. */
    @Override
    public boolean m_142535_(float fallDistance, float damageMultiplier, DamageSource source) {
        // Jump Boost does not lower the fall damage here, unlike Minecraft.
        int damage = (int) Math.ceil((fallDistance - 3.0F) * damageMultiplier);
        if (damage <= 0) {
            return false;
        }
        m_6469_(source, damage);
        return true;
    }

    /** tickDeath */
    protected void m_6153_() {
    }

    /** Back to life with full health, no effects, no fire (a respawn). */
    protected void revive() {
        unsetRemoved();
        dead = false;
        f_20919_ = 0;
        removeAllEffects();
        setRemainingFireTicks(0);
        setAbsorptionAmount(0.0F);
        m_21153_(m_21233_());
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        useItem = ItemStack.f_41583_;
    }

    // ---- hands and item use ----

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        // Every hand is always empty in this stub, unlike Minecraft, which returns what is
        // equipped in that hand.
        return ItemStack.f_41583_;
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_21120_(InteractionHand.MAIN_HAND);
    }

    /** swing */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    /** Starts holding use of the item in that hand (nothing for an empty hand). */
    public void startUsingItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            usedHand = hand;
        }
    }

    public void stopUsingItem() {
        useItem = ItemStack.f_41583_;
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    /** getUseItem */
    public ItemStack m_21211_() {
        return useItem;
    }

    // ---- ticking ----

    /** tick: base tick, effects, item use, death, then movement (gravity unless noPhysics). */
    @Override
    public void m_8119_() {
        super.m_8119_();
        tickEffects();
        if (m_6117_()) {
            ItemStack held = m_21120_(usedHand);
            if (held.m_41619_() || held.m_41720_() != useItem.m_41720_()) {
                stopUsingItem();
            } else {
                useItem = held;
            }
        }
        if (isDeadOrDying()) {
            m_6153_();
        } else {
            applyMotion(0.08D, 0.98D);
        }
    }
}
