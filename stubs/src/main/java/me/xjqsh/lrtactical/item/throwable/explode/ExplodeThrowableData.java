// Stand-in for LR Tactical's ExplodeThrowableData: explodes when its fuse burns out, or on remote detonation (C4).
package me.xjqsh.lrtactical.item.throwable.explode;

import me.xjqsh.lrtactical.item.throwable.ThrowableData;

public class ExplodeThrowableData extends ThrowableData {
    private final ExplodeData explode;

    public ExplodeThrowableData(int fuse, ExplodeData explode) {
        super(fuse);
        this.explode = explode;
    }

    public ExplodeData getExplode() {
        return explode;
    }

    public static final class ExplodeData {
        private final float radius;
        private final float damage;
        private final boolean remoteDetonation;

        public ExplodeData(float radius, float damage, boolean remoteDetonation) {
            this.radius = radius;
            this.damage = damage;
            this.remoteDetonation = remoteDetonation;
        }

        public float getRadius() {
            return radius;
        }

        public float getDamage() {
            return damage;
        }

        public boolean isRemoteDetonation() {
            return remoteDetonation;
        }
    }
}
