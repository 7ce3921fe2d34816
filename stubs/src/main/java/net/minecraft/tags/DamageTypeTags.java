// Stand-in for the host: the damage type tags the game and the mod check, with their vanilla members.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;

public final class DamageTypeTags {
	/**
	 * Only the listed members are bound; the game's tags hold more types, such as campfire in
	 * is_fire.
	 */
	public static final TagKey<DamageType> IS_FIRE = create("is_fire", DamageTypes.IN_FIRE, DamageTypes.ON_FIRE, DamageTypes.LAVA, DamageTypes.HOT_FLOOR,
			DamageTypes.FIREBALL);
	public static final TagKey<DamageType> IS_PROJECTILE = create("is_projectile", DamageTypes.ARROW, DamageTypes.FIREBALL, DamageTypes.WITHER_SKULL);
	public static final TagKey<DamageType> IS_EXPLOSION = create("is_explosion", DamageTypes.EXPLOSION, DamageTypes.PLAYER_EXPLOSION, DamageTypes.FIREBALL);
	public static final TagKey<DamageType> BYPASSES_ARMOR = create("bypasses_armor", DamageTypes.ON_FIRE, DamageTypes.IN_WALL, DamageTypes.DROWN,
			DamageTypes.FELL_OUT_OF_WORLD, DamageTypes.MAGIC, DamageTypes.WITHER, DamageTypes.INDIRECT_MAGIC, DamageTypes.FALL, DamageTypes.DRAGON_BREATH);

	@SafeVarargs
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static TagKey<DamageType> create(String name, ResourceKey<DamageType>... members) {
		TagKey tag = TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
		tag.bind((Object[]) members);
		return tag;
	}
}
