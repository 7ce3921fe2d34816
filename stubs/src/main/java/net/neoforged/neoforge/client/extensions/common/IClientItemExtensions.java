// Stand-in for the loader: client-side extras of an item, such as its armour texture.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
	IClientItemExtensions DEFAULT = new IClientItemExtensions() {
	};
	/** The extensions registered for each item. */
	Map<Item, IClientItemExtensions> REGISTERED = new HashMap<>();

	static IClientItemExtensions of(ItemStack stack) {
		return REGISTERED.getOrDefault(stack.getItem(), DEFAULT);
	}

	/** The texture of a worn layer; the default one unless the item says otherwise. */
	default Identifier getArmorTexture(ItemStack stack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier _default) {
		return _default;
	}
}
