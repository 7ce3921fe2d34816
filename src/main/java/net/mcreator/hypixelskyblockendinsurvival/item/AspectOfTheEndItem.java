/*
 * Defines a netherite-tier sword built from a private tool material, with a tooltip that adds four
 * localized description lines below the default text.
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

public class AspectOfTheEndItem extends Item {
	/**
	 * In argument order: netherite-tier drop rules, 1651 durability, mining speed 8, no bonus
	 * damage, enchantability 12, and repairs from this sword's own item tag.
	 */
	private static final ToolMaterial TOOL_MATERIAL = new ToolMaterial(BlockTags.INCORRECT_FOR_NETHERITE_TOOL, 1651, 8f, 0f, 12,
			TagKey.create(Registries.ITEM, Identifier.parse("hypixel_skyblock_end_in_survival:aspect_of_the_end_repair_items")));

	public AspectOfTheEndItem(Item.Properties properties) {
		// Damage becomes 1 + 6 = 7 and attack speed 4 - 2.4 = 1.6 per second, because both
		// modifiers add to the player's base stats.
		super(properties.sword(TOOL_MATERIAL, 6, -2.4f));
	}

	@Override
	public void appendHoverText(ItemStack itemstack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
		super.appendHoverText(itemstack, context, tooltipDisplay, components, flag);
		// Each key is resolved through the language files when the tooltip is shown; a key with no
		// entry appears as the raw key.
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.aspect_of_the_end.description_0"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.aspect_of_the_end.description_1"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.aspect_of_the_end.description_2"));
		components.accept(Component.translatable("item.hypixel_skyblock_end_in_survival.aspect_of_the_end.description_3"));
	}
}
