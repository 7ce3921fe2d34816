/*
 * Adds server-side behaviour for the Terminator bow and its Salvation ability. Arrows fired from
 * the Terminator spawn two side arrows seven degrees either side, damage endermen by checking
 * ahead of their flight path, and stop nearby endermen from teleporting. When the player starts an
 * arm swing with the Terminator in the main hand, a beam damages up to five living entities along
 * the look direction and starts a per-player cooldown. The cooldown is counted down in
 * onPlayerTick, and other procedures can shorten, clear or query it through the public methods.
 * Extra damage comes from BowArrowHitsDragonProcedure.getBonusDamage.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class TerminatorAbilityProcedure {
	/**
	 * LOOK_AHEAD and HIT_RADIUS shape the box in onEntityTick that finds endermen in front of a
	 * flying arrow.
	 */
	private static final double LOOK_AHEAD = 2.5;
	private static final double HIT_RADIUS = 1.2;
	private static final double TELEPORT_CHECK_RANGE = 4.0;
	/**
	 * Cooldown in ticks; the message divides by 20, so 100 ticks shows as 5 seconds.
	 */
	private static final int SALVATION_COOLDOWN = 100;
	private static final double SALVATION_RANGE = 64.0;
	private static final int SALVATION_MAX_TARGETS = 5;
	private static final float SALVATION_DAMAGE_MULTIPLIER = 2.5f;
	/**
	 * Over the 64-block range this spacing gives roughly 2560 particle sends per beam.
	 */
	private static final double BEAM_PARTICLE_SPACING = 0.025;
	private static final double BEAM_HIT_RADIUS = 1.25;
	private static final float EXTRA_ARROW_ANGLE = 7.0f;
	private static final float ARROW_VELOCITY = 3.15f;
	private static final float ARROW_INACCURACY = 1.0f;
	private static final float ARROW_BASE_DAMAGE = 2.0f;
	/**
	 * Each player's swing flag from the previous tick, so a held swing only triggers once.
	 */
	private static final Map<UUID, Boolean> WAS_SWINGING = new HashMap<>();
	/**
	 * Remaining cooldown ticks per player; a player with no entry is off cooldown.
	 */
	private static final Map<UUID, Integer> SALVATION_COOLDOWNS = new HashMap<>();

	@SubscribeEvent
	public static void onEndermanTeleport(EntityTeleportEvent event) {
		// Cancels the teleport when any Terminator arrow is within 4 blocks of the enderman's box,
		// which keeps it in reach of the arrow's own hit check.
		if (event.getEntity() instanceof EnderMan enderman && enderman.level() instanceof ServerLevel level) {
			AABB searchBox = enderman.getBoundingBox().inflate(TELEPORT_CHECK_RANGE);
			if (!level.getEntitiesOfClass(AbstractArrow.class, searchBox, TerminatorAbilityProcedure::isTerminatorArrow).isEmpty())
				event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Post event) {
		// Only server-side arrows whose weapon is the Terminator are handled; ExtraArrow passes
		// too because it reports its stored weapon.
		if (!(event.getEntity() instanceof AbstractArrow abstractArrow) || !(abstractArrow.level() instanceof ServerLevel level) || !isTerminatorArrow(abstractArrow))
			return;

		// Damage is credited as a player attack, so arrows without a player owner are skipped.
		if (!(abstractArrow.getOwner() instanceof Player player))
			return;

		// Side arrows return here before the spawn step, so they never fan out again; they are
		// only discarded once they land.
		if (abstractArrow instanceof ExtraArrow extraArrow) {
			if (extraArrow.isInGroundPublic())
				abstractArrow.discard();
			return;
		}

		// The flag is set before spawning, so each original arrow gets its two side arrows at most
		// once.
		if (!abstractArrow.getPersistentData().getBooleanOr("terminatorExtrasSpawned", false)) {
			abstractArrow.getPersistentData().putBoolean("terminatorExtrasSpawned", true);
			spawnExtraArrow(level, player, abstractArrow, EXTRA_ARROW_ANGLE);
			spawnExtraArrow(level, player, abstractArrow, -EXTRA_ARROW_ANGLE);
		}

		Vec3 current = abstractArrow.position();
		Vec3 movement = abstractArrow.getDeltaMovement();
		// A motionless arrow lies stuck and hits nothing.
		if (movement.lengthSqr() <= 1.0E-6)
			return;
		// Looks 2.5 blocks ahead along the flight path.
		Vec3 predicted = current.add(movement.normalize().scale(LOOK_AHEAD));

		// Example: an arrow at (0,64,0) moving along +x predicts (2.5,64,0), and inflating by 1.2
		// gives x -1.2..3.7, y 62.8..65.2, z -1.2..1.2.
		AABB searchBox = new AABB(new Vec3(Math.min(current.x, predicted.x), Math.min(current.y, predicted.y), Math.min(current.z, predicted.z)),
				new Vec3(Math.max(current.x, predicted.x), Math.max(current.y, predicted.y), Math.max(current.z, predicted.z))).inflate(HIT_RADIUS);

		// The first live enderman found takes 2 plus the bow's bonus damage, and the arrow is
		// discarded, so an arrow hits at most one enderman.
		for (EnderMan enderman : level.getEntitiesOfClass(EnderMan.class, searchBox)) {
			if (enderman.isAlive() && searchBox.intersects(enderman.getBoundingBox())) {
				float damage = ARROW_BASE_DAMAGE + BowArrowHitsDragonProcedure.getBonusDamage(abstractArrow.getWeaponItem());
				enderman.hurtServer(level, level.damageSources().playerAttack(player), damage);
				abstractArrow.discard();
				break;
			}
		}
	}

	/**
	 * Rotates the original's velocity about the vertical axis by angleDegrees, leaving the y part
	 * unchanged, and launches a new ExtraArrow from the original's position.
	 */
	private static void spawnExtraArrow(ServerLevel level, Player player, AbstractArrow original, float angleDegrees) {
		Vec3 direction = original.getDeltaMovement();
		if (direction.lengthSqr() < 1.0E-6)
			return;

		direction = direction.normalize();
		// Example: direction (0,0,1) at 7 degrees gives x = -sin 7° ≈ -0.122 and z = cos 7° ≈
		// 0.993.
		double radians = Math.toRadians(angleDegrees);
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		Vec3 rotated = new Vec3(direction.x * cos - direction.z * sin, direction.y, direction.x * sin + direction.z * cos).normalize();

		ItemStack weapon = original.getWeaponItem();
		ItemStack pickup = new ItemStack(Items.ARROW);
		// The intangible-projectile component on the pickup stack is what vanilla uses to keep the
		// arrow from being picked up as a normal item.
		pickup.set(DataComponents.INTANGIBLE_PROJECTILE, Unit.INSTANCE);

		ExtraArrow extraArrow = new ExtraArrow(level, player, pickup, weapon);
		extraArrow.setPos(original.position());
		extraArrow.setBaseDamage(ARROW_BASE_DAMAGE);
		extraArrow.shoot(rotated.x, rotated.y, rotated.z, ARROW_VELOCITY, ARROW_INACCURACY);
		extraArrow.getPersistentData().putBoolean("terminatorExtraArrows", true);
		level.addFreshEntity(extraArrow);
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		if (!(player.level() instanceof ServerLevel level))
			return;

		UUID uuid = player.getUUID();
		// Example: set to 100 on firing, the value drops by one each tick and the entry is removed
		// on the tick it reads 1, so Salvation is usable again 99 ticks later.
		Integer cooldown = SALVATION_COOLDOWNS.get(uuid);
		if (cooldown != null) {
			if (cooldown <= 1) {
				SALVATION_COOLDOWNS.remove(uuid);
			} else {
				SALVATION_COOLDOWNS.put(uuid, cooldown - 1);
			}
		}

		// Triggers only on the tick swinging turns from false to true.
		boolean swinging = player.swinging;
		boolean wasSwinging = WAS_SWINGING.getOrDefault(uuid, false);
		WAS_SWINGING.put(uuid, swinging);

		if (swinging && !wasSwinging && player.getMainHandItem().is(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get())) {
			ItemStack weapon = player.getMainHandItem();
			if (SALVATION_COOLDOWNS.containsKey(uuid)) {
				showSalvationCooldownMessage(player);
				return;
			}

			// The cooldown starts before durability, sound and damage are applied.
			SALVATION_COOLDOWNS.put(uuid, SALVATION_COOLDOWN);
			if (weapon.isDamageableItem()) {
				weapon.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
			}
			level.playSound(null, player.blockPosition(), SoundEvents.ENDER_DRAGON_SHOOT, SoundSource.PLAYERS, 1.0f, 1.0f);

			// The beam starts at half the player's height and runs along the look direction.
			Vec3 start = player.position().add(0, player.getBbHeight() * 0.5, 0);
			Vec3 direction = player.getLookAngle().normalize();

			// The particles are only visual; hits are decided by the geometry below.
			for (double distance = 0.0; distance <= SALVATION_RANGE; distance += BEAM_PARTICLE_SPACING) {
				Vec3 position = start.add(direction.scale(distance));
				level.sendParticles(new DustParticleOptions(0xFF0000, 1.0f), position.x, position.y, position.z, 1, 0, 0, 0, 0);
			}

			// The stretched box is a rough first filter; sorting nearest-first means the
			// five-target cap keeps the closest entities.
			AABB beamBox = player.getBoundingBox().expandTowards(direction.scale(SALVATION_RANGE)).inflate(BEAM_HIT_RADIUS);
			java.util.List<LivingEntity> candidates = level.getEntitiesOfClass(LivingEntity.class, beamBox, entity -> entity != player && entity.isAlive());
			candidates.sort((a, b) -> Double.compare(player.distanceToSqr(a), player.distanceToSqr(b)));

			// Example: with no bonus, (2 + 0) × 2.5 = 5.0 damage to each target.
			float damage = (ARROW_BASE_DAMAGE + BowArrowHitsDragonProcedure.getBonusDamage(weapon)) * SALVATION_DAMAGE_MULTIPLIER;
			int hitCount = 0;
			for (LivingEntity target : candidates) {
				if (hitCount >= SALVATION_MAX_TARGETS)
					break;

				Vec3 center = target.getBoundingBox().getCenter();
				Vec3 toTarget = center.subtract(start);
				// Projecting onto the beam drops entities behind the start or past 64 blocks, even
				// when the box contains them.
				double forwardDistance = toTarget.dot(direction);
				if (forwardDistance < 0.0 || forwardDistance > SALVATION_RANGE)
					continue;

				Vec3 closestPoint = start.add(direction.scale(forwardDistance));
				// Example: with start at the origin and direction (1,0,0), a centre at (10,1,0) is
				// 1 block off the line and is hit; a centre at (10,2,0) is 2 blocks off and is
				// skipped.
				if (center.distanceTo(closestPoint) > BEAM_HIT_RADIUS)
					continue;

				// hitCount rises for every target passed to hurtServer, whatever the call returns.
				target.hurtServer(level, level.damageSources().playerAttack(player), damage);
				hitCount++;
			}
		}
	}

	private static void showSalvationCooldownMessage(Player player) {
		int cooldown = SALVATION_COOLDOWNS.getOrDefault(player.getUUID(), 0);
		// Rounds up: 99 ticks gives ceil(4.95) = 5s, and 1 tick gives 1s.
		int seconds = (int) Math.ceil(cooldown / 20.0);
		player.sendSystemMessage(Component.literal("Salvation is still on cooldown (" + seconds + "s)").withStyle(ChatFormatting.RED));
		// The sound packet goes only to this player, not to players nearby.
		if (player instanceof ServerPlayer serverPlayer)
			serverPlayer.connection.send(new ClientboundSoundPacket(BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.ENDERMAN_TELEPORT), SoundSource.PLAYERS, player.getX(), player.getY(), player.getZ(), 0.5f, 0.5f, RandomSource.create().nextLong()));
	}

	/**
	 * Sets the remaining time to 1, so the next player tick removes the entry; a player with no
	 * cooldown stays off cooldown.
	 */
	public static void shortenSalvationCooldown(Player player) {
		if (player == null)
			return;

		if (SALVATION_COOLDOWNS.containsKey(player.getUUID())) {
			SALVATION_COOLDOWNS.put(player.getUUID(), 1);
		}
	}

	public static void clearSalvationCooldown(Player player) {
		if (player == null)
			return;

		SALVATION_COOLDOWNS.remove(player.getUUID());
	}

	public static boolean isSalvationOnCooldown(Player player) {
		return player != null && SALVATION_COOLDOWNS.containsKey(player.getUUID());
	}

	private static boolean isTerminatorArrow(AbstractArrow arrow) {
		ItemStack weapon = arrow.getWeaponItem();
		return weapon != null && !weapon.isEmpty() && weapon.is(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get());
	}

	/**
	 * Stores its own copy of the weapon, so isTerminatorArrow and the bonus damage still see the
	 * Terminator; an empty weapon falls back to a default Terminator stack.
	 */
	private static class ExtraArrow extends Arrow {
		private final ItemStack storedWeapon;

		private ExtraArrow(ServerLevel level, Player owner, ItemStack pickupItem, ItemStack weapon) {
			super(level, owner, pickupItem, null);
			this.storedWeapon = weapon != null && !weapon.isEmpty() ? weapon.copy() : HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get().getDefaultInstance();
		}

		@Override
		public ItemStack getWeaponItem() {
			return storedWeapon;
		}

		/**
		 * Exposes the protected isInGround check to onEntityTick.
		 */
		public boolean isInGroundPublic() {
			return isInGround();
		}
	}
}
