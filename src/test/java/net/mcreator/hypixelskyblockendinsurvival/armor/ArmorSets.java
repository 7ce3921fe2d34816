package net.mcreator.hypixelskyblockendinsurvival.armor;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/** Dresses a player in one of the mod's armour sets, as a player equipping its pieces does. */
final class ArmorSets {
	private static final List<EquipmentSlot> SLOTS = List.of(EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET);
	private static final List<String> PIECES = List.of("helmet", "chestplate", "leggings", "boots");

	private ArmorSets() {
	}

	/** Puts on the set's pieces (ids "set_helmet" and so on), leaving the missing slots empty; returns the four slots' stacks. */
	static List<ItemStack> wear(LivingEntity entity, String set, EquipmentSlot... missing) {
		for (int i = 0; i < 4; i++) {
			Identifier id = Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", set + "_" + PIECES.get(i));
			boolean skip = List.of(missing).contains(SLOTS.get(i));
			entity.setItemSlot(SLOTS.get(i), skip ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.getValue(id)));
		}
		return SLOTS.stream().map(entity::getItemBySlot).toList();
	}
}
