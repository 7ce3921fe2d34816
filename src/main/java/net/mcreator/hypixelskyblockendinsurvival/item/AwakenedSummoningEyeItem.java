package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class AwakenedSummoningEyeItem extends Item {
	public AwakenedSummoningEyeItem(Item.Properties properties) {
		super(properties);
	}
}
