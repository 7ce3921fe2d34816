/*
 * Handles the right-click abilities of two swords, the Aspect of the Dragons and the Blade of
 * Dragonfire. On the server, a use that is not on cooldown plays a growl and draws a particle
 * spiral ahead of the player. It then damages and knocks back living mobs in a level cone. After
 * the cast it starts the cooldown, costs one durability outside creative, and cancels the event.
 * Damage is scaled by a multiplier from SuperiorArmorAbilityProcedure, and doubled again for the
 * dragonfire blade when the full primal set is worn.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class AspectDragonAbilityProcedure {
	/**
	 * 100 ticks is five seconds at the normal 20 ticks per second.
	 */
	private static final int COOLDOWN_TICKS = 100;
	private static final double RANGE = 12.0D;
	private static final float AOTD_DAMAGE = 75.0F;
	private static final double AOTD_KNOCKBACK = 2.5D;
	private static final float DRAGONFIRE_DAMAGE = 750.0F;
	private static final double DRAGONFIRE_KNOCKBACK = 25.0D;
	private static final float PRIMAL_DRAGONFIRE_MULTIPLIER = 2.0F;
	// Cosine of the cone's half-angle (about 30 degrees)
	private static final double CONE_DOT = 0.8660254D;
	private static final float DRAGONFIRE_SOUND_PITCH = 0.6F;
	private static final DustParticleOptions DRAGONFIRE_PARTICLE = new DustParticleOptions(0xFF0000, 1.5F);
	private static final int SPIRAL_POINTS = 240;
	private static final double SPIRAL_RADIUS = 0.75D;
	private static final double SPIRAL_TURNS = 4.0D;

	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		if (player.level().isClientSide())
			return;

		ItemStack stack = event.getItemStack();
		boolean isAotd = stack.is(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_DRAGONS.get());
		boolean isDragonfire = stack.is(HypixelSkyblockEndInSurvivalModItems.BLADE_OF_DRAGONFIRE.get());
		if (!isAotd && !isDragonfire)
			return;

		ItemCooldowns cooldowns = player.getCooldowns();
		if (cooldowns.isOnCooldown(stack))
			return;

		castAbility(player, stack, isDragonfire);
		cooldowns.addCooldown(stack, COOLDOWN_TICKS);

		if (!player.getAbilities().instabuild) {
			stack.hurtAndBreak(1, player, event.getHand());
		}

		// Cancelling the event keeps the item's own use behaviour from also running for this
		// click.
		event.setCanceled(true);
	}

	private static void castAbility(Player player, ItemStack stack, boolean isDragonfire) {
		Level level = player.level();
		Vec3 start = player.getEyePosition();
		double yawRadians = Math.toRadians(player.getYRot());
		// Only yaw is used, so pitch is ignored and both the cone and the spiral stay level. For
		// example, yaw 0 gives (0, 0, 1), facing +Z, and yaw 90 gives (-1, 0, 0).
		Vec3 horizontalLook = new Vec3(-Math.sin(yawRadians), 0.0D, Math.cos(yawRadians)).normalize();

		level.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.MASTER, 1.0F,
				isDragonfire ? DRAGONFIRE_SOUND_PITCH : 1.0F);

		if (level instanceof ServerLevel serverLevel) {
			createSpiral(serverLevel, start, horizontalLook, isDragonfire);
		}

		float damage = isDragonfire ? DRAGONFIRE_DAMAGE : AOTD_DAMAGE;
		double knockbackStrength = isDragonfire ? DRAGONFIRE_KNOCKBACK : AOTD_KNOCKBACK;

		float abilityMultiplier = SuperiorArmorAbilityProcedure.getAotdAbilityDamageMultiplier(player);
		if (isDragonfire && PrimalArmorAbilityProcedure.hasFullPrimalDragonSet(player)) {
			abilityMultiplier *= PRIMAL_DRAGONFIRE_MULTIPLIER;
		}

		// This box is the player's box stretched 12 blocks along the look direction, then grown by
		// 3 in every direction. It only narrows the candidates; the distance and cone tests below
		// decide the hits.
		AABB area = player.getBoundingBox()
				.expandTowards(horizontalLook.x * RANGE, 0.0D, horizontalLook.z * RANGE)
				.inflate(3.0D);

		List<Mob> mobs = level.getEntitiesOfClass(Mob.class, area, LivingEntity::isAlive);
		for (Mob mob : mobs) {
			Vec3 directionToMob = mob.getBoundingBox().getCenter().subtract(start);
			double distance = directionToMob.length();
			// Distance runs from the eye to the mob's box center. Zero is skipped so no zero
			// vector is measured, and a mob straight above or below is skipped below for having no
			// horizontal direction.
			if (distance > RANGE || distance <= 0.0D)
				continue;

			Vec3 horizontalDirection = new Vec3(directionToMob.x, 0.0D, directionToMob.z);
			if (horizontalDirection.lengthSqr() <= 0.0D)
				continue;

			// The dot of two unit vectors is the cosine of the angle between them, so mobs within
			// about 30 degrees either side are hit. For example, the Aspect with multiplier 1
			// deals 75.
			if (horizontalLook.dot(horizontalDirection.normalize()) >= CONE_DOT) {
				mob.hurt(level.damageSources().playerAttack(player), damage * abilityMultiplier);
				mob.push(horizontalLook.x * knockbackStrength, 0.35D, horizontalLook.z * knockbackStrength);
				// Flagging the mob this way makes the server send its new velocity to clients.
				mob.hurtMarked = true;
			}
		}
	}

	private static void createSpiral(ServerLevel level, Vec3 start, Vec3 horizontalLook, boolean isDragonfire) {
		// This vector is perpendicular to the look direction in the horizontal plane and gives the
		// spiral its side axis.
		Vec3 right = new Vec3(-horizontalLook.z, 0.0D, horizontalLook.x).normalize();
		for (int i = 0; i < SPIRAL_POINTS; i++) {
			// progress runs from 0 to 1 over the 240 points. The spiral reaches 4 blocks forward
			// and circles 4 times, while its radius grows from 0.375 at the start to 1.125 at the
			// end.
			double progress = i / (double) (SPIRAL_POINTS - 1);
			double forwardDistance = progress * 4.0D;
			double angle = progress * Math.PI * 2.0D * SPIRAL_TURNS;
			double radius = SPIRAL_RADIUS * (0.5D + Math.pow(progress, 0.75D));
			double circleX = Math.cos(angle) * radius;
			double circleY = Math.sin(angle) * radius;

			Vec3 position = start.add(horizontalLook.scale(forwardDistance))
					.add(right.scale(circleX))
					.add(0.0D, circleY, 0.0D);

			if (isDragonfire) {
				level.sendParticles(DRAGONFIRE_PARTICLE, position.x, position.y, position.z,
						1, 0.0D, 0.0D, 0.0D, 0.0D);
			} else {
				level.sendParticles(ParticleTypes.FLAME, position.x, position.y, position.z,
						1, 0.0D, 0.0D, 0.0D, 0.0D);
				// Smoke is added on every third point, which is 80 of the 240.
				if (i % 3 == 0) {
					level.sendParticles(ParticleTypes.SMOKE, position.x, position.y, position.z,
							1, 0.0D, 0.0D, 0.0D, 0.0D);
				}
			}
		}
	}

}
