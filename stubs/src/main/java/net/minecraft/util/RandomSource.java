// Stand-in for Minecraft's RandomSource: a random number source; created ones are seeded from a fixed chain so sessions repeat.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private static final Random SEEDS = new Random(656L);

    private final Random random;

    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** create */
    public static synchronized RandomSource m_216327_() {
        return new RandomSource(SEEDS.nextLong());
    }

    public float nextFloat() {
        return random.nextFloat();
    }

    public double nextDouble() {
        return random.nextDouble();
    }
}
