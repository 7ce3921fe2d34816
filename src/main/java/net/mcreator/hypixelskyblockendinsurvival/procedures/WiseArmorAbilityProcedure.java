/*
 * On the server, while a player wears all four wise dragon pieces, this cuts any cooldown on the
 * item in either hand, or on the item just used by right-click, down to one tick. It also shortens
 * the salvation cooldown through TerminatorAbilityProcedure. Every entity tick and every
 * right-click run the same steps. Two static records keyed by player UUID note which cooldown
 * groups, and whether salvation, have already been cut, so each cooldown is shortened only once.
 * Both records are cleared when the set comes off or the cooldowns end.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class WiseArmorAbilityProcedure {

	/**
	 * Cooldown groups already cut, per player. A group found here is skipped, so its one-tick
	 * replacement is not cut again. The player's entry goes once neither hand item is on cooldown,
	 * or when the set is removed.
	 */
	private static final Map<UUID, Set<Identifier>> SHORTENED_COOLDOWNS = new HashMap<>();
	/**
	 * Players whose current salvation cooldown has already been shortened once.
	 */
	private static final Set<UUID> SHORTENED_SALVATION = new HashSet<>();

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	@SubscribeEvent
	public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
		Player player = event.getEntity();
		if (player.level().isClientSide() || !hasFullWiseSet(player))
			return;

		// The event's stack is the item in the hand that fired the event.
		removeCooldown(player, event.getItemStack());
		shortenSalvationCooldown(player);
	}

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();
		if (player.level().isClientSide() || !hasFullWiseSet(player))
			return;

		removeCooldown(player, event.getItemStack());
		shortenSalvationCooldown(player);
	}

	/**
	 * Entry point for callers that have no event.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		// Only the server's player counts: the client's copy has the same UUID, and its records
		// would keep the server from cutting the real cooldown.
		if (!(entity instanceof Player player) || player.level().isClientSide())
			return;

		UUID playerId = player.getUUID();
		// Taking off any piece clears both records, so re-equipping the set lets cooldowns be cut
		// again.
		if (!hasFullWiseSet(player)) {
			SHORTENED_COOLDOWNS.remove(playerId);
			SHORTENED_SALVATION.remove(playerId);
			return;
		}

		removeCooldown(player, player.getMainHandItem());
		removeCooldown(player, player.getOffhandItem());
		shortenSalvationCooldown(player);
		// Cleanup runs after the cuts. A group cut to one tick is still active on this tick, so
		// its record lasts until a later tick after it expires.
		cleanupExpiredCooldowns(player);
		cleanupExpiredSalvation(player);
	}

	private static boolean hasFullWiseSet(Player player) {
		return player.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_HELMET.get())
				&& player.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_CHESTPLATE.get())
				&& player.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_LEGGINGS.get())
				&& player.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_BOOTS.get());
	}

	private static void removeCooldown(Player player, ItemStack stack) {
		if (stack.isEmpty())
			return;

		ItemCooldowns cooldowns = player.getCooldowns();
		if (!cooldowns.isOnCooldown(stack))
			return;

		// Cooldowns are stored per group, so items sharing a group are cut together and recorded
		// once.
		Identifier group = cooldowns.getCooldownGroup(stack);
		UUID playerId = player.getUUID();
		Set<Identifier> shortened = SHORTENED_COOLDOWNS.computeIfAbsent(playerId, ignored -> new HashSet<>());
		if (shortened.contains(group))
			return;

		// Replaces whatever time remains with a one-tick cooldown, so 100 ticks left becomes 1.
		cooldowns.removeCooldown(group);
		cooldowns.addCooldown(group, 1);
		shortened.add(group);
	}

	private static void shortenSalvationCooldown(Player player) {
		UUID playerId = player.getUUID();
		// Once salvation is off cooldown the record is dropped, so the next salvation cooldown
		// gets cut too.
		if (!TerminatorAbilityProcedure.isSalvationOnCooldown(player)) {
			SHORTENED_SALVATION.remove(playerId);
			return;
		}

		if (SHORTENED_SALVATION.contains(playerId))
			return;

		TerminatorAbilityProcedure.shortenSalvationCooldown(player);
		SHORTENED_SALVATION.add(playerId);
	}

	private static void cleanupExpiredCooldowns(Player player) {
		UUID playerId = player.getUUID();
		Set<Identifier> shortened = SHORTENED_COOLDOWNS.get(playerId);
		if (shortened == null)
			return;

		// If neither hand item is on cooldown, every recorded group is cleared at once, including
		// groups for items no longer held.
		if (!cooldownsAreActive(player))
			shortened.clear();

		if (shortened.isEmpty())
			SHORTENED_COOLDOWNS.remove(playerId);
	}

	private static void cleanupExpiredSalvation(Player player) {
		if (!TerminatorAbilityProcedure.isSalvationOnCooldown(player))
			SHORTENED_SALVATION.remove(player.getUUID());
	}

	private static boolean cooldownsAreActive(Player player) {
		return player.getCooldowns().isOnCooldown(player.getMainHandItem()) || player.getCooldowns().isOnCooldown(player.getOffhandItem());
	}
}
