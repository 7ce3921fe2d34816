/*
 * A plain item; nothing from the default Item class is overridden.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class SuperiorDragonFragmentItem extends Item {
	public SuperiorDragonFragmentItem(Item.Properties properties) {
		super(properties);
	}
}
