// Stand-in for the host: a player's item cooldowns, by group (the item's id).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ItemCooldowns {
	private final Map<Identifier, int[]> cooldowns = new HashMap<>();
	private int tickCount;

	/**
	 * The group is always the item's registry key here; the host first uses a group named by the
	 * stack's use-cooldown component.
	 */
	public Identifier getCooldownGroup(ItemStack stack) {
		return BuiltInRegistries.ITEM.getKey(stack.getItem());
	}

	public boolean isOnCooldown(ItemStack stack) {
		return !stack.isEmpty() && getCooldownPercent(stack, 0.0F) > 0.0F;
	}

	public float getCooldownPercent(ItemStack stack, float partialTick) {
		int[] cooldown = cooldowns.get(getCooldownGroup(stack));
		if (cooldown == null)
			return 0.0F;
		float total = cooldown[1] - cooldown[0];
		float left = cooldown[1] - (tickCount + partialTick);
		return Math.max(0.0F, Math.min(1.0F, left / total));
	}

	/** Ticks left on the group's cooldown, 0 when none. */
	public int getRemainingTicks(Identifier group) {
		int[] cooldown = cooldowns.get(group);
		return cooldown == null ? 0 : Math.max(0, cooldown[1] - tickCount);
	}

	public void tick() {
		tickCount++;
		cooldowns.values().removeIf(cooldown -> cooldown[1] <= tickCount);
	}

	public void addCooldown(ItemStack stack, int ticks) {
		addCooldown(getCooldownGroup(stack), ticks);
	}

	public void addCooldown(Identifier group, int ticks) {
		cooldowns.put(group, new int[] { tickCount, tickCount + ticks });
	}

	public void removeCooldown(Identifier group) {
		cooldowns.remove(group);
	}
}
