// Stand-in for LR Tactical's ThrowableData: a plain throwable (smoke), which lies where it lands until its time is up.
package me.xjqsh.lrtactical.item.throwable;

public class ThrowableData {
    private final int lifetime;

    public ThrowableData(int lifetime) {
        this.lifetime = lifetime;
    }

    /** Ticks the thrown entity lasts; 0 means until something removes it. */
    public int getLifetime() {
        return lifetime;
    }
}
