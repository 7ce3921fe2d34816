// Stand-in for the host: a seedable source of random numbers.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	/** Seeds handed to new sources; set with seedAll so a run or a test can repeat its rolls. */
	long[] NEXT_SEED = { System.nanoTime() };

	static void seedAll(long seed) {
		NEXT_SEED[0] = seed;
	}

	static RandomSource create() {
		synchronized (NEXT_SEED) {
			NEXT_SEED[0] = NEXT_SEED[0] * 6364136223846793005L + 1442695040888963407L;
			return create(NEXT_SEED[0]);
		}
	}

	static RandomSource create(long seed) {
		return new Simple(seed);
	}

	void setSeed(long seed);

	int nextInt();

	int nextInt(int bound);

	long nextLong();

	boolean nextBoolean();

	float nextFloat();

	double nextDouble();

	double nextGaussian();

	default int nextIntBetweenInclusive(int min, int max) {
		return min + nextInt(max - min + 1);
	}

	class Simple implements RandomSource {
		private final Random random;

		Simple(long seed) {
			random = new Random(seed);
		}

		public void setSeed(long seed) {
			random.setSeed(seed);
		}

		public int nextInt() {
			return random.nextInt();
		}

		public int nextInt(int bound) {
			return random.nextInt(bound);
		}

		public long nextLong() {
			return random.nextLong();
		}

		public boolean nextBoolean() {
			return random.nextBoolean();
		}

		public float nextFloat() {
			return random.nextFloat();
		}

		public double nextDouble() {
			return random.nextDouble();
		}

		public double nextGaussian() {
			return random.nextGaussian();
		}
	}
}
