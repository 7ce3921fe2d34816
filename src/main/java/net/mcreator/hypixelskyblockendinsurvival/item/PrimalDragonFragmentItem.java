/*
 * An item with no behaviour of its own; all traits come from its properties.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class PrimalDragonFragmentItem extends Item {
	public PrimalDragonFragmentItem(Item.Properties properties) {
		super(properties);
	}
}
