/*
 * Throws an ender pearl along the player's look and, on the server only, writes the silentPearl
 * flag into that pearl's persistent data for other code to read. It then starts a 20-tick cooldown
 * and uses up one item unless the player builds instantly.
 */
package net.mcreator.hypixelskyblockendinsurvival.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SilentPearlItem extends Item {
	public SilentPearlItem(Item.Properties properties) {
		super(properties);
	}

	/**
	 * Thrown like an ender pearl. Its pearl carries silentPearl, so landing in the End turns no
	 * endermen on the thrower.
	 */
	@Override
	public InteractionResult use(Level world, Player entity, InteractionHand hand) {
		ItemStack itemstack = entity.getItemInHand(hand);
		// The client skips the spawn but still sets the cooldown and shrinks the stack below. The
		// pearl flies at speed 1.5 with inaccuracy 1.0 and no pitch offset.
		if (world instanceof ServerLevel level)
			Projectile.spawnProjectileFromRotation(ThrownEnderpearl::new, level, itemstack, entity, 0.0F, 1.5F, 1.0F).getPersistentData().putBoolean("silentPearl", true);
		// 20 ticks is one second at the normal rate.
		entity.getCooldowns().addCooldown(itemstack, 20);
		if (!entity.getAbilities().instabuild)
			itemstack.shrink(1);
		return InteractionResult.SUCCESS;
	}
}
