/*
 * Runs the ender dragon's lightning ability. While a persistent countdown is positive, each tick
 * holds the dragon still and lowers the countdown by one. Once the countdown is used up, bolts
 * that only show an effect scatter around the dragon, and players near the world origin with open
 * sky above them take magic damage that depends on the dragon's type. The core ability procedure
 * is then told to finish the ability.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DragonLightningProcedure {
	private static final int LIGHTNING_CHARGE_TIME = 60;
	private static final int DRAGON_LIGHTNING_COUNT = 50;
	private static final double DRAGON_LIGHTNING_RADIUS = 18.0;
	private static final double MAIN_ISLAND_RADIUS = 1000.0;
	private static final float NORMAL_LIGHTNING_DAMAGE = 5.0F;
	private static final float UNSTABLE_LIGHTNING_DAMAGE = 10.0F;
	private static final double WISE_SPECIAL_DAMAGE_MULTIPLIER = 1.2;
	private static final double SUPERIOR_DAMAGE_MULTIPLIER = 1.15;

	public static void tick(EnderDragon dragon) {
		int timer = dragon.getPersistentData().getIntOr("dragonAbilityTimer", 0);

		// A missing timer reads as 0, so the ability fires on the first tick if no countdown was
		// stored.
		if (timer <= 0) {
			performLightningAbility(dragon);

			DragonAbilityCoreProcedure.finishAbility(dragon);
		} else {
			// Zeroing velocity every tick keeps the dragon hovering in place for the whole charge.
			dragon.setDeltaMovement(Vec3.ZERO);
			dragon.getPersistentData().putInt("dragonAbilityTimer", timer - 1);
		}
	}

	public static int getScaledCharge(double speedMultiplier) {
		// Divides the base charge by the speed, for example 2.0 gives 30 ticks and 1.5 gives 40,
		// with a floor of 1 tick for very high multipliers.
		return Math.max(1, (int) Math.round(LIGHTNING_CHARGE_TIME / speedMultiplier));
	}

	private static void performLightningAbility(EnderDragon dragon) {
		ServerLevel level = (ServerLevel) dragon.level();
		Vec3 dragonPos = dragon.position();

		for (int i = 0; i < DRAGON_LIGHTNING_COUNT; i++) {
			double angle = dragon.getRandom().nextDouble() * Math.PI * 2;
			// Radius is drawn uniformly rather than by area, so bolts cluster toward the dragon.
			double radius = dragon.getRandom().nextDouble() * DRAGON_LIGHTNING_RADIUS;
			double x = dragonPos.x + Math.cos(angle) * radius;
			double z = dragonPos.z + Math.sin(angle) * radius;
			double y = dragonPos.y + dragon.getRandom().nextDouble() * 12.0 - 6.0;

			LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, null, BlockPos.containing(x, y, z), EntitySpawnReason.TRIGGERED, false, false);
			if (bolt != null) {
				bolt.setPos(x, y, z);
				bolt.setVisualOnly(true);
				level.addFreshEntity(bolt);
			}
		}

		AABB searchBox = dragon.getBoundingBox().inflate(2048.0);
		List<Player> players = level.getEntitiesOfClass(Player.class, searchBox);

		String dragonType = dragon.getPersistentData().getStringOr("dragonType", "");
		// Type checks are exact string matches: Unstable gives 10, Wise gives 5 × 1.2 = 6,
		// Superior gives 5 × 1.15 = 5.75, and any other type gives 5.
		float damage = dragonType.equals("Unstable") ? UNSTABLE_LIGHTNING_DAMAGE : NORMAL_LIGHTNING_DAMAGE;

		if (dragonType.equals("Wise")) {
			damage *= (float) WISE_SPECIAL_DAMAGE_MULTIPLIER;
		}
		if (dragonType.equals("Superior")) {
			damage *= (float) SUPERIOR_DAMAGE_MULTIPLIER;
		}

		for (Player player : players) {
			if (player.isAlive() && !player.isSpectator()) {
				// Only players on the main island (measured from the world origin) are struck
				double horizontalDistance = Math.sqrt(player.getX() * player.getX() + player.getZ() * player.getZ());
				if (horizontalDistance > MAIN_ISLAND_RADIUS) {
					continue;
				}
				// Players under a roof are skipped.
				if (level.canSeeSky(player.blockPosition().above())) {
					LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level, null, player.blockPosition(), EntitySpawnReason.TRIGGERED, false, false);
					if (bolt != null) {
						// The bolt only shows the effect, so the damage comes from the explicit
						// hurt call below.
						bolt.setVisualOnly(true);
						level.addFreshEntity(bolt);
					}
					player.hurtServer(level, dragon.damageSources().magic(), damage);
					DragonDamageProcedure.sendAbilityDamageMessage(player, damage, "Lightning");
				}
			}
		}
	}
}
