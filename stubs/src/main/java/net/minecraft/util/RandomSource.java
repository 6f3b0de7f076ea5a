// Stand-in for the engine class net.minecraft.util.RandomSource: a plain replacement so the mod runs here, not the engine itself.
package net.minecraft.util;

import java.util.Random;

public class RandomSource {
    private final Random random;

    /** Stand-in only: a seeded source (levels create theirs with it). */
    public RandomSource(long seed) {
        this.random = new Random(seed);
    }

    /** A float in [0, 1). */
    public float m_188501_() {
        return random.nextFloat();
    }

    /** An int in [0, bound). */
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}
