/*
 * An item with no behaviour of its own; all traits come from its properties.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class ProtectorDragonFragmentItem extends Item {
	public ProtectorDragonFragmentItem(Item.Properties properties) {
		super(properties);
	}
}
