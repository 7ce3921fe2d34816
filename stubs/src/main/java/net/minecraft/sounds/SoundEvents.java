// Stand-in for the host: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
	public static final SoundEvent AMETHYST_BLOCK_CHIME = register("block.amethyst_block.chime");
	public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
	public static final SoundEvent ENDERMITE_HURT = register("entity.endermite.hurt");
	public static final SoundEvent ENDER_DRAGON_AMBIENT = register("entity.ender_dragon.ambient");
	public static final SoundEvent ENDER_DRAGON_FLAP = register("entity.ender_dragon.flap");
	public static final SoundEvent ENDER_DRAGON_GROWL = register("entity.ender_dragon.growl");
	public static final SoundEvent ENDER_DRAGON_SHOOT = register("entity.ender_dragon.shoot");
	public static final SoundEvent END_PORTAL_FRAME_FILL = register("block.end_portal_frame.fill");
	public static final SoundEvent WITHER_SPAWN = register("entity.wither.spawn");
	public static final SoundEvent ARROW_SHOOT = register("entity.arrow.shoot");
	public static final SoundEvent GENERIC_EXPLODE = register("entity.generic.explode");

	private static SoundEvent register(String name) {
		Identifier id = Identifier.withDefaultNamespace(name);
		SoundEvent sound = SoundEvent.createVariableRangeEvent(id);
		BuiltInRegistries.SOUND_EVENT.register(id, sound);
		return sound;
	}
}
