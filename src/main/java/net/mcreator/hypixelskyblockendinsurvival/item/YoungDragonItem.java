package net.mcreator.hypixelskyblockendinsurvival.item;

import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.neoforge.registries.DeferredHolder;

/**
 * Abstract, and its constructor is private, so only the nested Helmet, Chestplate, Leggings and
 * Boots can extend it.
 */
public abstract class YoungDragonItem extends Item {
	/**
	 * Durability multiplier 33 times each slot's base (the chestplate's 16 gives 528). Defence
	 * 3, 8, 6 and 3 from helmet to boots; toughness 2, knockback resistance 0 and
	 * enchantability 10. The last key names the equipment asset used when the armor is worn.
	 */
	public static ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(33, Map.of(ArmorType.BOOTS, 3, ArmorType.LEGGINGS, 6, ArmorType.CHESTPLATE, 8, ArmorType.HELMET, 3, ArmorType.BODY, 8), 10,
			DeferredHolder.create(Registries.SOUND_EVENT, Identifier.parse("item.armor.equip_diamond")), 2, 0, TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:young_dragon_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("hypixel_skyblock_end_in_survival:young_dragon")));

	private YoungDragonItem(Item.Properties properties) {
		super(properties);
	}

	public static class Helmet extends YoungDragonItem {
		public Helmet(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.HELMET));
		}
	}

	public static class Chestplate extends YoungDragonItem {
		public Chestplate(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.CHESTPLATE));
		}
	}

	public static class Leggings extends YoungDragonItem {
		public Leggings(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.LEGGINGS));
		}
	}

	public static class Boots extends YoungDragonItem {
		public Boots(Item.Properties properties) {
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.BOOTS));
		}
	}
}
