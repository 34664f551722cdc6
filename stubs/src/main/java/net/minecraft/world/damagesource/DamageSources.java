// Stand-in for Minecraft's DamageSources: a level's factory of common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final DamageSource generic = new DamageSource(DamageTypes.GENERIC);
    private final DamageSource genericKill = new DamageSource(DamageTypes.GENERIC_KILL);
    private final DamageSource onFire = new DamageSource(DamageTypes.ON_FIRE);
    private final DamageSource fall = new DamageSource(DamageTypes.FALL);

    /** generic */
    public DamageSource m_269264_() {
        return generic;
    }

    public DamageSource genericKill() {
        return genericKill;
    }

    public DamageSource onFire() {
        return onFire;
    }

    public DamageSource fall() {
        return fall;
    }

    /** explosion: from a direct entity (e.g. TNT, a grenade), caused by its owner if any. */
    public DamageSource m_269093_(Entity direct, Entity causing) {
        return new DamageSource(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
    }

    /** A projectile (direct, e.g. a bullet) shot by its owner (causing). */
    public DamageSource m_269390_(Entity projectile, Entity owner) {
        return new DamageSource(DamageTypes.MOB_PROJECTILE, projectile, owner);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageTypes.PLAYER_ATTACK, player);
    }
}
