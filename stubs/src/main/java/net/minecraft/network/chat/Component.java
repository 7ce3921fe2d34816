// Stand-in for the host: a piece of chat text with a style and siblings.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.List;

import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component extends FormattedText {
	ComponentContents getContents();

	Style getStyle();

	List<Component> getSiblings();

	/** The text of this component and its siblings, translations resolved. */
	@Override
	default String getString() {
		StringBuilder text = new StringBuilder(getContents().text());
		for (Component sibling : getSiblings())
			text.append(sibling.getString());
		return text.toString();
	}

	default MutableComponent copy() {
		MutableComponent copy = new MutableComponent(getContents()).setStyle(getStyle());
		getSiblings().forEach(sibling -> copy.append(sibling.copy()));
		return copy;
	}

	static MutableComponent literal(String text) {
		return new MutableComponent(new PlainTextContents(text));
	}

	static MutableComponent empty() {
		return literal("");
	}

	static MutableComponent translatable(String key, Object... args) {
		return new MutableComponent(new TranslatableContents(key, Arrays.asList(args)));
	}
}
