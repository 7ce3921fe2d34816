package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

/**
 * Used on a block the same way as the plain eye; the procedure tells the two apart by the held item.
 */
public class AwakenedSleepingEyeItem extends SleepingEyeItem {
	public AwakenedSleepingEyeItem(Item.Properties properties) {
		super(properties);
	}
}
