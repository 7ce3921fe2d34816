/*
 * Defines a sword item with no tooltip override, using a tool material of 999 durability, mining
 * speed 999 and enchantability 999, repaired from its own item tag.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class DantesWillItem extends Item {
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 999, 999f, 0f, 999,
			TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:dantes_will_repair_items")));

	public DantesWillItem(Item.Properties properties) {
		// Both values add to the player's base stats: damage 1 + 998 = 999 and attack speed 4 + 96
		// = 100 per second.
		super(properties.sword(TOOL_MATERIAL, 998, 96f));
	}
}
