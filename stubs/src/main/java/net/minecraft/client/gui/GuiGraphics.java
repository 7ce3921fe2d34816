// Stand-in for the host: what is drawn on the screen; the text drawn is recorded.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;

public class GuiGraphics {
	public final List<DrawnText> drawnText = new ArrayList<>();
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

	public record DrawnText(String text, int x, int y, int color) {
	}
}
