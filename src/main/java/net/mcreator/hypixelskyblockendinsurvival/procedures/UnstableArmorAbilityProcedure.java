/*
 * Gives the full Unstable Dragon armour set a lightning attack on the server. If the cooldown has
 * passed and there are mobs within 8 blocks, it builds a wave of those mobs, nearest first, and
 * strikes one per 5 ticks with visual-only lightning plus 5 damage. Two static maps keyed by UUID
 * hold the last activation time and the running wave. Taking off any armour piece clears both, so
 * wearing the full set again allows an immediate activation.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class UnstableArmorAbilityProcedure {
	private static final int COOLDOWN_TICKS = 1200; // 1 minute
	private static final int WAVE_INTERVAL_TICKS = 5;
	private static final double RADIUS = 8.0;
	private static final float LIGHTNING_DAMAGE = 5.0f;
	private static final Map<UUID, Long> LAST_ACTIVATION = new HashMap<>();
	private static final Map<UUID, LightningWave> ACTIVE_WAVES = new HashMap<>();

	/**
	 * All four armour slots must hold the matching Unstable Dragon pieces.
	 */
	private static boolean hasFullUnstableDragonSet(Player player) {
		return player.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_HELMET.get()) && player.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_CHESTPLATE.get()) && player.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_LEGGINGS.get()) && player.getItemBySlot(net.minecraft.world.entity.EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_BOOTS.get());
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Pre event) {
		Player player = event.getEntity();
		if (player.level().isClientSide())
			return;

		UUID uuid = player.getUUID();
		if (!hasFullUnstableDragonSet(player)) {
			ACTIVE_WAVES.remove(uuid);
			LAST_ACTIVATION.remove(uuid);
			return;
		}

		long gameTime = player.level().getGameTime();
		LightningWave wave = ACTIVE_WAVES.get(uuid);
		// While a wave is running, activation is not checked; the wave keeps its own 5-tick
		// timing.
		if (wave != null) {
			if (gameTime >= wave.nextStrikeTick) {
				strikeNextTarget(player, wave);
				if (wave.isFinished()) {
					ACTIVE_WAVES.remove(uuid);
				} else {
					wave.nextStrikeTick = gameTime + WAVE_INTERVAL_TICKS;
				}
			}
			return;
		}

		// A missing entry defaults to exactly 1200 ticks ago, and 1200 is not below
		// COOLDOWN_TICKS, so a player with no record can activate at once.
		long lastActivation = LAST_ACTIVATION.getOrDefault(uuid, gameTime - COOLDOWN_TICKS);
		if (gameTime - lastActivation < COOLDOWN_TICKS)
			return;

		List<Mob> targets = findNearbyMobs(player);
		if (targets.isEmpty())
			return;

		LightningWave newWave = new LightningWave(targets, gameTime);
		ACTIVE_WAVES.put(uuid, newWave);
		// The activation time is recorded when the wave starts, so the cooldown runs alongside the
		// wave, and the first strike lands on this same tick.
		LAST_ACTIVATION.put(uuid, gameTime);
		strikeNextTarget(player, newWave);

		if (newWave.isFinished()) {
			ACTIVE_WAVES.remove(uuid);
		} else {
			newWave.nextStrikeTick = gameTime + WAVE_INTERVAL_TICKS;
		}
	}

	private static List<Mob> findNearbyMobs(Player player) {
		// The box is a cube, so the squared-distance filter removes corner mobs up to about 13.9
		// blocks away; copying into an ArrayList gives the wave its own indexable list.
		List<Mob> mobs = player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(RADIUS), mob -> mob.isAlive() && mob.distanceToSqr(player) <= RADIUS * RADIUS);
		mobs.sort(Comparator.comparingDouble(mob -> mob.distanceToSqr(player)));
		return new ArrayList<>(mobs);
	}

	private static void strikeNextTarget(Player player, LightningWave wave) {
		// Invalid targets are skipped within the same call, so each call strikes at most one mob,
		// and a wave whose remaining targets are all invalid finishes in one call.
		while (!wave.isFinished()) {
			Mob target = wave.targets.get(wave.index++);
			if (target == null || !target.isAlive() || target.isRemoved() || target.distanceToSqr(player) > RADIUS * RADIUS)
				continue;

			// create can return null; that target is then skipped and the loop moves on.
			LightningBolt lightning = EntityType.LIGHTNING_BOLT.create(player.level(), EntitySpawnReason.TRIGGERED);
			if (lightning == null)
				continue;

			lightning.setPos(target.getX(), target.getY(), target.getZ());
			// A visual-only bolt deals no damage or fire by itself; the fixed damage below is the
			// only harm.
			lightning.setVisualOnly(true);
			if (player instanceof ServerPlayer serverPlayer) {
				lightning.setCause(serverPlayer);
			}
			player.level().addFreshEntity(lightning);

			// The bolt is the direct source and the player is the cause of the damage.
			DamageSource damageSource = player.level().damageSources().source(DamageTypes.LIGHTNING_BOLT, lightning, player);
			target.hurt(damageSource, LIGHTNING_DAMAGE);
			return;
		}
	}

	/**
	 * Holds the ordered targets, the index of the next one to try, and the game tick when the next
	 * strike is due.
	 */
	private static class LightningWave {
		private final List<Mob> targets;
		private int index;
		private long nextStrikeTick;

		private LightningWave(List<Mob> targets, long startTick) {
			this.targets = targets;
			this.index = 0;
			this.nextStrikeTick = startTick;
		}

		private boolean isFinished() {
			return index >= targets.size();
		}
	}
}
