package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.Item;

public class DragonShortbowItem extends BowItem {
	public DragonShortbowItem(Item.Properties properties) {
		// Drawn and shot like a bow; each arrow keeps this bow as its weapon item, which is how the
		// bow abilities find their arrows. Durability 600.
		super(properties.durability(600));
	}
}
