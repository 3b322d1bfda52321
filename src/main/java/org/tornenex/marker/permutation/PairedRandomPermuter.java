/*
 * Produces random class labelings for paired samples. For each pair i, a coin flip from the seeded
 * Mersenne Twister gives label 1 to either classZeroIndices[i] or classOneIndices[i], and the
 * other gets 0.
 */
package org.tornenex.marker.permutation;

import cern.jet.random.engine.MersenneTwister;

public class PairedRandomPermuter implements Permuter {

	private MersenneTwister random;

	private int[] classZeroIndices;
	private int[] classOneIndices;

	public PairedRandomPermuter(int[] classZeroIndices, int[] classOneIndices, int seed) {
		this.classZeroIndices = classZeroIndices;
		this.classOneIndices = classOneIndices;

		random = new MersenneTwister(seed);

		// Pairs are matched by position, so both arrays must be the same length.
		if (classZeroIndices.length != classOneIndices.length) {
			throw new IllegalArgumentException();
		}
	}

	public int[] next() {
		// There are 2n slots for n pairs, so the indices must lie in 0..2n-1.
		int[] newAssignments = new int[classZeroIndices.length * 2];

		//randomize
		for (int i = 0, length = classZeroIndices.length; i < length; i++) {
			if (random.nextDouble() < 0.5) {
				newAssignments[classZeroIndices[i]] = 1;
				newAssignments[classOneIndices[i]] = 0;
			} else {
				newAssignments[classZeroIndices[i]] = 0;
				newAssignments[classOneIndices[i]] = 1;
			}
		}

		return newAssignments;
	}
}
