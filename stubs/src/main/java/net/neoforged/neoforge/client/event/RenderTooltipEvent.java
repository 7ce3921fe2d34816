// Stand-in for the loader: the client builds an item's tooltip; GatherComponents lets mods change its lines.
package net.neoforged.neoforge.client.event;

import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public abstract class RenderTooltipEvent extends Event {
	private final ItemStack itemStack;

	protected RenderTooltipEvent(ItemStack itemStack) {
		this.itemStack = itemStack;
	}

	public ItemStack getItemStack() {
		return itemStack;
	}

	public static class GatherComponents extends RenderTooltipEvent implements net.neoforged.bus.api.ICancellableEvent {
		private final List<Either<FormattedText, TooltipComponent>> tooltipElements;

		/**
		 * Takes only the stack and lines, while NeoForge's event also carries screen size and a
		 * settable maximum width.
		 */
		public GatherComponents(ItemStack itemStack, List<Either<FormattedText, TooltipComponent>> tooltipElements) {
			super(itemStack);
			this.tooltipElements = tooltipElements;
		}

		public List<Either<FormattedText, TooltipComponent>> getTooltipElements() {
			return tooltipElements;
		}
	}
}
