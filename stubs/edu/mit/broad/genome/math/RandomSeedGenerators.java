// Stand-in for the random seed policies of a genomics library that no registry serves.
package edu.mit.broad.genome.math;

import java.util.Random;

/**
 * Hands out the random number generators of a permutation test.
 */
public abstract class RandomSeedGenerators {

    public abstract Random createRandom();

    /**
     * Every generator starts from the same given seed, so runs repeat.
     */
    public static class Custom extends RandomSeedGenerators {

        private final long seed;

        public Custom(long seed) {
            this.seed = seed;
        }

        public Random createRandom() {
            return new Random(seed);
        }
    }
}
