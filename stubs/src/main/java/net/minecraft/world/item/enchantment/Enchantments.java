// Stand-in for the host: the keys of the vanilla enchantments the mod names.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Builds vanilla enchantment keys in the default namespace and, unlike the game, where maximum
 * levels come from enchantment data, records each key's maximum in MAX_LEVELS in declaration
 * order.
 */
public final class Enchantments {
	/** Each key with its maximum level. */
	public static final Map<ResourceKey<Enchantment>, Integer> MAX_LEVELS = new LinkedHashMap<>();
	public static final ResourceKey<Enchantment> PROTECTION = key("protection", 4);
	public static final ResourceKey<Enchantment> FIRE_PROTECTION = key("fire_protection", 4);
	public static final ResourceKey<Enchantment> FEATHER_FALLING = key("feather_falling", 4);
	public static final ResourceKey<Enchantment> BLAST_PROTECTION = key("blast_protection", 4);
	public static final ResourceKey<Enchantment> PROJECTILE_PROTECTION = key("projectile_protection", 4);
	public static final ResourceKey<Enchantment> RESPIRATION = key("respiration", 3);
	public static final ResourceKey<Enchantment> AQUA_AFFINITY = key("aqua_affinity", 1);
	public static final ResourceKey<Enchantment> THORNS = key("thorns", 3);
	public static final ResourceKey<Enchantment> DEPTH_STRIDER = key("depth_strider", 3);
	public static final ResourceKey<Enchantment> FROST_WALKER = key("frost_walker", 2);
	public static final ResourceKey<Enchantment> SOUL_SPEED = key("soul_speed", 3);
	public static final ResourceKey<Enchantment> SWIFT_SNEAK = key("swift_sneak", 3);
	public static final ResourceKey<Enchantment> SHARPNESS = key("sharpness", 5);
	public static final ResourceKey<Enchantment> LOOTING = key("looting", 3);
	public static final ResourceKey<Enchantment> FORTUNE = key("fortune", 3);
	public static final ResourceKey<Enchantment> UNBREAKING = key("unbreaking", 3);
	public static final ResourceKey<Enchantment> MENDING = key("mending", 1);
	public static final ResourceKey<Enchantment> POWER = key("power", 5);
	public static final ResourceKey<Enchantment> INFINITY = key("infinity", 1);

	private static ResourceKey<Enchantment> key(String name, int maxLevel) {
		ResourceKey<Enchantment> key = ResourceKey.create(Registries.ENCHANTMENT, Identifier.withDefaultNamespace(name));
		MAX_LEVELS.put(key, maxLevel);
		return key;
	}
}
