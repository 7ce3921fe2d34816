package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class SleepingEyeItem extends Item {
	public SleepingEyeItem(Item.Properties properties) {
		super(properties);
	}
}
