// Stand-in for the host: the codec of chat components: text or translation key, colour, bold, and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Only the text or translation key, the colour, bold and the siblings survive; translation
 * arguments and the other style flags are lost, unlike the game's codec, which also writes colour
 * as a name or #RRGGBB text rather than an int.
 */
public final class ComponentSerialization {
	public static final Codec<Component> CODEC = Codec.of(ComponentSerialization::encode, ComponentSerialization::decode);

	private static <T> T encode(DynamicOps<T> ops, Component component) {
		Map<String, T> map = new LinkedHashMap<>();
		if (component.getContents() instanceof TranslatableContents translatable)
			map.put("translate", ops.createString(translatable.getKey()));
		else
			map.put("text", ops.createString(component.getContents().text()));
		Style style = component.getStyle();
		if (style.getColor() != null)
			map.put("color", ops.createInt(style.getColor().value()));
		if (style.bold() != null)
			map.put("bold", ops.createBoolean(style.bold()));
		if (!component.getSiblings().isEmpty()) {
			List<T> extra = new ArrayList<>();
			component.getSiblings().forEach(sibling -> extra.add(encode(ops, sibling)));
			map.put("extra", ops.createList(extra));
		}
		return ops.createMap(map);
	}

	private static <T> DataResult<Component> decode(DynamicOps<T> ops, T input) {
		return ops.getMap(input).map(map -> {
			MutableComponent component = map.containsKey("translate") ? Component.translatable(ops.getStringValue(map.get("translate")).getOrThrow())
					: Component.literal(ops.getStringValue(map.get("text")).getOrThrow());
			Style style = Style.EMPTY;
			if (map.containsKey("color"))
				style = style.withColor(ops.getNumberValue(map.get("color")).getOrThrow().intValue());
			if (map.containsKey("bold"))
				style = style.withBold(ops.getNumberValue(map.get("bold")).map(n -> n.intValue() != 0).result().orElse(true));
			component.setStyle(style);
			if (map.containsKey("extra"))
				for (T sibling : ops.getList(map.get("extra")).getOrThrow())
					component.append(decode(ops, sibling).getOrThrow());
			return component;
		});
	}
}
