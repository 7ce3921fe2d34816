// Stand-in for the host: an enchantment, as read from its data file.
package net.minecraft.world.item.enchantment;

import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel) {
	/** The tooltip line of the enchantment at a level, e.g. "Sharpness V". */
	public static Component getFullname(net.minecraft.core.Holder<Enchantment> enchantment, int level) {
		var name = enchantment.value().description().copy().withStyle(net.minecraft.ChatFormatting.GRAY);
		if (level != 1 || enchantment.value().maxLevel() != 1)
			name.append(" ").append(Component.translatable("enchantment.level." + level));
		return name;
	}
}
