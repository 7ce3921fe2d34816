// Stand-in for the host: the vanilla particles the mod shows.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Only five particle kinds exist here and none has a codec, unlike the game's particle types.
 */
public final class ParticleTypes {
	public static final SimpleParticleType FLAME = register("flame", new SimpleParticleType());
	public static final SimpleParticleType PORTAL = register("portal", new SimpleParticleType());
	public static final SimpleParticleType SMOKE = register("smoke", new SimpleParticleType());
	public static final SimpleParticleType EXPLOSION = register("explosion", new SimpleParticleType());
	public static final ParticleType<DustParticleOptions> DUST = register("dust", new ParticleType<>());

	private static <T extends ParticleType<?>> T register(String name, T type) {
		BuiltInRegistries.PARTICLE_TYPE.register(Identifier.withDefaultNamespace(name), type);
		return type;
	}
}
