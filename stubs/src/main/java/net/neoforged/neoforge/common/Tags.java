// Stand-in for the loader: the loader's common tags the mod checks.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageType;

public class Tags {
	public static class DamageTypes {
		/** Poison damage; no vanilla damage type is poison. */
		public static final TagKey<DamageType> IS_POISON = TagKey.create(Registries.DAMAGE_TYPE, Identifier.fromNamespaceAndPath("c", "is_poison"));
	}
}
