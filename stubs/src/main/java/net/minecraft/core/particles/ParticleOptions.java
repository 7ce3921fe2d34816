// Stand-in for the host: a particle to show, with its settings.
package net.minecraft.core.particles;

public interface ParticleOptions {
	ParticleType<?> getType();
}
