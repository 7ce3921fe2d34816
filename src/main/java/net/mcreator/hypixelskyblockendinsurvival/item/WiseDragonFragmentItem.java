/*
 * A plain item whose behaviour is entirely the default Item class's.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class WiseDragonFragmentItem extends Item {
	public WiseDragonFragmentItem(Item.Properties properties) {
		super(properties);
	}
}
