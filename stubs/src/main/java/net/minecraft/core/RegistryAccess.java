// Stand-in for the host: the registries read from data (damage types, enchantments), shared by the levels.
package net.minecraft.core;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;

public class RegistryAccess {
	private static RegistryAccess instance;
	private final Registry<DamageType> damageTypes = new Registry<>(Registries.DAMAGE_TYPE);
	private final Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);

	private RegistryAccess() {
		for (ResourceKey<DamageType> key : DamageTypes.ALL)
			damageTypes.register(key.location(), new DamageType(key.location().getPath(), 0.1F));
		for (Map.Entry<ResourceKey<Enchantment>, Integer> entry : Enchantments.MAX_LEVELS.entrySet()) {
			String descriptionId = "enchantment.minecraft." + entry.getKey().location().getPath();
			Language.getInstance().put(descriptionId, Language.titleCase(entry.getKey().location().getPath()));
			enchantments.register(entry.getKey().location(), new Enchantment(Component.translatable(descriptionId), entry.getValue()));
		}
	}

	public static synchronized RegistryAccess get() {
		if (instance == null)
			instance = new RegistryAccess();
		return instance;
	}

	@SuppressWarnings("unchecked")
	public <T> Registry<T> lookupOrThrow(ResourceKey<? extends Registry<? extends T>> key) {
		if (key.location().equals(Registries.DAMAGE_TYPE.location()))
			return (Registry<T>) damageTypes;
		if (key.location().equals(Registries.ENCHANTMENT.location()))
			return (Registry<T>) enchantments;
		throw new IllegalStateException("Missing registry: " + key.location());
	}
}
