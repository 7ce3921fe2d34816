// Stand-in for the host: the ender pearl, thrown from the player's eyes along their look when used.
package net.minecraft.world.item;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;

public class EnderpearlItem extends Item {
	public EnderpearlItem(Properties properties) {
		super(properties);
	}

	/** Throws a pearl owned by the player, then a second's cooldown; one is used up unless the player builds instantly. */
	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		if (level instanceof ServerLevel serverLevel) {
			ThrownEnderpearl pearl = EntityType.ENDER_PEARL.create(serverLevel, EntitySpawnReason.TRIGGERED);
			pearl.setOwner(player);
			pearl.setPos(player.getEyePosition());
			pearl.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, 1.5F, 1.0F);
			serverLevel.addFreshEntity(pearl);
		}
		player.getCooldowns().addCooldown(stack, 20);
		if (!player.getAbilities().instabuild)
			stack.shrink(1);
		return InteractionResult.SUCCESS;
	}
}
