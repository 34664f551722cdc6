// Stand-in for LR Tactical's EffectCloudThrowableData: on landing gives an effect to entities around (a molotov).
package me.xjqsh.lrtactical.item.throwable.area;

import java.util.function.Supplier;

import me.xjqsh.lrtactical.item.throwable.ThrowableData;

import net.minecraft.world.effect.MobEffect;

public class EffectCloudThrowableData extends ThrowableData {
    private final Supplier<MobEffect> effect;
    private final int duration;
    private final double radius;

    public EffectCloudThrowableData(int lifetime, Supplier<MobEffect> effect, int duration, double radius) {
        super(lifetime);
        this.effect = effect;
        this.duration = duration;
        this.radius = radius;
    }

    public MobEffect getEffect() {
        return effect.get();
    }

    public int getDuration() {
        return duration;
    }

    public double getRadius() {
        return radius;
    }
}
