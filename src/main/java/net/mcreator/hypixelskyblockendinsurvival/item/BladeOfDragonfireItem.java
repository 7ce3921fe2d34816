/*
 * Defines a netherite-tier sword with very high stats and a tooltip that adds three localized
 * description lines after the default ones.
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

public class BladeOfDragonfireItem extends Item {
	/**
	 * In argument order: netherite-tier drop rules, 20043 durability, mining speed 10, no bonus
	 * damage, enchantability 250, and repairs from this item's own tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 20043, 10f, 0f, 250,
			TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:blade_of_dragonfire_repair_items")));

	public BladeOfDragonfireItem(Item.Properties properties) {
		// A positive speed modifier raises speed above the base, giving 4 + 20 = 24 swings per
		// second; damage is 1 + 119 = 120.
		super(properties.sword(TOOL_MATERIAL, 119, 20f));
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		// The default tooltip lines come first, then the three translated lines in order.
		super.appendHoverText(itemstack, context, tooltipDisplay, components, flag);
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.blade_of_dragonfire.description_0"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.blade_of_dragonfire.description_1"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.blade_of_dragonfire.description_2"));
	}
}
