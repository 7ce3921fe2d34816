/*
 * A plain item; nothing from the default Item class is overridden.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class TravelScrollTheEndItem extends Item {
	public TravelScrollTheEndItem(Item.Properties properties) {
		super(properties);
	}
}
