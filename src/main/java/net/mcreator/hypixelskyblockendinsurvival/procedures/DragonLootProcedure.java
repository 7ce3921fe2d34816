/*
 * Builds per-player loot for a finished Ender Dragon fight on a temporary purple terracotta disc
 * near where the dragon died. Each contributor gets a quality score from eyes placed and damage
 * rank. That score is spent on at most one weighted major drop, then fragments, enchanted pearls
 * and ender pearls, all spawned as item entities tagged with the owner's UUID. A server tick
 * handler counts down each platform's lifetime, then pushes unclaimed owned loot to online owners
 * and removes the platform blocks. It also clears the dragon's contribution record 40 ticks after
 * loot is made. Two static collections carry this state between generateDragonLoot and the event
 * handlers, which also block breaking platform blocks and announce major drops in chat.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class DragonLootProcedure {
	/**
	 * Namespace used to look up every item id except vanilla ender pearls.
	 */
	private static final String MOD_ID = "hypixel_skyblock_end_in_survival";
	/**
	 * Divides major-drop requirements for a player wearing the full superior set, e.g. warped
	 * stone needs ceil(448 / 1.10) = 408 instead of 448.
	 */
	private static final double SUPERIOR_MAJOR_DROP_MULTIPLIER = 1.10D;
	/**
	 * Eyes add up to 4 × 100 = 400 quality.
	 */
	private static final int QUALITY_PER_EYE = 100;
	private static final int MAX_EYES = 4;
	/**
	 * Damage relative to the top damager adds up to 100 quality.
	 */
	private static final int DAMAGE_QUALITY_MAX = 100;
	/**
	 * Placement bonuses, looked up by 1-based damage rank in getPlacementQuality.
	 */
	private static final int FIRST_PLACE_QUALITY = 300;
	private static final int SECOND_PLACE_QUALITY = 250;
	private static final int THIRD_PLACE_QUALITY = 200;
	private static final int FOURTH_PLACE_QUALITY = 125;
	private static final int FIFTH_PLACE_QUALITY = 110;
	private static final int SIXTH_TO_EIGHTH_QUALITY = 100;
	private static final int NINTH_TO_TENTH_QUALITY = 90;
	private static final int ELEVENTH_TO_TWELFTH_QUALITY = 80;
	private static final int THIRTEENTH_TO_TWENTY_FIFTH_QUALITY = 70;
	/**
	 * Flat bonus chosen by whether the player dealt more than 1 damage.
	 */
	private static final int MORE_THAN_ONE_DAMAGE_QUALITY = 70;
	private static final int LESS_THAN_ONE_DAMAGE_QUALITY = 10;
	/**
	 * Major-drop thresholds; each value is also the drop's pick weight and the quality it uses up.
	 */
	private static final int WARPED_STONE_QUALITY = 448;
	private static final int ASPECT_OF_THE_DRAGONS_QUALITY = 447;
	private static final int CHESTPLATE_QUALITY = 410;
	private static final int LEGGINGS_QUALITY = 360;
	private static final int HELMET_QUALITY = 295;
	private static final int BOOTS_QUALITY = 290;
	private static final int TRAVEL_SCROLL_QUALITY = 250;
	/**
	 * Each 150 leftover quality buys one fragment, with at most 3 fragments.
	 */
	private static final int FRAGMENT_QUALITY = 150;
	private static final int MAX_FRAGMENTS = 3;
	private static final int ENCHANTED_ENDER_PEARL_QUALITY = 15;
	private static final int ENDER_PEARL_QUALITY = 5;
	private static final int PLATFORM_RADIUS = 6;
	/**
	 * Platform lifetime in server ticks before leftover loot is delivered and the blocks are
	 * removed.
	 */
	private static final int PLATFORM_LIFETIME = 1200;
	private static final int SURFACE_SEARCH_RADIUS = 24;
	/**
	 * Columns within 8 blocks of the world origin are never used for the platform.
	 */
	private static final int PORTAL_SAFE_RADIUS = 8;
	/**
	 * Air blocks needed above a platform block before loot may spawn over it.
	 */
	private static final int LOOT_CLEAR_HEIGHT = 4;
	private static final int ALTAR_STRUCTURE_SCAN_DISTANCE = 16;
	private static final double LOOT_SPAWN_HEIGHT = 4.2D;
	/**
	 * Persistent-data keys on spawned loot: one marks an announced major drop, the other stores
	 * the owner UUID as text.
	 */
	private static final String GOOD_DROP_MARKER = "dragonGoodDrop";
	private static final String LOOT_OWNER = "dragonLootOwner";
	/**
	 * Live platforms per level; onServerTick drops a level's entry once its list is empty.
	 */
	private static final Map<ServerLevel, List<TemporaryPlatform>> ACTIVE_PLATFORMS = new HashMap<>();
	/**
	 * Dragons whose contribution record is cleared after a tick countdown.
	 */
	private static final List<PendingContributionClear> PENDING_CONTRIBUTION_CLEARS = new ArrayList<>();

	/**
	 * The platform is built before contributions are read, so it exists even when nobody
	 * contributed.
	 */
	public static void generateDragonLoot(ServerLevel level, EnderDragon dragon, String dragonType) {
		if (level == null || dragon == null || dragonType == null || dragonType.isEmpty())
			return;
		BlockPos lootCenter = createLootPlatform(level, dragon);
		Map<UUID, DragonContributionProcedure.Contribution> contributions = DragonContributionProcedure.getContributions(dragon);
		if (contributions.isEmpty()) {
			// With no contributors no loot is made, but the record is still queued for clearing
			// after 40 ticks.
			PENDING_CONTRIBUTION_CLEARS.add(new PendingContributionClear(dragon, 40));
			return;
		}
		List<Map.Entry<UUID, DragonContributionProcedure.Contribution>> damageRanking = new ArrayList<>(contributions.entrySet());
		// Players with zero damage are left out of the ranking, so they get placement 0 and no
		// placement bonus, but they still get loot from eyes below.
		damageRanking.removeIf(entry -> entry.getValue().getDamage() <= 0.0D);
		// Highest damage first, so index 0 is first place and firstPlaceDamage is the top damage.
		damageRanking.sort(Comparator.comparingDouble((Map.Entry<UUID, DragonContributionProcedure.Contribution> entry) -> entry.getValue().getDamage()).reversed());
		double firstPlaceDamage = damageRanking.isEmpty() ? 0.0D : damageRanking.get(0).getValue().getDamage();
		// Walks every contributor, not just the ranked ones, so eye-only contributors also get
		// loot.
		for (Map.Entry<UUID, DragonContributionProcedure.Contribution> entry : contributions.entrySet()) {
			UUID playerUUID = entry.getKey();
			DragonContributionProcedure.Contribution contribution = entry.getValue();
			int damagePlacement = getDamagePlacement(damageRanking, playerUUID);
			int lootQuality = calculateLootQuality(contribution, damagePlacement, firstPlaceDamage);
			generateLoot(level, dragon, dragonType, lootQuality, lootCenter, playerUUID);
		}
		// The clear is delayed 40 ticks, not done here.
		PENDING_CONTRIBUTION_CLEARS.add(new PendingContributionClear(dragon, 40));
	}

	/**
	 * Each server tick, counts down platforms and pending clears; backward loops let remove(i) run
	 * without skipping entries.
	 */
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		if (event == null)
			return;
		if (!ACTIVE_PLATFORMS.isEmpty()) {
			List<ServerLevel> levelsToRemove = new ArrayList<>();
			for (Map.Entry<ServerLevel, List<TemporaryPlatform>> levelEntry : ACTIVE_PLATFORMS.entrySet()) {
				ServerLevel level = levelEntry.getKey();
				List<TemporaryPlatform> platforms = levelEntry.getValue();
				for (int i = platforms.size() - 1; i >= 0; i--) {
					TemporaryPlatform platform = platforms.get(i);
					platform.ticksRemaining--;
					if (platform.ticksRemaining <= 0) {
						// Loot is delivered before the blocks are removed, while lootItems still
						// lists the entities.
						deliverRemainingLoot(level, platform);
						removePlatform(platform);
						platforms.remove(i);
					}
				}
				if (platforms.isEmpty())
					levelsToRemove.add(level);
			}
			// Empty levels are removed after the map walk, not during it, so the entry iteration
			// is not disturbed.
			for (ServerLevel level : levelsToRemove)
				ACTIVE_PLATFORMS.remove(level);
		}
		for (int i = PENDING_CONTRIBUTION_CLEARS.size() - 1; i >= 0; i--) {
			PendingContributionClear pending = PENDING_CONTRIBUTION_CLEARS.get(i);
			pending.ticksRemaining--;
			if (pending.ticksRemaining <= 0) {
				DragonContributionProcedure.clearDragon(pending.dragon);
				PENDING_CONTRIBUTION_CLEARS.remove(i);
			}
		}
	}

	/**
	 * Example: a dragon dying at (3, 5) has 9 + 25 = 34 ≤ 64, so X moves to 3 + 12 = 15 before the
	 * surface search.
	 */
	private static BlockPos createLootPlatform(ServerLevel level, EnderDragon dragon) {
		int dragonX = (int) Math.floor(dragon.getX());
		int dragonZ = (int) Math.floor(dragon.getZ());
		// Keep the platform away from the exit portal in the middle of the island
		if (dragonX * dragonX + dragonZ * dragonZ <= PORTAL_SAFE_RADIUS * PORTAL_SAFE_RADIUS) {
			if (dragonX >= 0)
				dragonX += PORTAL_SAFE_RADIUS + 4;
			else
				dragonX -= PORTAL_SAFE_RADIUS + 4;
		}
		BlockPos surface = findExposedEndStoneSurface(level, dragonX, dragonZ);
		if (surface == null) {
			// WORLD_SURFACE gives the first Y above the top block, so fallbackY - 1 is that top
			// block; the max keeps it at or above the world's minimum Y.
			int fallbackY = Math.max(level.getMinY() + 1, level.getHeight(Heightmap.Types.WORLD_SURFACE, dragonX, dragonZ));
			surface = new BlockPos(dragonX, fallbackY - 1, dragonZ);
		}
		BlockPos center = surface.above();
		TemporaryPlatform platform = new TemporaryPlatform(level, center);
		int radiusSquared = PLATFORM_RADIUS * PLATFORM_RADIUS;
		for (int x = -PLATFORM_RADIUS; x <= PLATFORM_RADIUS; x++) {
			for (int z = -PLATFORM_RADIUS; z <= PLATFORM_RADIUS; z++) {
				// Only cells with x² + z² ≤ 36 are used, giving a disc of radius 6.
				if (x * x + z * z > radiusSquared)
					continue;
				BlockPos position = center.offset(x, 0, z);
				// Only air cells are filled, and cells above altar blocks are skipped; positions
				// records just the blocks placed, which removePlatform and onPlatformBreak rely
				// on.
				if (!level.getBlockState(position).isAir() || isAboveAltarBrickOrSlab(level, position))
					continue;
				level.setBlock(position, Blocks.PURPLE_TERRACOTTA.defaultBlockState(), Block.UPDATE_ALL);
				platform.positions.add(position);
			}
		}
		ACTIVE_PLATFORMS.computeIfAbsent(level, ignored -> new ArrayList<>()).add(platform);
		return center;
	}

	/**
	 * True if any end stone brick, its slab, end portal frame or bedrock lies within 16 blocks
	 * below the position, whatever lies between; false on reaching the world's minimum Y.
	 */
	private static boolean isAboveAltarBrickOrSlab(ServerLevel level, BlockPos position) {
		if (level == null || position == null)
			return false;
		BlockPos.MutableBlockPos check = position.below().mutable();
		for (int i = 0; i < ALTAR_STRUCTURE_SCAN_DISTANCE; i++) {
			if (check.getY() < level.getMinY())
				return false;
			BlockState state = level.getBlockState(check);
			if (state.is(Blocks.END_STONE_BRICKS) || state.is(Blocks.END_STONE_BRICK_SLAB) || state.is(Blocks.END_PORTAL_FRAME) || state.is(Blocks.BEDROCK))
				return true;
			check.move(0, -1, 0);
		}
		return false;
	}

	/**
	 * Scans a 49 × 49 square of columns, 2401 in all, for a top block of end stone with sky above,
	 * and returns the one nearest the given centre, or null if none.
	 */
	private static BlockPos findExposedEndStoneSurface(ServerLevel level, int centerX, int centerZ) {
		BlockPos best = null;
		double bestDistanceSquared = Double.MAX_VALUE;
		for (int x = centerX - SURFACE_SEARCH_RADIUS; x <= centerX + SURFACE_SEARCH_RADIUS; x++) {
			for (int z = centerZ - SURFACE_SEARCH_RADIUS; z <= centerZ + SURFACE_SEARCH_RADIUS; z++) {
				// This distance is measured from the world origin, not from the search centre,
				// matching the shift in createLootPlatform.
				if (x * x + z * z <= PORTAL_SAFE_RADIUS * PORTAL_SAFE_RADIUS)
					continue;
				int endStoneY = level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z) - 1;
				if (endStoneY < level.getMinY())
					continue;
				BlockPos endStonePos = new BlockPos(x, endStoneY, z);
				if (!level.getBlockState(endStonePos).is(Blocks.END_STONE) || !level.canSeeSky(endStonePos.above()))
					continue;
				double dx = x - centerX;
				double dz = z - centerZ;
				double distanceSquared = dx * dx + dz * dz;
				// Strict less-than keeps the first column found on a distance tie.
				if (distanceSquared < bestDistanceSquared) {
					bestDistanceSquared = distanceSquared;
					best = endStonePos;
				}
			}
		}
		return best;
	}

	/**
	 * For each live loot entity with a readable owner UUID whose owner is online, moves it onto
	 * the owner and runs a pickup touch; entities of offline or unknown owners are left where they
	 * are.
	 */
	private static void deliverRemainingLoot(ServerLevel level, TemporaryPlatform platform) {
		if (platform == null || level.getServer() == null)
			return;
		for (ItemEntity itemEntity : platform.lootItems) {
			if (itemEntity == null || itemEntity.isRemoved())
				continue;
			String ownerString = itemEntity.getPersistentData().getStringOr(LOOT_OWNER, "");
			if (ownerString.isEmpty())
				continue;
			UUID ownerUUID;
			try {
				ownerUUID = UUID.fromString(ownerString);
			} catch (IllegalArgumentException exception) {
				continue;
			}
			ServerPlayer owner = level.getServer().getPlayerList().getPlayer(ownerUUID);
			if (owner == null)
				continue;
			itemEntity.setPos(owner.getX(), owner.getY() + 0.5D, owner.getZ());
			itemEntity.setDeltaMovement(0.0D, 0.0D, 0.0D);
			// The pickup delay set at spawn has long passed after the platform lifetime, so the
			// touch can give the item at once if the inventory has room.
			itemEntity.playerTouch(owner);
			// Removal after the touch means the whole stack was taken; the marker is removed after
			// announcing so the same entity is not announced twice.
			if (itemEntity.isRemoved() && itemEntity.getPersistentData().getBooleanOr(GOOD_DROP_MARKER, false)) {
				announceGoodDrop(level, owner, itemEntity.getItem());
				itemEntity.getPersistentData().remove(GOOD_DROP_MARKER);
			}
		}
	}

	/**
	 * Only cells still purple terracotta are turned to air, so blocks changed since placement are
	 * kept.
	 */
	private static void removePlatform(TemporaryPlatform platform) {
		if (platform == null)
			return;
		for (BlockPos position : platform.positions) {
			if (platform.level.getBlockState(position).is(Blocks.PURPLE_TERRACOTTA))
				platform.level.setBlock(position, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
		}
	}

	/**
	 * Cancels breaking any recorded block of a live platform in that level and asks that the
	 * client be told the block remains.
	 */
	@SubscribeEvent
	public static void onPlatformBreak(BreakBlockEvent event) {
		if (event == null)
			return;
		if (!(event.getLevel() instanceof ServerLevel level))
			return;
		List<TemporaryPlatform> platforms = ACTIVE_PLATFORMS.get(level);
		if (platforms == null)
			return;
		for (TemporaryPlatform platform : platforms) {
			if (platform.positions.contains(event.getPos())) {
				event.setCanceled(true);
				event.setNotifyClient(true);
				return;
			}
		}
	}

	/**
	 * Example: 2 eyes, 500 damage against a top of 1000, second place: 200 + 50 + 250 + 70 = 570.
	 * A contributor with no eyes and no damage still gets 10.
	 */
	private static int calculateLootQuality(DragonContributionProcedure.Contribution contribution, int damagePlacement, double firstPlaceDamage) {
		if (contribution == null)
			return 0;
		int quality = Math.min(MAX_EYES, contribution.getEyes()) * QUALITY_PER_EYE;
		double damage = contribution.getDamage();
		if (damage > 0.0D && firstPlaceDamage > 0.0D)
			quality += (int) Math.floor(DAMAGE_QUALITY_MAX * (damage / firstPlaceDamage));
		quality += getPlacementQuality(damagePlacement);
		// Damage of exactly 1 falls in the lower bonus of 10.
		quality += damage > 1.0D ? MORE_THAN_ONE_DAMAGE_QUALITY : LESS_THAN_ONE_DAMAGE_QUALITY;
		return Math.max(0, quality);
	}

	/**
	 * Rank 0, for unranked players, and ranks above 25 give no bonus; ranks 13 to 25 give 70.
	 */
	private static int getPlacementQuality(int placement) {
		if (placement <= 0)
			return 0;
		return switch (placement) {
			case 1 -> FIRST_PLACE_QUALITY;
			case 2 -> SECOND_PLACE_QUALITY;
			case 3 -> THIRD_PLACE_QUALITY;
			case 4 -> FOURTH_PLACE_QUALITY;
			case 5 -> FIFTH_PLACE_QUALITY;
			case 6, 7, 8 -> SIXTH_TO_EIGHTH_QUALITY;
			case 9, 10 -> NINTH_TO_TENTH_QUALITY;
			case 11, 12 -> ELEVENTH_TO_TWELFTH_QUALITY;
			default -> placement <= 25 ? THIRTEENTH_TO_TWENTY_FIFTH_QUALITY : 0;
		};
	}

	/**
	 * Returns the 1-based position of the player in the ranking, or 0 when absent.
	 */
	private static int getDamagePlacement(List<Map.Entry<UUID, DragonContributionProcedure.Contribution>> ranking, UUID playerUUID) {
		if (playerUUID == null)
			return 0;
		for (int i = 0; i < ranking.size(); i++) {
			if (ranking.get(i).getKey().equals(playerUUID))
				return i + 1;
		}
		return 0;
	}

	/**
	 * Example: quality 570 picks a major drop; if the chestplate is picked, 160 remains, giving 1
	 * fragment, then 10 left is too little for an enchanted pearl and gives 2 ender pearls.
	 */
	private static void generateLoot(ServerLevel level, EnderDragon dragon, String dragonType, int lootQuality, BlockPos lootCenter, UUID playerUUID) {
		if (lootQuality <= 0)
			return;
		MajorDrop majorDrop = chooseMajorDrop(level, dragon, dragonType, lootQuality, playerUUID);
		int remainingQuality = lootQuality;
		if (majorDrop != null) {
			// The full requirement is subtracted even when the superior multiplier lowered the
			// threshold, so it is floored at zero, e.g. 408 - 448 → 0.
			remainingQuality = Math.max(0, remainingQuality - majorDrop.qualityRequirement);
			ItemStack stack = createItemStack(majorDrop.itemId);
			if (!stack.isEmpty())
				spawnItem(level, lootCenter, stack, true, playerUUID);
		}
		if (remainingQuality >= FRAGMENT_QUALITY) {
			// Past 3 fragments, quality beyond the remainder is lost: 500 gives 3 fragments, then
			// 500 % 150 = 50 gives 3 enchanted pearls, then 5 left gives 1 ender pearl.
			int fragments = Math.min(remainingQuality / FRAGMENT_QUALITY, MAX_FRAGMENTS);
			remainingQuality %= FRAGMENT_QUALITY;
			ItemStack fragmentStack = createItemStack(getDragonFragmentId(dragonType));
			if (!fragmentStack.isEmpty()) {
				fragmentStack.setCount(fragments);
				spawnItem(level, lootCenter, fragmentStack, false, playerUUID);
			}
		}
		if (remainingQuality >= ENCHANTED_ENDER_PEARL_QUALITY) {
			int enchantedPearls = remainingQuality / ENCHANTED_ENDER_PEARL_QUALITY;
			remainingQuality %= ENCHANTED_ENDER_PEARL_QUALITY;
			ItemStack enchantedPearlStack = createItemStack("enchanted_ender_pearl");
			if (!enchantedPearlStack.isEmpty()) {
				enchantedPearlStack.setCount(enchantedPearls);
				spawnItem(level, lootCenter, enchantedPearlStack, false, playerUUID);
			}
		}
		if (remainingQuality >= ENDER_PEARL_QUALITY) {
			ItemStack enderPearlStack = new ItemStack(Items.ENDER_PEARL);
			if (!enderPearlStack.isEmpty()) {
				enderPearlStack.setCount(remainingQuality / ENDER_PEARL_QUALITY);
				spawnItem(level, lootCenter, enderPearlStack, false, playerUUID);
			}
		}
	}

	/**
	 * Builds the eligible list in a fixed order, since the weighted roll depends on that order.
	 */
	private static MajorDrop chooseMajorDrop(ServerLevel level, EnderDragon dragon, String dragonType, int lootQuality, UUID playerUUID) {
		List<MajorDrop> eligible = new ArrayList<>();
		Player player = playerUUID != null && level.getServer() != null ? level.getServer().getPlayerList().getPlayer(playerUUID) : null;
		double majorDropMultiplier = player != null && SuperiorArmorAbilityProcedure.hasFullSuperiorDragonSet(player) ? SUPERIOR_MAJOR_DROP_MULTIPLIER : 1.0D;

		if (lootQuality >= getEffectiveMajorRequirement(WARPED_STONE_QUALITY, majorDropMultiplier))
			eligible.add(new MajorDrop("warped_stone", WARPED_STONE_QUALITY));
		// Superior dragons never offer this slot; Primal dragons offer a primal dragon heart in it
		// instead.
		if (lootQuality >= getEffectiveMajorRequirement(ASPECT_OF_THE_DRAGONS_QUALITY, majorDropMultiplier) && !dragonType.equalsIgnoreCase("Superior"))
			eligible.add(new MajorDrop(dragonType.equalsIgnoreCase("Primal") ? "primal_dragon_heart" : "aspect_of_the_dragons", ASPECT_OF_THE_DRAGONS_QUALITY));

		String normalizedType = normalizeDragonType(dragonType);
		if (lootQuality >= getEffectiveMajorRequirement(CHESTPLATE_QUALITY, majorDropMultiplier))
			eligible.add(new MajorDrop(normalizedType + "_dragon_chestplate", CHESTPLATE_QUALITY));
		if (lootQuality >= getEffectiveMajorRequirement(LEGGINGS_QUALITY, majorDropMultiplier))
			eligible.add(new MajorDrop(normalizedType + "_dragon_leggings", LEGGINGS_QUALITY));
		if (lootQuality >= getEffectiveMajorRequirement(HELMET_QUALITY, majorDropMultiplier))
			eligible.add(new MajorDrop(normalizedType + "_dragon_helmet", HELMET_QUALITY));
		if (lootQuality >= getEffectiveMajorRequirement(BOOTS_QUALITY, majorDropMultiplier))
			eligible.add(new MajorDrop(normalizedType + "_dragon_boots", BOOTS_QUALITY));
		// The travel scroll is offered only for Unstable dragons.
		if (lootQuality >= getEffectiveMajorRequirement(TRAVEL_SCROLL_QUALITY, majorDropMultiplier) && dragonType.equalsIgnoreCase("Unstable"))
			eligible.add(new MajorDrop("travel_scroll_the_end", TRAVEL_SCROLL_QUALITY));
		if (eligible.isEmpty())
			return null;
		// Weighted pick: each drop's chance is proportional to its quality requirement
		int totalWeight = 0;
		for (MajorDrop drop : eligible)
			totalWeight += drop.qualityRequirement;
		// Example: with only helmet (295) and boots (290) eligible, total is 585; rolls 0 to 294
		// give the helmet, 295 to 584 the boots.
		int roll = dragon.getRandom().nextInt(totalWeight);
		for (MajorDrop drop : eligible) {
			roll -= drop.qualityRequirement;
			if (roll < 0)
				return drop;
		}
		return eligible.get(eligible.size() - 1);
	}

	/**
	 * Any multiplier at or below 1 leaves the requirement unchanged; otherwise it is divided and
	 * rounded up, never below 1.
	 */
	private static int getEffectiveMajorRequirement(int originalRequirement, double multiplier) {
		if (multiplier <= 1.0D)
			return originalRequirement;
		return Math.max(1, (int) Math.ceil(originalRequirement / multiplier));
	}

	/**
	 * Lowercases with the root locale and turns spaces into underscores, e.g. "A B" becomes "a_b",
	 * for building item ids.
	 */
	private static String normalizeDragonType(String dragonType) {
		if (dragonType == null || dragonType.isEmpty())
			return "";
		return dragonType.toLowerCase(Locale.ROOT).replace(" ", "_");
	}

	private static String getDragonFragmentId(String dragonType) {
		return normalizeDragonType(dragonType) + "_dragon_fragment";
	}

	private static ItemStack createItemStack(String itemId) {
		if (itemId == null || itemId.isEmpty())
			return ItemStack.EMPTY;
		// Every id is looked up in this mod's namespace. A null item gives an empty stack, and
		// that drop is skipped.
		Identifier identifier = Identifier.fromNamespaceAndPath(MOD_ID, itemId);
		Item item = BuiltInRegistries.ITEM.getValue(identifier);
		if (item == null)
			return ItemStack.EMPTY;
		return new ItemStack(item);
	}

	/**
	 * Does nothing when the platform for this centre is gone or no platform block has clear space,
	 * so that loot is never spawned.
	 */
	private static void spawnItem(ServerLevel level, BlockPos center, ItemStack stack, boolean announce, UUID playerUUID) {
		if (level == null || stack == null || stack.isEmpty())
			return;
		TemporaryPlatform platform = findPlatform(level, center);
		if (platform == null)
			return;
		List<BlockPos> validPositions = new ArrayList<>();
		for (BlockPos platformPosition : platform.positions) {
			if (hasClearLootSpace(level, platformPosition))
				validPositions.add(platformPosition);
		}
		if (validPositions.isEmpty())
			return;
		while (!stack.isEmpty()) {
			// Splits the stack into entities of at most 64 items, e.g. 70 pearls become 64 and 6.
			int amount = Math.min(stack.getCount(), 64);
			ItemStack split = stack.copy();
			split.setCount(amount);
			BlockPos lootBlock = validPositions.get(level.getRandom().nextInt(validPositions.size()));
			// Each entity lands within ±0.25 of a random valid block's centre and 4.2 blocks above
			// it, so it falls onto the platform.
			double spawnX = lootBlock.getX() + 0.5D + (level.getRandom().nextDouble() - 0.5D) * 0.5D;
			double spawnY = lootBlock.getY() + LOOT_SPAWN_HEIGHT;
			double spawnZ = lootBlock.getZ() + 0.5D + (level.getRandom().nextDouble() - 0.5D) * 0.5D;
			ItemEntity itemEntity = new ItemEntity(level, spawnX, spawnY, spawnZ, split);
			itemEntity.setDefaultPickUpDelay();
			if (playerUUID != null) {
				// The target restricts vanilla pickup to that player, and the stored owner string
				// lets deliverRemainingLoot find them later.
				itemEntity.setTarget(playerUUID);
				itemEntity.getPersistentData().putString(LOOT_OWNER, playerUUID.toString());
			}
			// Shows the item's name above the entity.
			itemEntity.setCustomName(split.getHoverName());
			itemEntity.setCustomNameVisible(true);
			if (announce)
				itemEntity.getPersistentData().putBoolean(GOOD_DROP_MARKER, true);
			// Recorded on the platform so leftover loot can be delivered when it expires.
			platform.lootItems.add(itemEntity);
			level.addFreshEntity(itemEntity);
			// Shrinks the caller's stack; it is empty when the loop ends.
			stack.shrink(amount);
		}
	}

	/**
	 * Needs all four blocks above to be air and no altar blocks below.
	 */
	private static boolean hasClearLootSpace(ServerLevel level, BlockPos platformPosition) {
		if (isAboveAltarBrickOrSlab(level, platformPosition))
			return false;
		for (int y = 1; y <= LOOT_CLEAR_HEIGHT; y++) {
			if (!level.getBlockState(platformPosition.above(y)).isAir())
				return false;
		}
		return true;
	}

	/**
	 * Matches by exact centre position, returning the first platform in that level with it.
	 */
	private static TemporaryPlatform findPlatform(ServerLevel level, BlockPos center) {
		List<TemporaryPlatform> platforms = ACTIVE_PLATFORMS.get(level);
		if (platforms == null)
			return null;
		for (TemporaryPlatform platform : platforms) {
			if (platform.center.equals(center))
				return platform;
		}
		return null;
	}

	/**
	 * Server-side only; the marker is removed before announcing so each marked entity is announced
	 * once, using the stack as it was before pickup.
	 */
	@SubscribeEvent
	public static void onGoodDropPickup(ItemEntityPickupEvent.Post event) {
		if (event == null)
			return;
		ItemEntity itemEntity = event.getItemEntity();
		if (itemEntity == null)
			return;
		Player player = event.getPlayer();
		if (player == null || player.level().isClientSide())
			return;
		ItemStack stack = event.getOriginalStack();
		if (stack == null || stack.isEmpty())
			return;
		if (!itemEntity.getPersistentData().getBooleanOr(GOOD_DROP_MARKER, false))
			return;
		itemEntity.getPersistentData().remove(GOOD_DROP_MARKER);
		announceGoodDrop(player.level() instanceof ServerLevel serverLevel ? serverLevel : null, player, stack);
	}

	/**
	 * Broadcasts "<name> has obtained <item>!" to every player in chat; false means it is not
	 * shown as an action-bar overlay.
	 */
	private static void announceGoodDrop(ServerLevel level, Player player, ItemStack stack) {
		if (level == null || player == null || stack == null || stack.isEmpty())
			return;
		Component message = Component.literal(player.getName().getString()).withStyle(ChatFormatting.GREEN).append(Component.literal(" has obtained ").withStyle(ChatFormatting.YELLOW)).append(stack.getHoverName())
				.append(Component.literal("!").withStyle(ChatFormatting.YELLOW));
		if (level.getServer() != null)
			level.getServer().getPlayerList().broadcastSystemMessage(message, false);
	}

	public static void execute() {
	}

	/**
	 * The requirement is also the drop's pick weight and the quality taken from the player's
	 * total.
	 */
	private static class MajorDrop {
		private final String itemId;

		private final int qualityRequirement;

		private MajorDrop(String itemId, int qualityRequirement) {
			this.itemId = itemId;
			this.qualityRequirement = qualityRequirement;
		}
	}

	/**
	 * Ticks down in onServerTick; at zero the dragon's contribution record is cleared.
	 */
	private static class PendingContributionClear {
		private final EnderDragon dragon;
		private int ticksRemaining;

		private PendingContributionClear(EnderDragon dragon, int ticksRemaining) {
			this.dragon = dragon;
			this.ticksRemaining = ticksRemaining;
		}
	}

	/**
	 * One disc with its owner level, the blocks it placed, the loot spawned on it and ticks left
	 * before removal.
	 */
	private static class TemporaryPlatform {
		private final ServerLevel level;
		private final BlockPos center;
		private final List<BlockPos> positions = new ArrayList<>();
		private final List<ItemEntity> lootItems = new ArrayList<>();
		private int ticksRemaining = PLATFORM_LIFETIME;

		private TemporaryPlatform(ServerLevel level, BlockPos center) {
			this.level = level;
			this.center = center;
		}
	}
}
