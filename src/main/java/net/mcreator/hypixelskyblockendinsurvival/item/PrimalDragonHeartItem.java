/*
 * A plain item whose traits all come from the properties passed in.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class PrimalDragonHeartItem extends Item {
	public PrimalDragonHeartItem(Item.Properties properties) {
		super(properties);
	}
}
