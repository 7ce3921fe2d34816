/*
 * A plain item that adds nothing beyond the properties it is given.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class RemnantOfTheEyeItem extends Item {
	public RemnantOfTheEyeItem(Item.Properties properties) {
		super(properties);
	}
}
