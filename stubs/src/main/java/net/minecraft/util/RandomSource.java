// Stand-in for Minecraft 1.20.1: only what the chrono mod calls.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
	static RandomSource m_216327_() { return m_216335_(new Random().nextLong()); }

	static RandomSource m_216335_(long seed) {
		Random r = new Random(seed);
		return new RandomSource() {
			public int m_188503_(int bound) { return r.nextInt(bound); }
			public boolean m_188499_() { return r.nextBoolean(); }
			public float m_188501_() { return r.nextFloat(); }
			public double m_188500_() { return r.nextDouble(); }
			public double m_188583_() { return r.nextGaussian(); }
		};
	}

	int m_188503_(int bound);
	boolean m_188499_();
	float m_188501_();
	double m_188500_();
	double m_188583_();
	default int m_216332_(int min, int max) { return m_188503_(max - min + 1) + min; }
}
