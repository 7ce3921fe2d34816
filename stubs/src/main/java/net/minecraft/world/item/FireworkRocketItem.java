// Stand-in for the host: a firework rocket, which boosts a gliding player.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class FireworkRocketItem extends Item {
	public FireworkRocketItem(Properties properties) {
		super(properties);
	}

	/** Used while gliding, the rocket is spent and pushes the player towards 1.5 blocks a tick along the look; otherwise nothing. */
	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		if (!player.isFallFlying())
			return InteractionResult.PASS;
		Vec3 look = player.getLookAngle();
		Vec3 motion = player.getDeltaMovement();
		player.setDeltaMovement(motion.add(look.scale(0.1).add(look.scale(1.5).subtract(motion).scale(0.5))));
		if (!player.getAbilities().instabuild)
			player.getItemInHand(hand).shrink(1);
		return InteractionResult.SUCCESS;
	}
}
