/*
 * Runs one tick of a dragon's fireball ability against the players listed in the comma-separated
 * "dragonFireballTargets". Each tick lowers "dragonAbilityTimer" and advances an elapsed counter.
 * Whenever that counter reaches the speed-scaled interval, one fireball goes to the current
 * target, and after FIREBALL_COUNT_PER_PLAYER shots the index moves on. finishAbility takes over
 * when the timer runs out, the list is empty or every target has been served.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.phys.Vec3;

public class DragonFireballProcedure {
	public static final int FIREBALL_COUNT_PER_PLAYER = 5;
	private static final int FIREBALL_INTERVAL = 10;
	private static final double FIREBALL_SPEED = 0.8;
	private static final double FIREBALL_SPAWN_DISTANCE = 8.0;
	private static final double FIREBALL_AIM_VARIATION = 0.35;

	public static void tick(EnderDragon dragon) {
		int currentTimer = dragon.getPersistentData().getIntOr("dragonAbilityTimer", 0);
		if (currentTimer <= 0) {
			DragonAbilityCoreProcedure.finishAbility(dragon);
			return;
		}

		int elapsed = dragon.getPersistentData().getIntOr("dragonFireballElapsed", 0) + 1;
		int fireballInterval = getScaledInterval(DragonAbilityCoreProcedure.getSpeedMultiplier(dragon));
		if (elapsed >= fireballInterval) {
			elapsed = 0;

			String targetCsv = dragon.getPersistentData().getStringOr("dragonFireballTargets", "");
			if (targetCsv.isEmpty()) {
				DragonAbilityCoreProcedure.finishAbility(dragon);
				return;
			}
			String[] targets = targetCsv.split(",");
			int targetIndex = dragon.getPersistentData().getIntOr("dragonFireballTargetIndex", 0);
			int shotCount = dragon.getPersistentData().getIntOr("dragonFireballShots", 0);
			if (targetIndex >= targets.length) {
				DragonAbilityCoreProcedure.finishAbility(dragon);
				return;
			}

			Player target = DragonAbilityCoreProcedure.getPlayerFromUUID(dragon.level(), targets[targetIndex]);
			// A dead, missing or spectating target still uses up its shot, so its volley runs out
			// shot by shot.
			if (target != null && target.isAlive() && !target.isSpectator()) {
				fireDragonball(dragon, target);
			}

			shotCount++;
			if (shotCount >= FIREBALL_COUNT_PER_PLAYER) {
				shotCount = 0;
				targetIndex++;
			}
			dragon.getPersistentData().putInt("dragonFireballTargetIndex", targetIndex);
			dragon.getPersistentData().putInt("dragonFireballShots", shotCount);
		}

		dragon.getPersistentData().putInt("dragonFireballElapsed", elapsed);
		dragon.getPersistentData().putInt("dragonAbilityTimer", currentTimer - 1);
	}

	public static int getScaledInterval(double speedMultiplier) {
		// A multiplier of 2.0 gives round(10 / 2.0) = 5 ticks between shots, 0.5 gives 20, and
		// large multipliers are clamped to one tick.
		return Math.max(1, (int) Math.round(FIREBALL_INTERVAL / speedMultiplier));
	}

	private static void fireDragonball(EnderDragon dragon, Player target) {
		ServerLevel level = (ServerLevel) dragon.level();
		Vec3 direction = target.position().add(0, target.getBbHeight() * 0.5, 0).subtract(dragon.position());
		if (direction.lengthSqr() < 0.001) {
			return;
		}
		// Adds jitter of up to ±0.175 on each axis of the unit aim vector and renormalizes, so
		// shots spread around the target.
		direction = direction.normalize().add((dragon.getRandom().nextDouble() - 0.5) * FIREBALL_AIM_VARIATION, (dragon.getRandom().nextDouble() - 0.5) * FIREBALL_AIM_VARIATION,
				(dragon.getRandom().nextDouble() - 0.5) * FIREBALL_AIM_VARIATION).normalize();
		// The fireball starts 8 blocks out along the aim and moves 0.8 blocks per tick in that
		// direction.
		Vec3 spawnPos = dragon.position().add(direction.scale(FIREBALL_SPAWN_DISTANCE));

		DragonFireball dragonFireball = new DragonFireball(level, dragon, direction);
		dragonFireball.setPos(spawnPos);
		dragonFireball.setDeltaMovement(direction.scale(FIREBALL_SPEED));
		level.addFreshEntity(dragonFireball);
	}
}
