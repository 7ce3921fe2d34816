/*
 * Lets a player swing an Ender Bow to throw an ender pearl, with a 200-tick item cooldown. When a
 * pearl thrown this way hits something, every living entity within 8 blocks except the thrower
 * takes 10% of its max health. A static set of pearl UUIDs connects the throw handler to the
 * impact handler, and a static map keeps each player's swing state from the previous tick. The
 * pearl's own impact behavior is left in place.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class EnderBowAbilityProcedure {
	private static final int COOLDOWN = 200;
	private static final double DAMAGE_RADIUS = 8.0D;
	private static final double DAMAGE_PERCENT = 0.1D;
	private static final float PEARL_SPEED = 1.5F;
	/**
	 * Filled when a pearl is thrown; an entry is removed only by the impact handler.
	 */
	private static final Set<UUID> ENDER_WARP_PEARLS = new HashSet<>();
	/**
	 * Each player's swinging flag from the previous tick, used to detect when a swing starts.
	 * Entries are never removed here.
	 */
	private static final Map<UUID, Boolean> WAS_SWINGING = new HashMap<>();

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Pre event) {
		Player player = event.getEntity();
		if (player.level().isClientSide()) {
			return;
		}

		UUID uuid = player.getUUID();
		boolean wasSwinging = WAS_SWINGING.getOrDefault(uuid, false);
		boolean isSwinging = player.swinging;
		WAS_SWINGING.put(uuid, isSwinging);
		// Only fire on the tick the swing starts
		if (!isSwinging || wasSwinging) {
			return;
		}

		ItemStack heldItem = player.getMainHandItem();
		if (!heldItem.is(HypixelSkyblockEndInSurvivalModItems.ENDER_BOW.get())) {
			return;
		}

		// The cooldown is keyed on the held stack's item, so it is shared by every Ender Bow.
		if (player.getCooldowns().isOnCooldown(heldItem)) {
			return;
		}

		if (player.level() instanceof ServerLevel level) {
			ThrownEnderpearl pearl = EntityType.ENDER_PEARL.create(level, EntitySpawnReason.TRIGGERED);
			if (pearl == null) {
				return;
			}

			pearl.setOwner(player);
			// Spawns half a block in front of the eyes along the look direction.
			pearl.setPos(player.getEyePosition().add(player.getLookAngle().scale(0.5D)));
			// Zero roll offset, speed 1.5 and inaccuracy 1.0.
			pearl.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0F, PEARL_SPEED, 1.0F);
			// The UUID is recorded before the pearl enters the world, so its impact is recognized.
			ENDER_WARP_PEARLS.add(pearl.getUUID());
			level.addFreshEntity(pearl);
			player.getCooldowns().addCooldown(heldItem, COOLDOWN);
		}
	}

	@SubscribeEvent
	public static void onPearlImpact(ProjectileImpactEvent event) {
		if (!(event.getProjectile() instanceof ThrownEnderpearl pearl)) {
			return;
		}

		// remove returns false for pearls that were not tracked, so ordinary pearls are ignored,
		// and each tracked pearl triggers only once.
		if (!ENDER_WARP_PEARLS.remove(pearl.getUUID())) {
			return;
		}

		// A tracked pearl whose owner is no longer a player is consumed here without dealing
		// damage.
		if (!(pearl.level() instanceof ServerLevel level) || !(pearl.getOwner() instanceof Player player)) {
			return;
		}

		Vec3 impactPosition = pearl.position();
		// The cube query is trimmed below to an 8-block sphere around the impact point.
		for (LivingEntity target : level.getEntitiesOfClass(LivingEntity.class, pearl.getBoundingBox().inflate(DAMAGE_RADIUS))) {
			if (!target.isAlive() || target == player) {
				continue;
			}

			if (target.distanceToSqr(impactPosition) > DAMAGE_RADIUS * DAMAGE_RADIUS) {
				continue;
			}

			// For example, an entity with 20 max health takes 2.
			float damage = target.getMaxHealth() * (float) DAMAGE_PERCENT;
			// A player-attack damage source credits the thrower for the damage.
			target.hurtServer(level, level.damageSources().playerAttack(player), damage);
		}
	}
}
