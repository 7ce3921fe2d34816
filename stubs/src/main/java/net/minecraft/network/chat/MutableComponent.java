// Stand-in for the host: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
	private final ComponentContents contents;
	private final List<Component> siblings = new ArrayList<>();
	private Style style = Style.EMPTY;

	public MutableComponent(ComponentContents contents) {
		this.contents = contents;
	}

	@Override
	public ComponentContents getContents() {
		return contents;
	}

	@Override
	public Style getStyle() {
		return style;
	}

	@Override
	public List<Component> getSiblings() {
		return siblings;
	}

	public MutableComponent setStyle(Style style) {
		this.style = style;
		return this;
	}

	public MutableComponent append(Component sibling) {
		siblings.add(sibling);
		return this;
	}

	public MutableComponent append(String text) {
		return append(Component.literal(text));
	}

	public MutableComponent withStyle(Style style) {
		this.style = style.applyTo(this.style);
		return this;
	}

	public MutableComponent withStyle(ChatFormatting... formats) {
		for (ChatFormatting format : formats)
			style = style.applyFormat(format);
		return this;
	}

	public MutableComponent withStyle(java.util.function.UnaryOperator<Style> change) {
		style = change.apply(style);
		return this;
	}

	public MutableComponent withColor(int rgb) {
		style = style.withColor(rgb);
		return this;
	}

	@Override
	public String toString() {
		// Gives the resolved text, whereas the game's component toString describes its contents,
		// style and siblings.
		return getString();
	}
}
