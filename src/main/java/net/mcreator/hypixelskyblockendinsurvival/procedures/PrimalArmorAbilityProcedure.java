/*
 * Gives players who wear all four primal dragon armour pieces a double-jump glide, stronger stats,
 * double melee damage and shared armour wear. On the client, each tick watches for two jump
 * presses within 10 ticks while airborne. It then starts fall-flying locally, tells the server,
 * and steers the player's velocity from the movement keys while the glide lasts. On the server,
 * each tick handles every player: it adds or removes attribute modifiers, tracks when the set goes
 * on or off, stops the glide on contact, spreads chestplate wear over all four pieces, and plays
 * dragon sounds on countdowns. All per-player state lives in static maps keyed by UUID.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class PrimalArmorAbilityProcedure {
	/**
	 * Vertical speed in blocks per tick, set outright while jump (up) or sneak (down) is held
	 * during the glide.
	 */
	private static final double UPWARD_SPEED = 0.35D;
	private static final double DOWNWARD_SPEED = 0.35D;

	/**
	 * Horizontal push added each tick along the look direction while forward or back is held.
	 */
	private static final double FORWARD_ACCELERATION = 0.02D;
	private static final double BACKWARD_ACCELERATION = 0.02D;

	/**
	 * Horizontal speed caps: 1.0 while forward is held, 0.75 otherwise.
	 */
	private static final double MAX_HORIZONTAL_SPEED = 0.75D;
	private static final double FORWARD_MAX_HORIZONTAL_SPEED = 1.00D;
	/**
	 * Push added each tick when neither forward nor back is held, so the glide keeps moving where
	 * the player looks.
	 */
	private static final double BASE_FORWARD_SPEED = 0.15D;

	/**
	 * Most client ticks allowed between two jump presses for them to count as a double jump.
	 */
	private static final int DOUBLE_JUMP_WINDOW = 10;

	/**
	 * ADD_MULTIPLIED_TOTAL with amount 1 doubles the final value, so 20 max health becomes 40.
	 */
	private static final double STAT_MULTIPLIER = 1.0D;
	private static final float MELEE_DAMAGE_MULTIPLIER = 2.0F;

	/**
	 * Fixed ids, one per attribute, let updateAttribute find and remove its own modifier.
	 */
	private static final Identifier HEALTH_MODIFIER_ID =
			Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "primal_dragon_health");

	private static final Identifier ARMOR_MODIFIER_ID =
			Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "primal_dragon_armor");

	private static final Identifier TOUGHNESS_MODIFIER_ID =
			Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "primal_dragon_toughness");

	private static final Identifier KNOCKBACK_MODIFIER_ID =
			Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "primal_dragon_knockback");

	private static final Identifier ATTACK_DAMAGE_MODIFIER_ID =
			Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "primal_dragon_attack_damage");

	/**
	 * Per-player state keyed by UUID; jump and sound entries are cleared whenever the full set is
	 * not worn. The jump maps are used by both the client and the server thread.
	 */
	private static final Map<UUID, Long> LAST_JUMP_TICK = new ConcurrentHashMap<>();
	private static final Map<UUID, Boolean> PREVIOUS_JUMPING = new ConcurrentHashMap<>();
	/**
	 * Client-side clock for the double-jump window. It advances only on ticks where a local player
	 * exists.
	 */
	private static long clientTickCounter = 0;

	/**
	 * Server-side state, touched only from onServerTick and the methods it calls.
	 */
	private static final Map<UUID, Integer> LAST_CHEST_DAMAGE = new HashMap<>();
	private static final Map<UUID, Boolean> PREVIOUS_FULL_SET = new HashMap<>();

	/**
	 * Per-player countdowns, in server ticks, until the next flap, growl and ambient sound.
	 */
	private static final Map<UUID, Integer> FLAP_TIMERS = new HashMap<>();
	private static final Map<UUID, Integer> GROWL_TIMERS = new HashMap<>();
	private static final Map<UUID, Integer> AMBIENT_TIMERS = new HashMap<>();

	private static final Random RANDOM = new Random();

	@SubscribeEvent
	public static void onClientTick(ClientTickEvent.Post event) {
		Minecraft minecraft = Minecraft.getInstance();

		if (minecraft.player == null) {
			return;
		}

		// Held as a Player, so verifying this class on a dedicated server, which has no client
		// classes, does not load the client's player class.
		Player player = (Player) (Object) minecraft.player;
		clientTickCounter++;

		// Losing the set, or being in creative or spectator, clears jump tracking, so a later
		// press starts a fresh pair.
		if (player.isCreative() || player.isSpectator() || !hasFullPrimalDragonSet(player)) {
			LAST_JUMP_TICK.remove(player.getUUID());
			PREVIOUS_JUMPING.remove(player.getUUID());
			return;
		}

		boolean jumping = minecraft.options.keyJump.isDown();
		boolean previousJumping = PREVIOUS_JUMPING.getOrDefault(player.getUUID(), false);

		// Only the moment jump goes down counts, so holding it does not repeat. Presses at ticks
		// 100 and 108 differ by 8 ≤ 10 and start the glide. A second press at 112 instead becomes
		// the new first press.
		if (jumping && !previousJumping) {
			Long lastJump = LAST_JUMP_TICK.get(player.getUUID());

			if (lastJump != null && clientTickCounter - lastJump <= DOUBLE_JUMP_WINDOW) {
				// The player must be airborne and not already gliding. The stored press is cleared
				// either way, so a third press starts a new pair.
				if (!player.isFallFlying() && !player.onGround()) {
					player.startFallFlying();
					// Asks the server to start its own flight, as the game does for an elytra.
					minecraft.getConnection().send(new ServerboundPlayerCommandPacket(player, ServerboundPlayerCommandPacket.Action.START_FALL_FLYING));
				}

				LAST_JUMP_TICK.remove(player.getUUID());
			} else {
				LAST_JUMP_TICK.put(player.getUUID(), clientTickCounter);
			}
		}

		PREVIOUS_JUMPING.put(player.getUUID(), jumping);

		// Touching a block or landing ends the glide. The server tick applies the same check on
		// its side.
		if (isUsingPrimalFlight(player) && (player.horizontalCollision || player.verticalCollision || player.onGround())) {
			stopClientFlight(player);
			return;
		}

		if (!isUsingPrimalFlight(player)) {
			return;
		}

		boolean forward = minecraft.options.keyUp.isDown();
		boolean backward = minecraft.options.keyDown.isDown();
		boolean up = minecraft.options.keyJump.isDown();
		boolean down = minecraft.options.keyShift.isDown();

		Vec3 velocity = player.getDeltaMovement();
		double verticalVelocity = velocity.y;

		// Jump sets a climb and sneak sets a descent. With both or neither held, the current
		// vertical speed decays by 15% each tick.
		if (up && !down) {
			verticalVelocity = UPWARD_SPEED;
		} else if (down && !up) {
			verticalVelocity = -DOWNWARD_SPEED;
		} else {
			verticalVelocity *= 0.85D;
		}

		double motionX = velocity.x;
		double motionZ = velocity.z;

		Vec3 look = player.getLookAngle();
		double lookX = look.x;
		double lookZ = look.z;
		// Only the horizontal part of the look vector is used, normalised so pitch does not weaken
		// the push. Looking straight up or down gives no horizontal push that tick.
		double lookLength = Math.sqrt(lookX * lookX + lookZ * lookZ);

		if (lookLength > 0.0001D) {
			lookX /= lookLength;
			lookZ /= lookLength;

			if (forward) {
				motionX += lookX * FORWARD_ACCELERATION;
				motionZ += lookZ * FORWARD_ACCELERATION;
			}

			if (backward) {
				motionX -= lookX * BACKWARD_ACCELERATION;
				motionZ -= lookZ * BACKWARD_ACCELERATION;
			}

			// Holding forward and back together cancels both pushes. Holding neither adds the base
			// push of 0.15.
			if (!forward && !backward) {
				motionX += lookX * BASE_FORWARD_SPEED;
				motionZ += lookZ * BASE_FORWARD_SPEED;
			}
		}

		double horizontalSpeed = Math.sqrt(motionX * motionX + motionZ * motionZ);
		double horizontalSpeedLimit = forward ? FORWARD_MAX_HORIZONTAL_SPEED : MAX_HORIZONTAL_SPEED;

		// Both components are scaled to keep the direction. (0.9, 0.6) has speed about 1.08, and
		// with forward held the limit is 1.0, so the scale is about 0.925 and the result is about
		// (0.83, 0.55).
		if (horizontalSpeed > horizontalSpeedLimit) {
			double scale = horizontalSpeedLimit / horizontalSpeed;

			motionX *= scale;
			motionZ *= scale;
		}

		player.setDeltaMovement(motionX, verticalVelocity, motionZ);
	}

	/**
	 * Halves horizontal speed and zeroes vertical speed. Clearing the last press stops a leftover
	 * press from turning the next jump into a glide.
	 */
	private static void stopClientFlight(Player player) {
		player.stopFallFlying();
		player.setDeltaMovement(player.getDeltaMovement().x * 0.5D, 0.0D, player.getDeltaMovement().z * 0.5D);
		LAST_JUMP_TICK.remove(player.getUUID());
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		for (ServerLevel level : event.getServer().getAllLevels()) {
			for (Player player : level.players()) {
				UUID uuid = player.getUUID();

				boolean fullSet = hasFullPrimalDragonSet(player);
				boolean previouslyFullSet = PREVIOUS_FULL_SET.getOrDefault(uuid, false);

				// This runs before the set check, so modifiers are removed on the same tick a
				// piece comes off.
				updatePrimalAttributes(player);

				// When the set goes on, the chestplate's current damage becomes the baseline, so
				// wear taken before that is not spread.
				if (fullSet && !previouslyFullSet) {
					ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);
					LAST_CHEST_DAMAGE.put(uuid, chestplate.getDamageValue());
				}

				// Without the set, the glide stops, the chest baseline stays current, and jump and
				// sound state are reset. The jump maps are concurrent because the client thread
				// also uses them.
				if (!fullSet) {
					if (isUsingPrimalFlight(player)) {
						player.stopFallFlying();
					}

					ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);

					if (!chestplate.isEmpty()) {
						LAST_CHEST_DAMAGE.put(uuid, chestplate.getDamageValue());
					}

					PREVIOUS_FULL_SET.put(uuid, false);
					cleanupFlightState(player);
					continue;
				}

				PREVIOUS_FULL_SET.put(uuid, true);

				// Server-side stop on contact. Durability spreading and sounds are skipped for
				// that tick.
				if (isUsingPrimalFlight(player) && (player.horizontalCollision || player.verticalCollision || player.onGround())) {
					player.stopFallFlying();
					player.setDeltaMovement(player.getDeltaMovement().x * 0.5D, 0.0D, player.getDeltaMovement().z * 0.5D);
					cleanupSoundState(player);
					continue;
				}

				handlePrimalDurability(player);

				if (isUsingPrimalFlight(player)) {
					handlePrimalSounds(player);
				} else {
					cleanupSoundState(player);
				}
			}
		}
	}

	private static void updatePrimalAttributes(Player player) {
		updateAttribute(player, Attributes.MAX_HEALTH, HEALTH_MODIFIER_ID);
		updateAttribute(player, Attributes.ARMOR, ARMOR_MODIFIER_ID);
		updateAttribute(player, Attributes.ARMOR_TOUGHNESS, TOUGHNESS_MODIFIER_ID);
		updateAttribute(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_MODIFIER_ID);
		updateAttribute(player, Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_MODIFIER_ID);
	}

	/**
	 * The modifier is added once and then left unchanged while the set is worn. It is removed on
	 * the first tick the set is not worn. The instance is null when the entity lacks the
	 * attribute.
	 */
	private static void updateAttribute(Player player, Holder<Attribute> attributeHolder, Identifier modifierId) {
		AttributeInstance instance = player.getAttribute(attributeHolder);

		if (instance == null) {
			return;
		}

		AttributeModifier existing = instance.getModifier(modifierId);

		if (hasFullPrimalDragonSet(player)) {
			if (existing == null) {
				// Transient modifiers are not saved with the player, so the server tick rebuilds
				// them.
				instance.addOrUpdateTransientModifier(
						new AttributeModifier(
								modifierId,
								STAT_MULTIPLIER,
								AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
						)
				);
			}
		} else if (existing != null) {
			instance.removeModifier(modifierId);
		}
	}

	public static float getPrimalMeleeDamageMultiplier(Player player) {
		return hasFullPrimalDragonSet(player) ? MELEE_DAMAGE_MULTIPLIER : 1.0F;
	}

	/**
	 * Applies the melee multiplier to a player's melee hits only; projectiles and other damage keep
	 * their amount.
	 */
	@SubscribeEvent
	public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
		// Only damage of the player-attack type from a Player attacker is scaled.
		if (event.getSource().getEntity() instanceof Player player && event.getSource().is(DamageTypes.PLAYER_ATTACK)) {
			event.setAmount(event.getAmount() * getPrimalMeleeDamageMultiplier(player));
		}
	}

	/**
	 * Each point the chestplate lost since the last tick is undone and dealt again as one point to
	 * a random armour slot: chest damage going from 10 to 13 gives three rolls. Rolls on the
	 * chestplate are part of the new baseline, so they are not spread again on the next tick.
	 */
	private static void handlePrimalDurability(Player player) {
		UUID uuid = player.getUUID();
		ItemStack chestplate = player.getItemBySlot(EquipmentSlot.CHEST);

		if (chestplate.isEmpty()) {
			return;
		}

		int currentChestDamage = chestplate.getDamageValue();
		Integer previousChestDamage = LAST_CHEST_DAMAGE.get(uuid);

		// The first time a player is seen, only the baseline is recorded and nothing is spread.
		if (previousChestDamage == null) {
			LAST_CHEST_DAMAGE.put(uuid, currentChestDamage);
			return;
		}

		// Repairs or no change just move the baseline.
		if (currentChestDamage <= previousChestDamage) {
			LAST_CHEST_DAMAGE.put(uuid, currentChestDamage);
			return;
		}

		int newDamage = currentChestDamage - previousChestDamage;
		// The chest loss is undone before it is dealt out again.
		chestplate.setDamageValue(previousChestDamage);

		EquipmentSlot[] slots = new EquipmentSlot[]{
				EquipmentSlot.HEAD,
				EquipmentSlot.CHEST,
				EquipmentSlot.LEGS,
				EquipmentSlot.FEET
		};

		for (int i = 0; i < newDamage; i++) {
			// Each roll picks one of the four slots with equal chance. hurtAndBreak uses the
			// game's own durability handling, so a piece can break.
			EquipmentSlot selected = slots[RANDOM.nextInt(slots.length)];
			ItemStack selectedStack = player.getItemBySlot(selected);

			if (!selectedStack.isEmpty()) {
				selectedStack.hurtAndBreak(1, player, selected);
			}
		}

		// The baseline is read after the rolls, so points rolled onto the chest are not spread
		// again.
		LAST_CHEST_DAMAGE.put(uuid, chestplate.getDamageValue());
	}

	private static void handlePrimalSounds(Player player) {
		UUID uuid = player.getUUID();

		int flapTimer = FLAP_TIMERS.getOrDefault(uuid, 0);

		// When the timer reaches 0 a flap plays and the timer resets to 8, so a flap plays every 9
		// ticks while gliding.
		if (flapTimer <= 0) {
			// With no excluded player, every nearby player hears it, including the wearer.
			player.level().playSound(
					null,
					player.getX(),
					player.getY(),
					player.getZ(),
					SoundEvents.ENDER_DRAGON_FLAP,
					SoundSource.HOSTILE,
					1.0F,
					randomPitch()
			);

			FLAP_TIMERS.put(uuid, 8);
		} else {
			FLAP_TIMERS.put(uuid, flapTimer - 1);
		}

		int growlTimer = GROWL_TIMERS.getOrDefault(uuid, 0);

		if (growlTimer <= 0) {
			player.level().playSound(
					null,
					player.getX(),
					player.getY(),
					player.getZ(),
					SoundEvents.ENDER_DRAGON_GROWL,
					SoundSource.HOSTILE,
					1.0F,
					randomPitch()
			);

			// Resets to 80–200, so the next growl comes 81–201 ticks later.
			GROWL_TIMERS.put(uuid, 80 + RANDOM.nextInt(121));
		} else {
			GROWL_TIMERS.put(uuid, growlTimer - 1);
		}

		int ambientTimer = AMBIENT_TIMERS.getOrDefault(uuid, 0);

		if (ambientTimer <= 0) {
			player.level().playSound(
					null,
					player.getX(),
					player.getY(),
					player.getZ(),
					SoundEvents.ENDER_DRAGON_AMBIENT,
					SoundSource.HOSTILE,
					1.0F,
					randomPitch()
			);

			// Resets to 160–400, so the next ambient sound comes 161–401 ticks later.
			AMBIENT_TIMERS.put(uuid, 160 + RANDOM.nextInt(241));
		} else {
			AMBIENT_TIMERS.put(uuid, ambientTimer - 1);
		}
	}

	/**
	 * The flap entry is removed so the next glide starts with a flap. Growl and ambient are
	 * re-armed with random delays so they do not fire at once.
	 */
	private static void cleanupSoundState(Player player) {
		UUID uuid = player.getUUID();

		FLAP_TIMERS.remove(uuid);
		GROWL_TIMERS.put(uuid, 80 + RANDOM.nextInt(121));
		AMBIENT_TIMERS.put(uuid, 160 + RANDOM.nextInt(241));
	}

	private static void cleanupFlightState(Player player) {
		UUID uuid = player.getUUID();

		LAST_JUMP_TICK.remove(uuid);
		PREVIOUS_JUMPING.remove(uuid);

		cleanupSoundState(player);
	}

	private static float randomPitch() {
		// Pitch lies in the range [1.3, 2.0).
		return 1.3F + RANDOM.nextFloat() * 0.7F;
	}

	private static boolean isUsingPrimalFlight(Player player) {
		// A glide counts only while the chest slot holds the primal chestplate. A glide with any
		// other chest item is ignored.
		return player != null
				&& player.isFallFlying()
				&& player.getItemBySlot(EquipmentSlot.CHEST).is(
				HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_CHESTPLATE.get()
		);
	}

	/**
	 * All four slots must hold the matching primal piece. A null player gives false.
	 */
	public static boolean hasFullPrimalDragonSet(Player player) {
		if (player == null) {
			return false;
		}

		return player.getItemBySlot(EquipmentSlot.HEAD)
				.is(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_HELMET.get())
				&& player.getItemBySlot(EquipmentSlot.CHEST)
				.is(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_CHESTPLATE.get())
				&& player.getItemBySlot(EquipmentSlot.LEGS)
				.is(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_LEGGINGS.get())
				&& player.getItemBySlot(EquipmentSlot.FEET)
				.is(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_BOOTS.get());
	}
}
