// Stand-in for the host: the ender pearl, thrown along the player's look when used.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;

public class EnderpearlItem extends Item {
	public EnderpearlItem(Properties properties) {
		super(properties);
	}

	/** Throws a pearl, then a second's cooldown; one is used up unless the player builds instantly. */
	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level instanceof ServerLevel serverLevel)
			Projectile.spawnProjectileFromRotation(ThrownEnderpearl::new, serverLevel, stack, player, 0.0F, 1.5F, 1.0F);
		player.getCooldowns().addCooldown(stack, 20);
		if (!player.getAbilities().instabuild)
			stack.shrink(1);
		return InteractionResult.SUCCESS;
	}
}
