package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ToolMaterial;

public class StonkItem extends Item {
	/**
	 * Durability 1561, mining speed 12, no damage bonus, enchantability 10. Blocks tagged incorrect
	 * for netherite tools drop nothing, and only items in the repair tag can repair it.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 1561, 12f, 0f, 10,
			TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:stonk_repair_items")));

	public StonkItem(Item.Properties properties) {
		// Damage 1 plus the player's base 1 gives 2 per hit; speed -2.8 on the base 4.0 gives
		// 1.2 swings per second.
		super(properties.pickaxe(TOOL_MATERIAL, 1, -2.8f));
	}
}
