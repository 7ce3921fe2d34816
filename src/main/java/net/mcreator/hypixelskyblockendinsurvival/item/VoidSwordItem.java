package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class VoidSwordItem extends Item {
	/**
	 * Durability 1800, mining speed 8, no damage bonus, enchantability 15. Blocks tagged incorrect
	 * for netherite tools drop nothing, and only items in the repair tag can repair it.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 1800, 8f, 0f, 15,
			TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:void_sword_repair_items")));

	public VoidSwordItem(Item.Properties properties) {
		// Damage 7 plus the player's base 1 gives 8 per hit; speed -2.4 on the base 4.0 gives
		// 1.6 swings per second.
		super(properties.sword(TOOL_MATERIAL, 7, -2.4f));
	}
}
