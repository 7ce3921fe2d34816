// Stand-in for the loader: worn armour is about to lose durability; each slot's wear can be changed.
package net.neoforged.neoforge.event.entity.living;

import java.util.Map;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.ICancellableEvent;

public class ArmorHurtEvent extends LivingEvent implements ICancellableEvent {
	private final Map<EquipmentSlot, ArmorEntry> armorEntries;

	public ArmorHurtEvent(Map<EquipmentSlot, ArmorEntry> armorEntries, LivingEntity entity) {
		super(entity);
		this.armorEntries = armorEntries;
	}

	public Map<EquipmentSlot, ArmorEntry> getArmorMap() {
		return armorEntries;
	}

	public float getNewDamage(EquipmentSlot slot) {
		ArmorEntry entry = armorEntries.get(slot);
		return entry == null ? 0.0F : entry.newDamage;
	}

	public void setNewDamage(EquipmentSlot slot, float damage) {
		ArmorEntry entry = armorEntries.get(slot);
		if (entry != null)
			entry.newDamage = damage;
	}

	public static class ArmorEntry {
		public final ItemStack armorItemStack;
		public final float originalDamage;
		public float newDamage;

		public ArmorEntry(ItemStack armorItemStack, float damage) {
			this.armorItemStack = armorItemStack;
			this.originalDamage = damage;
			this.newDamage = damage;
		}
	}
}
