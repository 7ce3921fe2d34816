/*
 * Turns each Hurricane Bow shot into a five-arrow fan on the server. An arrow tick handler
 * recognises these arrows by their weapon stack. It spawns four extra arrows once per original
 * arrow and sets a persistent-data flag so later ticks skip the spawning. The extra arrows are a
 * private Arrow subclass that keeps the bow as its weapon and removes itself once it lands in the
 * ground.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class HurricaneBowAbilityProcedure {

	/**
	 * Yaw offsets in degrees from the original heading: the extras fly at -14, -7, +7 and +14
	 * degrees, forming a fan around the centre arrow.
	 */
	private static final float INNER_ARROW_ANGLE = 7.0F;
	private static final float OUTER_ARROW_ANGLE = 14.0F;

	@SubscribeEvent
	public static void onArrowTick(EntityTickEvent.Pre event) {
		if (!(event.getEntity() instanceof AbstractArrow arrow) || !isHurricaneArrow(arrow))
			return;
		if (!(arrow.level() instanceof ServerLevel level) || !(arrow.getOwner() instanceof Player player))
			return;
		// Extra arrows also report the Hurricane Bow as their weapon, so they pass the check
		// above; returning here stops them from spawning arrows of their own, and discarding them
		// on landing leaves no stuck extras behind.
		if (arrow instanceof ExtraArrow extraArrow) {
			if (extraArrow.isInGroundPublic())
				arrow.discard();
			return;
		}
		// The flag is written before spawning, so the fan is created only on the first server tick
		// the original arrow is handled.
		if (arrow.getPersistentData().getBooleanOr("hurricaneExtrasSpawned", false))
			return;
		arrow.getPersistentData().putBoolean("hurricaneExtrasSpawned", true);
		spawnExtraArrows(level, player, arrow);
	}

	private static void spawnExtraArrows(ServerLevel level, Player player, AbstractArrow original) {
		ItemStack pickup = new ItemStack(Items.ARROW);
		// Marks the pickup stack as an intangible projectile so the extra arrows are not
		// recoverable as ammunition; each arrow receives its own copy in createArrow.
		pickup.set(DataComponents.INTANGIBLE_PROJECTILE, Unit.INSTANCE);
		Vec3 velocity = original.getDeltaMovement();

		level.addFreshEntity(createArrow(level, player, original, pickup, velocity, -INNER_ARROW_ANGLE));
		level.addFreshEntity(createArrow(level, player, original, pickup, velocity, INNER_ARROW_ANGLE));
		level.addFreshEntity(createArrow(level, player, original, pickup, velocity, -OUTER_ARROW_ANGLE));
		level.addFreshEntity(createArrow(level, player, original, pickup, velocity, OUTER_ARROW_ANGLE));
	}

	private static Arrow createArrow(ServerLevel level, Player player, AbstractArrow original, ItemStack pickup, Vec3 velocity, float angle) {
		ExtraArrow arrow = new ExtraArrow(level, player, pickup.copy(), original.getWeaponItem());
		// yRot turns the velocity about the vertical axis, so the speed and the vertical component
		// stay the same and only the horizontal heading shifts by the given angle.
		arrow.setDeltaMovement(velocity.yRot((float) Math.toRadians(angle)));
		arrow.setPos(original.getX(), original.getY(), original.getZ());
		arrow.getPersistentData().putBoolean("hurricaneExtraArrows", true);
		return arrow;
	}

	private static boolean isHurricaneArrow(AbstractArrow arrow) {
		ItemStack weapon = arrow.getWeaponItem();
		return weapon != null && weapon.is(HypixelSkyblockEndInSurvivalModItems.HURRICANE_BOW.get());
	}

	private static class ExtraArrow extends Arrow {
		private final ItemStack storedWeapon;

		private ExtraArrow(ServerLevel level, Player owner, ItemStack pickup, ItemStack weapon) {
			super(level, owner, pickup, null);
			// The weapon goes to the superclass as null and is kept here instead; a missing or
			// empty weapon falls back to a default Hurricane Bow, so getWeaponItem never returns
			// null.
			this.storedWeapon = weapon != null && !weapon.isEmpty() ? weapon.copy() : HypixelSkyblockEndInSurvivalModItems.HURRICANE_BOW.get().getDefaultInstance();
		}

		@Override
		public ItemStack getWeaponItem() {
			return this.storedWeapon;
		}

		/**
		 * Exposes the protected in-ground check to the tick handler.
		 */
		public boolean isInGroundPublic() {
			return super.isInGround();
		}
	}
}
