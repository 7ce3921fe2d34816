/*
 * Server-side event handlers give arrows fired from the Juju shortbow extra effects against
 * endermen: a nearby such arrow cancels an enderman's teleport, and on each tick the arrow sweeps
 * a short box ahead of itself and hurts the first enderman it overlaps. Both handlers use
 * isJujuArrow to recognise the arrow by the weapon stack it was fired from.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class JujuAbilityProcedure {
	private static final double LOOK_AHEAD = 2.5;
	private static final double HIT_RADIUS = 1.2;
	private static final double TELEPORT_CHECK_RANGE = 4;
	private static final float ARROW_BASE_DAMAGE = 2;

	// Endermen cannot teleport away while a Juju arrow is close by
	@SubscribeEvent
	public static void onEndermanTeleport(EntityTeleportEvent event) {
		if (event.getEntity() instanceof EnderMan enderman && enderman.level() instanceof ServerLevel level) {
			AABB area = enderman.getBoundingBox().inflate(TELEPORT_CHECK_RANGE);
			// Any matching arrow within TELEPORT_CHECK_RANGE blocks of the enderman's box is
			// enough to cancel; the predicate filters by weapon, so ordinary arrows are ignored.
			if (!level.getEntitiesOfClass(AbstractArrow.class, area, JujuAbilityProcedure::isJujuArrow).isEmpty()) {
				event.setCanceled(true);
			}
		}
	}

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		if (event.getEntity() instanceof AbstractArrow arrow && arrow.level() instanceof ServerLevel level && isJujuArrow(arrow)) {
			// Arrows without a player owner do nothing, because the damage source is a player
			// attack.
			Player player = arrow.getOwner() instanceof Player p ? p : null;
			if (player == null) {
				return;
			}

			Vec3 currentPos = arrow.position();
			Vec3 movement = arrow.getDeltaMovement();
			// The box reaches LOOK_AHEAD blocks along the direction of travel whatever the speed;
			// near-zero movement is not normalized, so a resting arrow checks only its own
			// position.
			Vec3 nextPos = movement.lengthSqr() > 1.0E-6 ? currentPos.add(movement.normalize().scale(LOOK_AHEAD)) : currentPos;

			// The box spans the current and look-ahead positions and is widened by HIT_RADIUS on
			// every side; e.g. an arrow at x=0 moving along +x covers x from -1.2 to 3.7.
			AABB hitBox = new AABB(new Vec3(Math.min(currentPos.x, nextPos.x), Math.min(currentPos.y, nextPos.y), Math.min(currentPos.z, nextPos.z)), new Vec3(Math.max(currentPos.x, nextPos.x), Math.max(currentPos.y, nextPos.y), Math.max(currentPos.z, nextPos.z))).inflate(HIT_RADIUS);
			for (EnderMan enderman : level.getEntitiesOfClass(EnderMan.class, hitBox)) {
				if (enderman.isAlive() && hitBox.intersects(enderman.getBoundingBox())) {
					// Damage is 2 plus the bow's bonus, and the arrow is discarded after one hit
					// so it cannot strike again on a later tick.
					float damage = ARROW_BASE_DAMAGE + BowArrowHitsDragonProcedure.getBonusDamage(arrow.getWeaponItem());
					enderman.hurtServer(level, level.damageSources().playerAttack(player), damage);
					arrow.discard();
					return;
				}
			}
		}
	}

	/**
	 * False when the arrow has no weapon stack or an empty one.
	 */
	private static boolean isJujuArrow(AbstractArrow arrow) {
		ItemStack weapon = arrow.getWeaponItem();
		return weapon != null && !weapon.isEmpty() && weapon.is(HypixelSkyblockEndInSurvivalModItems.JUJU_SHORTBOW.get());
	}
}
