// Stand-in for the host: the vanilla effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
	/**
	 * Only these two of the game's effects exist here.
	 */
	public static final Holder<MobEffect> SPEED = register("speed");
	public static final Holder<MobEffect> LEVITATION = register("levitation");

	private static Holder<MobEffect> register(String name) {
		return BuiltInRegistries.MOB_EFFECT.register(Identifier.withDefaultNamespace(name), new MobEffect("effect.minecraft." + name));
	}
}
