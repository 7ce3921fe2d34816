package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class AwakenedSleepingEyeItem extends Item {
	public AwakenedSleepingEyeItem(Item.Properties properties) {
		super(properties);
	}
}
