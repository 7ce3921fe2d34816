package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

/**
 * Used on a block the same way as the plain eye; the procedure tells the two apart by the held item.
 */
public class AwakenedSummoningEyeItem extends SummoningEyeItem {
	public AwakenedSummoningEyeItem(Item.Properties properties) {
		super(properties);
	}
}
