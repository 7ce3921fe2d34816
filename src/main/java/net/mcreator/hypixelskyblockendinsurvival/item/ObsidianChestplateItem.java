/*
 * Holds the armor material for an obsidian chestplate, plus a nested Chestplate item that applies
 * it to the chest slot and adds two localized tooltip lines. The outer class is abstract and its
 * constructor is private, so only classes nested inside it can extend it; Chestplate is the only
 * concrete item it defines.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.neoforged.neoforge.registries.DeferredHolder;

public abstract class ObsidianChestplateItem extends Item {
	/**
	 * The durability value 15 is a multiplier on each armor type's base durability, so a
	 * chestplate gets 16 × 15 = 240. Defense per slot comes from the map, where BODY covers animal
	 * body armor. The remaining arguments are enchantability 9, toughness 3 and no knockback
	 * resistance. The equip sound is a holder resolved by id, and the asset key names the
	 * equipment model used to render the piece.
	 */
	public static ArmorMaterial ARMOR_MATERIAL = new ArmorMaterial(15, Map.of(ArmorType.BOOTS, 2, ArmorType.LEGGINGS, 4, ArmorType.CHESTPLATE, 6, ArmorType.HELMET, 2, ArmorType.BODY, 6), 9,
			DeferredHolder.create(Registries.SOUND_EVENT, Identifier.parse("item.armor.equip_diamond")), 3, 0, TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:obsidian_chestplate_repair_items")),
			ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.parse("hypixel_skyblock_end_in_survival:obsidian_chestplate")));

	private ObsidianChestplateItem(Item.Properties properties) {
		super(properties);
	}

	public static class Chestplate extends ObsidianChestplateItem {
		public Chestplate(Item.Properties properties) {
			// Binds the shared material to the chest slot, taking defense 6 from the map and
			// durability from the multiplier.
			super(properties.humanoidArmor(ARMOR_MATERIAL, ArmorType.CHESTPLATE));
		}

		@Override
		public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
			// The default lines stay first, and the two translated lines follow in key order.
			super.appendHoverText(itemstack, context, tooltipDisplay, components, flag);
			components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.obsidian_chestplate_chestplate.description_0"));
			components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.obsidian_chestplate_chestplate.description_1"));
		}
	}
}
