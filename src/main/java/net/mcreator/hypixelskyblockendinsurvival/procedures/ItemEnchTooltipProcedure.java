/*
 * Recolours enchantment lines in item tooltips on the client. While tooltip components are
 * gathered, each text element is checked for a translation key starting with enchantment., in the
 * component itself or in any nested sibling. A matching element is replaced in place with a
 * blue-styled copy.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import com.mojang.datafixers.util.Either;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "hypixel_skyblock_end_in_survival")
public class ItemEnchTooltipProcedure {
	private static final int ENCHANTMENT_BLUE = 0x5555FF;

	@SubscribeEvent
	public static void onTooltipGather(RenderTooltipEvent.GatherComponents event) {
		if (event.getItemStack().isEmpty())
			return;

		List<Either<FormattedText, TooltipComponent>> tooltip = event.getTooltipElements();
		for (int i = 0; i < tooltip.size(); i++) {
			Either<FormattedText, TooltipComponent> element = tooltip.get(i);
			if (element.left().isEmpty() || !(element.left().get() instanceof Component component) || !isEnchantmentLine(component))
				continue;

			// setStyle replaces the whole top-level style, so any earlier colour or formatting on
			// that line is dropped; the list is edited in place, so its size and order stay the
			// same.
			tooltip.set(i, Either.left(component.copy().setStyle(Style.EMPTY.withColor(TextColor.fromRgb(ENCHANTMENT_BLUE)))));
		}
	}

	private static boolean isEnchantmentLine(Component component) {
		// Searches the component tree depth first, so a line built as a literal wrapper around a
		// translated enchantment name still matches.
		if (component.getContents() instanceof TranslatableContents contents && contents.getKey().startsWith("enchantment."))
			return true;
		for (Component sibling : component.getSiblings()) {
			if (isEnchantmentLine(sibling))
				return true;
		}
		return false;
	}
}
