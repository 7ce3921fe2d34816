// Stand-in for the host: a coloured dust particle.
package net.minecraft.core.particles;

public record DustParticleOptions(int color, float scale) implements ParticleOptions {
	@Override
	public ParticleType<?> getType() {
		return ParticleTypes.DUST;
	}
}
