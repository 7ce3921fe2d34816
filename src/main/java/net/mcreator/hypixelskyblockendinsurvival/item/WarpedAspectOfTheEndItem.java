/*
 * Defines a netherite-tier sword from a private tool material, with a tooltip that appends four
 * localized description lines after the default ones.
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

public class WarpedAspectOfTheEndItem extends Item {
	/**
	 * In argument order: netherite-tier drop rules, 2222 durability, mining speed 17, no bonus
	 * damage, enchantability 22, and repairs from this sword's own item tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 2222, 17f, 0f, 22,
			TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:warped_aspect_of_the_end_repair_items")));

	public WarpedAspectOfTheEndItem(Item.Properties properties) {
		// Damage becomes 1 + 10 = 11 and attack speed 4 - 1.8 = 2.2 per second, since both
		// modifiers add to the player's base stats.
		super(properties.sword(TOOL_MATERIAL, 10, -1.8f));
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		// Each key is resolved through the language files at display time and shown after the
		// vanilla tooltip lines.
		super.appendHoverText(itemstack, context, tooltipDisplay, components, flag);
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.warped_aspect_of_the_end.description_0"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.warped_aspect_of_the_end.description_1"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.warped_aspect_of_the_end.description_2"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.warped_aspect_of_the_end.description_3"));
	}
}
