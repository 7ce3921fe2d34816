// Stand-in for the host: the colour and flags of a piece of text.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

/**
 * Only the colour and five flags are kept; the game's style also holds click and hover events,
 * insertion text and a font, which applyTo here cannot pass on.
 */
public record Style(TextColor color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough, Boolean obfuscated) {
	public static final Style EMPTY = new Style(null, null, null, null, null, null);

	public TextColor getColor() {
		return color;
	}

	public boolean isBold() {
		return Boolean.TRUE.equals(bold);
	}

	public boolean isItalic() {
		return Boolean.TRUE.equals(italic);
	}

	public Style withColor(TextColor color) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withColor(ChatFormatting formatting) {
		return withColor(TextColor.fromLegacyFormat(formatting));
	}

	public Style withColor(int rgb) {
		return withColor(TextColor.fromRgb(rgb));
	}

	public Style withBold(Boolean bold) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style withItalic(Boolean italic) {
		return new Style(color, bold, italic, underlined, strikethrough, obfuscated);
	}

	public Style applyFormat(ChatFormatting formatting) {
		return switch (formatting) {
		case BOLD -> withBold(true);
		case ITALIC -> withItalic(true);
		case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated);
		case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated);
		case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true);
		case RESET -> EMPTY;
		default -> withColor(formatting);
		};
	}

	public Style applyTo(Style parent) {
		return new Style(color != null ? color : parent.color, bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
				underlined != null ? underlined : parent.underlined, strikethrough != null ? strikethrough : parent.strikethrough,
				obfuscated != null ? obfuscated : parent.obfuscated);
	}
}
