/*
 * A plain item whose traits all come from the properties passed in.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class CrystalFragmentItem extends Item {
	public CrystalFragmentItem(Item.Properties properties) {
		super(properties);
	}
}
