// Stand-in for the host: the client's font, measuring text in pixels.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;

public class Font {
	public final int lineHeight = 9;

	/** Six pixels per character, as a plain fixed-width font. */
	public int width(FormattedText text) {
		return text.getString().length() * 6;
	}

	public int width(String text) {
		return text.length() * 6;
	}
}
