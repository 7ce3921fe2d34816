/*
 * A plain item; nothing of the Item class is overridden.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class WarpedStoneItem extends Item {
	public WarpedStoneItem(Item.Properties properties) {
		super(properties);
	}
}
