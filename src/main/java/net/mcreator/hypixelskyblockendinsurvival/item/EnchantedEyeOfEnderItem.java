/*
 * A plain item that only forwards its properties to the base item class.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class EnchantedEyeOfEnderItem extends Item {
	public EnchantedEyeOfEnderItem(Item.Properties properties) {
		super(properties);
	}
}
