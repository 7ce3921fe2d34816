// Stand-in for the host: reads enchantment levels from items.
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
	public static int getItemEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
		return stack.getEnchantmentLevel(enchantment);
	}

	public static int getTagEnchantmentLevel(Holder<Enchantment> enchantment, ItemStack stack) {
		return stack.getEnchantmentLevel(enchantment);
	}

	public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
		return stack.getEnchantments();
	}

	/** Runs the weapon's enchantment effects on a projectile it shot; the vanilla enchantments the stand-in holds have none. */
	public static void onProjectileSpawned(ServerLevel level, ItemStack weapon, Projectile projectile, Consumer<Item> onBreak) {
	}
}
