// Stand-in for the host: text found by translation key, with arguments.
package net.minecraft.network.chat.contents;

import java.util.List;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String key, List<Object> args) implements ComponentContents {
	public String getKey() {
		return key;
	}

	public Object[] getArgs() {
		return args.toArray();
	}

	@Override
	public String text() {
		String format = Language.getInstance().getOrDefault(key);
		if (args.isEmpty())
			return format;
		Object[] shown = args.stream().map(arg -> arg instanceof Component component ? component.getString() : arg).toArray();
		try {
			// String.format accepts %d and the like here; the game's parser takes only %s, %n$s
			// and %%.
			return String.format(format, shown);
		} catch (RuntimeException exception) {
			return format;
		}
	}
}
