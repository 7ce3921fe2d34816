// Stand-in for the host: the registries read from data (damage types, enchantments), shared by the levels.
package net.minecraft.core;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.fml.loading.ModLoader;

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
		for (Path file : ModLoader.modResources("data"))
			registerEnchantmentFile(file);
	}

	/** A data/<namespace>/enchantment/<name>.json file: its description (plain text or a translation) and max_level. */
	private void registerEnchantmentFile(Path file) {
		if (!file.getParent().getFileName().toString().equals("enchantment") || !file.toString().endsWith(".json"))
			return;
		String name = file.getFileName().toString();
		Identifier id = Identifier.fromNamespaceAndPath(file.getParent().getParent().getFileName().toString(), name.substring(0, name.length() - ".json".length()));
		try (Reader reader = Files.newBufferedReader(file)) {
			JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
			JsonElement description = json.get("description");
			Component text = description.isJsonPrimitive() ? Component.literal(description.getAsString())
					: Component.translatable(description.getAsJsonObject().get("translate").getAsString());
			// Only description and max_level are read, where the game's enchantment also takes
			// costs, weight, slots and effects from the file.
			enchantments.register(id, new Enchantment(text, json.get("max_level").getAsInt()));
		} catch (IOException exception) {
			throw new IllegalStateException("Cannot read the enchantment " + id, exception);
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
		// Only these two registries exist here.
		throw new IllegalStateException("Missing registry: " + key.location());
	}
}
