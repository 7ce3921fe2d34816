package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.Item;

public class SilentPearlItem extends Item {
	public SilentPearlItem(Item.Properties properties) {
		super(properties);
	}
}
