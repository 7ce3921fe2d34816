package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class HolyArmorAbilityProcedure {

	private static final double AURA_RADIUS = 10.0D;
	// Squared distance so we don't have to do a square root every check.
	private static final double AURA_RADIUS_SQUARED = AURA_RADIUS * AURA_RADIUS;

	// Effect ticks every 4 seconds (80 game ticks).
	private static final int REGEN_INTERVAL = 
		80;
	private static final float REGEN_AMOUNT = 1.0F;

	/**
	 * Fires after every player tick on both logical sides. We only act server
	 * side to avoid doing duplicate work on the client.
	 */
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		Player player = event.getEntity();
		// Server side only, and only on ticks that are a multiple of 80, so a player heals at most
		// 1 health per 80 ticks. Dead or spectating players never heal.
		if (player.level().isClientSide() || player.tickCount % REGEN_INTERVAL != 0 || !player.isAlive() || player.isSpectator())
			return;
		if (hasNearbyHolyArmorWearer(player)) {
			// Players already at or above max health are skipped.
			if (!(player.getHealth() >= player.getMaxHealth())) {
				player.heal(REGEN_AMOUNT);
			}
		}
	}

	/**
	 * Checks whether or not the supplied player is close enough to a Full Holy
	 * Dragon armor wearer for the aura to apply.
	 */
	private static boolean hasNearbyHolyArmorWearer(Player target) {
		// The inflated box is a cube; the distance check below trims it to a sphere. The target is
		// itself in this list, so a full-set wearer heals themselves too.
		List<Player> nearbyPlayers = target.level().getEntitiesOfClass(Player.class, target.getBoundingBox().inflate(AURA_RADIUS));

		for (Player wearer : nearbyPlayers) {
			// Written as "not greater than", so a wearer exactly 10 blocks away (squared distance
			// 100) still counts.
			if (wearer.isAlive() && !wearer.isSpectator() && !(wearer.distanceToSqr(target) > AURA_RADIUS_SQUARED) && hasFullHolyDragonSet(wearer))
				return true;
		}
		return false;
	}

	/**
	 * Checks all four armor slots to make sure the player is wearing the full Holy
	 * Dragon set.
	 */
	public static boolean hasFullHolyDragonSet(Player player) {
		return player.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_HELMET.get())
				&& player.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_CHESTPLATE.get()) 
				&& player.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_LEGGINGS.get())
				&& player.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_BOOTS.get());
	}

	/**
	 * Checks if a target player currently benefits from the Holy aura.
	 */
	public static boolean isAffectedByHolyAura(Player player) {
		// A null player returns false instead of throwing.
		return player != null && player.isAlive() && hasNearbyHolyArmorWearer(player);
	}
}
