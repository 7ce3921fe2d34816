/*
 * Randomly places ender node blocks on surface End stone near players who are in the End on the
 * server. Each player tick runs the shared private execute. It first compares a saved server-wide
 * node count against a cap, then rejects the tick if a node already tops any column within 10
 * blocks, then rolls a 1 in 600 chance, or 1 in 300 when the player wears the full superior dragon
 * set. On success it gathers exposed End stone in a 15 by 15 square, picks one spot at random,
 * checks the cap and spacing again, places the node and increments the saved count.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class EnderNodeGenerationProcedure {

	/**
	 * These are bounds for RANDOM.nextInt, and only a roll of 0 passes, so each qualifying tick
	 * has a 1 in 600 (normal) or 1 in 300 (superior set) chance to try a placement.
	 */
	private static final int NORMAL_GENERATION_CHANCE = 600;
	private static final int SUPERIOR_GENERATION_CHANCE = 300;
	/**
	 * Radius, in blocks, of the round surface area that must hold no ender node, both around the
	 * player and around the chosen spot.
	 */
	private static final int ENDER_NODE_MIN_RADIUS = 10;
	/**
	 * One generator for every call, used both for the chance roll and for picking among candidate
	 * spots.
	 */
	private static final Random RANDOM = new Random();

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		// Runs for every player after each tick; execute itself filters down to server levels in
		// the End.
		execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ());
	}

	/**
	 * Entry without an event, so the player stays null and the superior-set bonus never applies.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		execute(null, world, x, y, z);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z) {
		if (world instanceof ServerLevel serverLevel && serverLevel.dimension() == Level.END) {
			// The count lives in the server's saved data, so the cap applies to all nodes on the
			// server rather than per player; computeIfAbsent creates the data on first use.
			EnderNodeDataProcedure nodeData = serverLevel.getServer().getDataStorage().computeIfAbsent(EnderNodeDataProcedure.TYPE);
			// Cheapest check first, so once the cap is reached no scanning or rolling happens.
			if (nodeData.getCount() >= EnderNodeDataProcedure.MAX_ENDER_NODES) {
				return;
			}

			Player player = event instanceof PlayerTickEvent.Post tickEvent ? tickEvent.getEntity() : null;
			// The spacing scan runs before the chance roll, so on every tick it checks up to 317
			// columns (those within radius 10 of the 21 by 21 square).
			if (isEnderNodeNearby(serverLevel, x, z, ENDER_NODE_MIN_RADIUS)) {
				return;
			}

			// Example: with all four superior pieces, nextInt(300) is used, giving a 1/300 chance
			// per tick; otherwise it is 1/600.
			int generationChance = player != null && hasFullSuperiorDragonSet(player)
					? SUPERIOR_GENERATION_CHANCE
					: NORMAL_GENERATION_CHANCE;
			if (RANDOM.nextInt(generationChance) != 0) {
				return;
			}

			// Math.floor before the cast keeps negative coordinates in the correct block: x = -0.5
			// gives -1, whereas a plain cast would give 0.
			int centerX = (int) Math.floor(x);
			int centerZ = (int) Math.floor(z);
			List<BlockPos> possibleLocations = new ArrayList<>();

			// Offsets -7 to 7 give 225 columns, each up to about 9.9 blocks from the player.
			for (int offsetX = -7; offsetX <= 7; offsetX++) {
				for (int offsetZ = -7; offsetZ <= 7; offsetZ++) {
					int blockX = centerX + offsetX;
					int blockZ = centerZ + offsetZ;
					// MOTION_BLOCKING_NO_LEAVES gives the first free Y above the top blocking
					// block, so subtracting 1 yields the top block itself.
					int surfaceY = serverLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ) - 1;
					BlockPos pos = new BlockPos(blockX, surfaceY, blockZ);

					if (serverLevel.getBlockState(pos).is(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get())) {
						continue;
					}

					// Only End stone with air directly above qualifies, so a node is only ever
					// placed on an exposed surface.
					if (serverLevel.getBlockState(pos).is(Blocks.END_STONE) && serverLevel.getBlockState(pos.above()).isAir()) {
						possibleLocations.add(pos);
					}
				}
			}

			// Empty when no column in the square is topped by exposed End stone; the successful
			// roll is then spent without placing anything.
			if (possibleLocations.isEmpty()) {
				return;
			}

			BlockPos chosenPosition = possibleLocations.get(RANDOM.nextInt(possibleLocations.size()));
			if (nodeData.getCount() >= EnderNodeDataProcedure.MAX_ENDER_NODES) {
				return;
			}

			// This spacing check is centred on the chosen block rather than the player, so it can
			// catch a node that lies outside the player's 10-block circle but within 10 blocks of
			// the chosen spot.
			if (isEnderNodeNearby(serverLevel, chosenPosition.getX(), chosenPosition.getZ(), ENDER_NODE_MIN_RADIUS)) {
				return;
			}

			// UPDATE_ALL notifies neighbours and sends the change to clients; addNode must follow
			// every placement so the saved count matches the cap check.
			serverLevel.setBlock(chosenPosition, HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get().defaultBlockState(), Block.UPDATE_ALL);
			nodeData.addNode();
		}
	}

	/**
	 * Checks only the top block of each column within the given radius, so a node covered by
	 * another block is not found.
	 */
	private static boolean isEnderNodeNearby(ServerLevel level, double x, double z, int radius) {
		int centerX = (int) Math.floor(x);
		int centerZ = (int) Math.floor(z);
		for (int offsetX = -radius; offsetX <= radius; offsetX++) {
			for (int offsetZ = -radius; offsetZ <= radius; offsetZ++) {
				// Example for radius 10: offset (6, 8) gives 36 + 64 = 100 and is kept, while (7,
				// 8) gives 113 and is skipped, which leaves a round area without the square's
				// corners.
				if (offsetX * offsetX + offsetZ * offsetZ > radius * radius)
					continue;
				int blockX = centerX + offsetX;
				int blockZ = centerZ + offsetZ;
				int surfaceY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, blockX, blockZ) - 1;
				if (level.getBlockState(new BlockPos(blockX, surfaceY, blockZ)).is(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get())) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * All four armor slots must hold the matching superior dragon piece; any missing or different
	 * piece falls back to the normal chance.
	 */
	private static boolean hasFullSuperiorDragonSet(Player player) {
		return player.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_HELMET.get()) && player.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_CHESTPLATE.get()) && player.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_LEGGINGS.get()) && player.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_BOOTS.get());
	}
}
