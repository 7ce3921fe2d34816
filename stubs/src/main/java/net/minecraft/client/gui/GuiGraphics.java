// Stand-in for the host: what is drawn on the screen; the text and item tooltips drawn are recorded.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.datafixers.util.Either;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;
import net.neoforged.neoforge.common.NeoForge;

public class GuiGraphics {
	public final List<DrawnText> drawnText = new ArrayList<>();
	public final List<List<Either<FormattedText, TooltipComponent>>> drawnTooltips = new ArrayList<>();
	private final int width;
	private final int height;

	public GuiGraphics(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int guiWidth() {
		return width;
	}

	public int guiHeight() {
		return height;
	}

	/** Text centred on x, with its top at y. */
	public void centeredText(Font font, Component text, int x, int y, int color) {
		drawnText.add(new DrawnText(text.getString(), x - font.width(text) / 2, y, color));
	}

	/** An item's tooltip at the mouse: its lines, as RenderTooltipEvent.GatherComponents leaves them; drawn unless the event is cancelled. */
	public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
		List<Either<FormattedText, TooltipComponent>> elements = new ArrayList<>();
		for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, Minecraft.getInstance().player, TooltipFlag.NORMAL))
			elements.add(Either.left(line));
		if (!NeoForge.EVENT_BUS.post(new RenderTooltipEvent.GatherComponents(stack, elements)).isCanceled())
			drawnTooltips.add(elements);
	}

	public record DrawnText(String text, int x, int y, int color) {
	}
}
