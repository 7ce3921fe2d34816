// Stand-in for the host: a bow, drawn while the use key is held and shot on release.
package net.minecraft.world.item;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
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

	/**
	 * Shoots an arrow owned by the player along its look, carrying a copy of the bow as its weapon; the draw time gives the
	 * power (speed up to 3, a critical arrow at full draw). The arrow comes from the off hand or the inventory; creative mode
	 * and Infinity shoot without using it up, and such arrows are only picked up in creative mode.
	 */
	@Override
	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		if (!(entity instanceof Player player))
			return false;
		float power = getPowerForTime(getUseDuration(stack, entity) - timeLeft);
		ItemStack ammo = findAmmo(player);
		if (power < 0.1F || ammo.isEmpty() && !player.getAbilities().instabuild)
			return false;
		boolean infinite = player.getAbilities().instabuild
				|| stack.getEnchantmentLevel(level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.INFINITY)) > 0;
		if (level instanceof ServerLevel serverLevel) {
			Arrow arrow = new Arrow(level, player, ammo.isEmpty() ? new ItemStack(Items.ARROW) : ammo.copyWithCount(1), stack);
			arrow.setCritArrow(power == 1.0F);
			if (infinite)
				arrow.pickup = AbstractArrow.Pickup.CREATIVE_ONLY;
			arrow.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, power * 3.0F, 1.0F);
			EnchantmentHelper.onProjectileSpawned(serverLevel, stack, arrow, item -> {
			});
			stack.hurtAndBreak(1, player, player.getUsedItemHand());
			serverLevel.addFreshEntity(arrow);
		}
		if (!infinite)
			ammo.shrink(1);
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 1.0F, 1.0F / 1.2F + power * 0.5F);
		return true;
	}

	private static ItemStack findAmmo(Player player) {
		if (player.getOffhandItem().is(Items.ARROW))
			return player.getOffhandItem();
		for (ItemStack stack : player.getInventory().getNonEquipmentItems())
			if (stack.is(Items.ARROW))
				return stack;
		return ItemStack.EMPTY;
	}

	/** The draw power after the bow was held for the given ticks, as the game computes it. */
	public static float getPowerForTime(int ticks) {
		float seconds = ticks / 20.0F;
		float power = (seconds * seconds + seconds * 2.0F) / 3.0F;
		return Math.min(power, 1.0F);
	}
}
