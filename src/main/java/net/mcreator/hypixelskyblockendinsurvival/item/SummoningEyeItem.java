package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class SummoningEyeItem extends Item {
	public SummoningEyeItem(Item.Properties properties) {
		super(properties);
	}
}
