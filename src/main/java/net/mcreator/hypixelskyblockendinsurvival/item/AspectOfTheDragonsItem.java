/*
 * Defines a netherite-tier sword whose combat stats come from one private tool material, and whose
 * tooltip shows the default lines followed by three localized description lines.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import java.util.function.Consumer;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public class AspectOfTheDragonsItem extends Item {
	/**
	 * In argument order: blocks tagged as incorrect for netherite tools drop nothing when mined
	 * with it, 2043 durability, mining speed 10, no bonus attack damage, enchantability 25, and
	 * repair ingredients taken from the mod's own item tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2043, 10f, 0f, 25,
			TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:aspect_of_the_dragons_repair_items")));

	public AspectOfTheDragonsItem(Item.Properties properties) {
		// Both values are added to the player's base stats, so damage is 1 + 11 + 0 = 12 and
		// attack speed is 4 - 1.6 = 2.4 swings per second.
		super(properties.sword(TOOL_MATERIAL, 11, -1.6f));
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		super.appendHoverText(itemstack, context, tooltipDisplay, components, flag);
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.aspect_of_the_dragons.description_0"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.aspect_of_the_dragons.description_1"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.aspect_of_the_dragons.description_2"));
	}
}
