// Stand-in for the host: a bow, drawn while the use key is held and shot on release.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class BowItem extends Item {
	public BowItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		player.startUsingItem(hand);
		return InteractionResult.CONSUME;
	}

	@Override
	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		return 72000;
	}

	/** The draw power after the bow was held for the given ticks, as the game computes it. */
	public static float getPowerForTime(int ticks) {
		float seconds = ticks / 20.0F;
		float power = (seconds * seconds + seconds * 2.0F) / 3.0F;
		return Math.min(power, 1.0F);
	}
}
