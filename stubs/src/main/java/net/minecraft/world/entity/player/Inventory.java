// Stand-in for the host: a player's 36 slots, then feet, legs, chest, head and off hand (slots 36 to 40).
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
	public static final int INVENTORY_SIZE = 36;
	private static final EquipmentSlot[] EQUIPMENT_SLOTS = { EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD, EquipmentSlot.OFFHAND };
	public final Player player;
	private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(INVENTORY_SIZE, ItemStack.EMPTY));
	private int selected;

	public Inventory(Player player) {
		this.player = player;
	}

	public int getContainerSize() {
		return INVENTORY_SIZE + EQUIPMENT_SLOTS.length;
	}

	public ItemStack getItem(int slot) {
		if (slot < INVENTORY_SIZE)
			return items.get(slot);
		return player.getItemBySlot(EQUIPMENT_SLOTS[slot - INVENTORY_SIZE]);
	}

	public void setItem(int slot, ItemStack stack) {
		if (slot < INVENTORY_SIZE)
			items.set(slot, stack);
		else
			player.setItemSlot(EQUIPMENT_SLOTS[slot - INVENTORY_SIZE], stack);
	}

	public List<ItemStack> getNonEquipmentItems() {
		return items;
	}

	public int getSelectedSlot() {
		return selected;
	}

	public void setSelectedSlot(int slot) {
		selected = slot;
	}

	public ItemStack getSelectedItem() {
		return items.get(selected);
	}

	/** Marks the inventory changed, for the client to be sent it. */
	public void setChanged() {
	}

	public boolean isEmpty() {
		for (int slot = 0; slot < getContainerSize(); slot++)
			if (!getItem(slot).isEmpty())
				return false;
		return true;
	}

	/** Puts the stack into matching stacks, then empty slots; what fits is taken from it. */
	public boolean add(ItemStack stack) {
		if (stack.isEmpty())
			return false;
		// This stub fills matching stacks in plain slot order, unlike Minecraft, which tries the
		// selected slot and then the off hand first.
		for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
			ItemStack present = items.get(slot);
			if (ItemStack.isSameItemSameComponents(present, stack) && present.getCount() < present.getMaxStackSize()) {
				int moved = Math.min(stack.getCount(), present.getMaxStackSize() - present.getCount());
				present.grow(moved);
				stack.shrink(moved);
			}
		}
		for (int slot = 0; slot < INVENTORY_SIZE && !stack.isEmpty(); slot++) {
			if (items.get(slot).isEmpty()) {
				items.set(slot, stack.copy());
				stack.setCount(0);
			}
		}
		return stack.isEmpty();
	}

	public int countItem(net.minecraft.world.item.Item item) {
		int count = 0;
		for (int slot = 0; slot < getContainerSize(); slot++)
			if (getItem(slot).is(item))
				count += getItem(slot).getCount();
		return count;
	}
}
