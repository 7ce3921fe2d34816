/*
 * Keeps running per-dragon tallies of player damage and eye contributions. When a dragon with a
 * non-empty "dragonType" dies, it also removes tagged crystals near the origin and broadcasts a
 * ranked damage summary to every online player. Damage is recorded by the LivingDamageEvent.Post
 * handler, while eye counts arrive only through the public recordEye overloads. Both tallies live
 * in static maps keyed by dragon UUID and then player UUID, and the recorders, the accessors and
 * the death announcement all share them. A clearDragon call made before the death event leaves the
 * ranking empty.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class DragonContributionProcedure {
	/**
	 * Outer key is the dragon's UUID, inner key the player's UUID, value the summed damage; only
	 * clearDragon removes entries, and the death handling here leaves them in place.
	 */
	private static final Map<UUID, Map<UUID, Double>> DRAGON_DAMAGE = new HashMap<>();
	private static final Map<UUID, Map<UUID, Integer>> DRAGON_EYES = new HashMap<>();

	public static void execute() {
	}

	@SubscribeEvent
	public static void onDragonDamage(LivingDamageEvent.Post event) {
		// Only dragons tagged with a type are tracked; untyped dragons fall through unrecorded.
		if (!(event.getEntity() instanceof EnderDragon dragon) || dragon.getPersistentData().getStringOr("dragonType", "").isEmpty()) {
			return;
		}
		float damage = event.getInflictedDamage();
		if (damage <= 0) {
			return;
		}
		// Only hits whose causing entity is a Player count, so projectiles credit the shooter the
		// source names, while environmental or mob damage is ignored.
		Player player = getResponsiblePlayer(event);
		if (player != null) {
			recordDamage(dragon, player, damage);
		}
	}

	@SubscribeEvent
	public static void onDragonDeath(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof EnderDragon dragon)) {
			return;
		}
		String dragonType = dragon.getPersistentData().getStringOr("dragonType", "");
		if (dragonType.isEmpty() || !(dragon.level() instanceof ServerLevel level)) {
			return;
		}
		removeSummoningCrystals(level);
		announceDragonDeath(level, dragon, dragonType, event);
	}

	private static void removeSummoningCrystals(ServerLevel level) {
		// The box spans x and z from -6 to 7 and y from -64 to 256 around the origin; only
		// crystals whose "summoningCrystal" flag is true are discarded, and any other crystal in
		// the box stays.
		AABB area = new AABB(-6, -64, -6, 7, 256, 7);
		for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, area)) {
			if (crystal.getPersistentData().getBooleanOr("summoningCrystal", false)) {
				crystal.discard();
			}
		}
	}

	private static void announceDragonDeath(ServerLevel level, EnderDragon dragon, String dragonType, LivingDeathEvent event) {
		String dragonName = dragonType.toUpperCase(Locale.ROOT);
		String killerName = "Unknown";
		// If the death source's causing entity is not a Player, for example fire or a mob, the
		// final-blow line reads "Unknown".
		Entity causingEntity = event.getSource().getEntity();
		if (causingEntity instanceof Player finalBlowPlayer) {
			killerName = finalBlowPlayer.getName().getString();
		}
		Map<UUID, Double> damageMap = DRAGON_DAMAGE.get(dragon.getUUID());
		List<Map.Entry<UUID, Double>> topDamagers = new ArrayList<>();
		if (damageMap != null) {
			topDamagers.addAll(damageMap.entrySet());
		}
		// Sorts by damage, highest first, so totals 500, 1200 and 800 come out as 1200, 800, 500;
		// with nothing recorded the list is empty and only the header and final-blow lines are
		// sent.
		topDamagers.sort(Comparator.<Map.Entry<UUID, Double>, Double>comparing(Map.Entry::getValue).reversed());

		Component separator = Component.literal("---------------------------------------------------").withStyle(ChatFormatting.GREEN);
		Component title = Component.literal(dragonName + " DRAGON DOWN!").withStyle(style -> style.withColor(ChatFormatting.GOLD).withBold(true));
		Component finalBlow = Component.literal(killerName)
				.withStyle(ChatFormatting.GREEN)
				.append(Component.literal(" dealt the final blow.").withStyle(ChatFormatting.GRAY));

		broadcast(level, separator);
		broadcastBlankLine(level);
		broadcast(level, title);
		broadcastBlankLine(level);
		broadcast(level, finalBlow);
		broadcastBlankLine(level);

		ChatFormatting[] rankColors = new ChatFormatting[] { ChatFormatting.YELLOW, ChatFormatting.GOLD, ChatFormatting.GREEN };
		String[] rankNames = new String[] { "1st Damager", "2nd Damager", "3rd Damager" };
		// At most three ranks are shown, matching the three entries in rankColors and rankNames,
		// so i never runs past either array.
		int shown = Math.min(3, topDamagers.size());
		for (int i = 0; i < shown; i++) {
			Map.Entry<UUID, Double> entry = topDamagers.get(i);
			// Players who are no longer online are shown by their UUID string.
			String playerName = getPlayerName(level, entry.getKey());
			// Rounds to a whole number with US grouping, so 12345.6 prints as "12,346".
			String damageText = String.format(Locale.US, "%,.0f", entry.getValue());
            final ChatFormatting rankColor = rankColors[i];
            // The rank label is bold, and each appended part switches bold off explicitly because
            // appended siblings inherit the parent style.
            Component line = Component.literal(rankNames[i])
					.withStyle(style -> style.withColor(rankColor).withBold(true))
					.append(Component.literal(" - ").withStyle(style -> style.withColor(ChatFormatting.GRAY).withBold(false)))
					.append(Component.literal(playerName).withStyle(style -> style.withColor(ChatFormatting.GREEN).withBold(false)))
					.append(Component.literal(" - ").withStyle(style -> style.withColor(ChatFormatting.GRAY).withBold(false)))
					.append(Component.literal(damageText).withStyle(style -> style.withColor(ChatFormatting.YELLOW).withBold(false)));
			broadcast(level, line);
			// Blank lines go only between ranks; the blank line after the loop gives the gap
			// before the closing separator.
			if (i < shown - 1) {
				broadcastBlankLine(level);
			}
		}
		broadcastBlankLine(level);
		broadcast(level, separator);
	}

	private static void broadcast(ServerLevel level, Component component) {
		if (level != null && level.getServer() != null) {
			level.getServer().getPlayerList().broadcastSystemMessage(component, false);
		}
	}

	private static void broadcastBlankLine(ServerLevel level) {
		broadcast(level, Component.empty());
	}

	private static String getPlayerName(ServerLevel level, UUID playerUUID) {
		if (level == null) {
			return playerUUID.toString();
		}
		ServerPlayer player = level.getServer().getPlayerList().getPlayer(playerUUID);
		return player != null ? player.getName().getString() : playerUUID.toString();
	}

	/**
	 * Upper-cases the first character and lower-cases the rest, e.g. "ICE" becomes "Ice"; null and
	 * empty input are returned unchanged.
	 */
	private static String capitalizeDragonType(String dragonType) {
		if (dragonType == null || dragonType.isEmpty()) {
			return dragonType;
		}
		return dragonType.substring(0, 1).toUpperCase(Locale.ROOT) + dragonType.substring(1).toLowerCase(Locale.ROOT);
	}

	private static Player getResponsiblePlayer(LivingDamageEvent.Post event) {
		if (event == null) {
			return null;
		}
		Entity attacker = event.getSource().getEntity();
		return attacker instanceof Player player ? player : null;
	}

	public static void recordDamage(EnderDragon dragon, Player player, double damage) {
		if (dragon == null || player == null || damage <= 0.0) {
			return;
		}
		// Creates the dragon's inner map on the first hit and adds onto any existing total, so
		// hits of 12.5 and 7.5 from one player leave 20.0.
		DRAGON_DAMAGE.computeIfAbsent(dragon.getUUID(), ignored -> new HashMap<>()).merge(player.getUUID(), damage, Double::sum);
	}

	public static void recordEye(EnderDragon dragon, UUID playerUUID) {
		recordEye(dragon, playerUUID, 1);
	}

	/**
	 * Null arguments and non-positive amounts are ignored; repeated calls add up per player.
	 */
	public static void recordEye(EnderDragon dragon, UUID playerUUID, int amount) {
		if (dragon == null || playerUUID == null || amount <= 0) {
			return;
		}
		DRAGON_EYES.computeIfAbsent(dragon.getUUID(), ignored -> new HashMap<>()).merge(playerUUID, amount, Integer::sum);
	}

	public static double getDamage(EnderDragon dragon, UUID playerUUID) {
		if (dragon == null || playerUUID == null) {
			return 0;
		}
		return DRAGON_DAMAGE.getOrDefault(dragon.getUUID(), Collections.emptyMap()).getOrDefault(playerUUID, 0.0);
	}

	public static int getEyes(EnderDragon dragon, UUID playerUUID) {
		if (dragon == null || playerUUID == null) {
			return 0;
		}
		return DRAGON_EYES.getOrDefault(dragon.getUUID(), Collections.emptyMap()).getOrDefault(playerUUID, 0);
	}

	public static double getTotalDamage(EnderDragon dragon) {
		if (dragon == null) {
			return 0;
		}
		return DRAGON_DAMAGE.getOrDefault(dragon.getUUID(), Collections.emptyMap()).values().stream().mapToDouble(Double::doubleValue).sum();
	}

	public static int getTotalEyes(EnderDragon dragon) {
		if (dragon == null) {
			return 0;
		}
		return DRAGON_EYES.getOrDefault(dragon.getUUID(), Collections.emptyMap()).values().stream().mapToInt(Integer::intValue).sum();
	}

	public static Map<UUID, Double> getDamageMap(EnderDragon dragon) {
		if (dragon == null) {
			return Collections.emptyMap();
		}
		Map<UUID, Double> damageMap = DRAGON_DAMAGE.get(dragon.getUUID());
		// Returns a read-only live view, so later recordDamage calls show through it.
		return damageMap == null ? Collections.emptyMap() : Collections.unmodifiableMap(damageMap);
	}

	public static Map<UUID, Integer> getEyeMap(EnderDragon dragon) {
		if (dragon == null) {
			return Collections.emptyMap();
		}
		Map<UUID, Integer> eyeMap = DRAGON_EYES.get(dragon.getUUID());
		return eyeMap == null ? Collections.emptyMap() : Collections.unmodifiableMap(eyeMap);
	}

	/**
	 * Merges both tallies into one fresh map of Contribution objects; a player who only placed
	 * eyes gets damage 0, and one who only hit the dragon gets eyes 0.
	 */
	public static Map<UUID, Contribution> getContributions(EnderDragon dragon) {
		if (dragon == null) {
			return Collections.emptyMap();
		}
		Map<UUID, Contribution> contributions = new HashMap<>();
		Map<UUID, Double> damageMap = DRAGON_DAMAGE.get(dragon.getUUID());
		if (damageMap != null) {
			for (Map.Entry<UUID, Double> entry : damageMap.entrySet()) {
				contributions.computeIfAbsent(entry.getKey(), ignored -> new Contribution()).damage = entry.getValue();
			}
		}
		Map<UUID, Integer> eyeMap = DRAGON_EYES.get(dragon.getUUID());
		if (eyeMap != null) {
			for (Map.Entry<UUID, Integer> entry : eyeMap.entrySet()) {
				contributions.computeIfAbsent(entry.getKey(), ignored -> new Contribution()).eyes = entry.getValue();
			}
		}
		return contributions;
	}

	public static class Contribution {
		private double damage;
		private int eyes;

		public double getDamage() {
			return damage;
		}

		public int getEyes() {
			return eyes;
		}
	}

	public static void clearDragon(EnderDragon dragon) {
		if (dragon == null) {
			return;
		}
		// After this, every getter reports zero or empty for this dragon.
		DRAGON_DAMAGE.remove(dragon.getUUID());
		DRAGON_EYES.remove(dragon.getUUID());
	}
}
