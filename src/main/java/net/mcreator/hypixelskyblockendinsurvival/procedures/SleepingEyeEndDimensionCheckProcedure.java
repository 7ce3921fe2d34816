/*
 * Takes back Summoning Eyes that a player has placed on the End portal frames. Each eye is an End
 * crystal whose persistent data holds a summoningCrystal flag, its frame index (summoningPosition,
 * 0–3), whether it is awakened, and its owner's UUID split into two longs. When the owner
 * right-clicks such a crystal holding a Sleeping Eye of the same kind, the frame's eye is cleared,
 * the crystal is discarded and the Summoning Eye is handed back. On each server player tick
 * outside the End, every crystal that player owns near the End origin is removed in the same way.
 * Its Summoning Eye is refunded only if the player can pay a matching Sleeping Eye.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class SleepingEyeEndDimensionCheckProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		execute(event);
	}

	@SubscribeEvent
	public static void onEntityInteractSpecific(PlayerInteractEvent.EntityInteractSpecific event) {
		// Only the server changes crystals, frames and inventories.
		if (event.getEntity().level().isClientSide())
			return;
		if (event.getTarget() instanceof EndCrystal crystal && (crystal.getPersistentData().getBoolean("summoningCrystal").orElse(false))) {
			ItemStack heldItem = event.getEntity().getMainHandItem();
			boolean holdsSleepingEye = heldItem.is(HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE.get());
			boolean holdsAwakenedSleepingEye = heldItem.is(HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE.get());
			// Returning without cancelling lets ordinary interactions with the crystal go ahead.
			if (!holdsSleepingEye && !holdsAwakenedSleepingEye)
				return;

			UUID playerUUID = event.getEntity().getUUID();
			// A missing key reads as 0. Both halves must match the clicker's UUID, so anyone else
			// falls through without the event being cancelled.
			long playerMost = crystal.getPersistentData().getLong("summoningPlayerMost").orElse(0L);
			long playerLeast = crystal.getPersistentData().getLong("summoningPlayerLeast").orElse(0L);

			if (playerMost != playerUUID.getMostSignificantBits() || playerLeast != playerUUID.getLeastSignificantBits())
				return;

			if (event.getEntity().level() instanceof ServerLevel serverLevel) {
				boolean crystalIsAwakened = crystal.getPersistentData().getBoolean("summoningAwakened").orElse(false);
				// An awakened crystal needs an Awakened Sleeping Eye, and a plain one needs a
				// plain Sleeping Eye. On a mismatch the interaction is cancelled with FAIL, so
				// nothing else handles the click.
				if (crystalIsAwakened != holdsAwakenedSleepingEye) {
					event.getEntity().sendSystemMessage(
							Component.literal("This Sleeping Eye doesn't match this Summoning Eye!").withStyle(ChatFormatting.RED));
					event.setCancellationResult(InteractionResult.FAIL);
					event.setCanceled(true);
					return;
				}
				// A missing index reads as -1, which removeEyeFromFrame ignores, so the crystal is
				// still discarded.
				int position = crystal.getPersistentData().getInt("summoningPosition").orElse(-1);
				removeEyeFromFrame(serverLevel, position);
				crystal.discard();

				if (event.getEntity() instanceof ServerPlayer player) {
					// instabuild is the creative-mode flag, so creative players keep their
					// Sleeping Eye.
					if (!player.getAbilities().instabuild)
						heldItem.shrink(1);

					ItemStack summoningEye = new ItemStack((crystalIsAwakened
							? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE
							: HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE).get());
					// addItem returns false when the eye does not fit, and the eye is then dropped
					// at the player's position.
					if (!player.addItem(summoningEye))
						player.drop(summoningEye, false);
				} else {
					return;
				}

				// Cancelling with success stops the vanilla crystal interaction from running after
				// this one.
				event.setCancellationResult(InteractionResult.SUCCESS_SERVER);
				event.setCanceled(true);
			}
		}
	}

	public static void execute() {
		execute(null);
	}

	private static void execute(@Nullable Event event) {
		// Only post-tick events from server-side players pass.
		if (!(event instanceof PlayerTickEvent.Post tick) || !(tick.getEntity() instanceof ServerPlayer player))
			return;

		// Cleanup runs only while the owner is outside the End, so crystals stay while the player
		// is there.
		if (player.level().dimension() == Level.END)
			return;

		// Returns null when the End level is not available on this server.
		ServerLevel endLevel = player.level().getServer().getLevel(Level.END);
		if (endLevel == null)
			return;

		List<EndCrystal> crystals = findOwnedSummoningCrystals(endLevel, player.getUUID());
		if (crystals.isEmpty())
			return;

		// Each frame's eye is cleared before its crystal is discarded, while the crystal's stored
		// index can still be read.
		for (EndCrystal crystal : crystals) {
			removeEyeFromFrame(endLevel, crystal.getPersistentData().getInt("summoningPosition").orElse(-1));
			crystal.discard();
		}

		// The refund runs after removal, so a crystal is removed even when no refund can be paid.
		returnSummoningEyesForOwnedCrystals(player, crystals);
	}

	private static List<EndCrystal> findOwnedSummoningCrystals(ServerLevel level, UUID playerUUID) {
		List<EndCrystal> result = new ArrayList<>();
		// The box spans x and z from -6 to 7 and y from -64 to 256. It covers the four frame
		// columns at (0, -3), (3, 0), (0, 3) and (-3, 0).
		AABB area = new AABB(-6, -64, -6, 7, 256, 7);
		List<EndCrystal> crystals = level.getEntitiesOfClass(EndCrystal.class, area,
				crystal -> crystal.getPersistentData().getBoolean("summoningCrystal").orElse(false));

		for (EndCrystal crystal : crystals) {
			long playerMost = crystal.getPersistentData().getLong("summoningPlayerMost").orElse(0L);
			long playerLeast = crystal.getPersistentData().getLong("summoningPlayerLeast").orElse(0L);
			if (playerMost == playerUUID.getMostSignificantBits() && playerLeast == playerUUID.getLeastSignificantBits())
				result.add(crystal);
		}

		return result;
	}

	private static void returnSummoningEyesForOwnedCrystals(ServerPlayer player, List<EndCrystal> crystals) {
		for (EndCrystal crystal : crystals) {
			boolean awakened = crystal.getPersistentData().getBoolean("summoningAwakened").orElse(false);
			ItemStack requiredEye = new ItemStack((awakened
					? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE
					: HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE).get());
			// Without a matching Sleeping Eye the crystal stays removed and nothing is returned
			// for it.
			int slot = findSleepingEyeSlot(player, requiredEye);
			if (slot == -1)
				continue;

			// Takes one item from the first matching stack that findSleepingEyeSlot found.
			player.getInventory().getItem(slot).shrink(1);
			ItemStack summoningEye = new ItemStack((awakened
					? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE
					: HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE).get());
			if (!player.addItem(summoningEye))
				player.drop(summoningEye, false);
		}
	}

	private static int findSleepingEyeSlot(ServerPlayer player, ItemStack requiredEye) {
		// Scans every slot the inventory reports, in order, and returns the first non-empty stack
		// of the required item, or -1.
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (!stack.isEmpty() && stack.is(requiredEye.getItem()))
				return slot;
		}
		return -1;
	}

	/**
	 * Maps a frame index to its column: 0 gives (0, -3), 1 gives (3, 0), 2 gives (0, 3) and 3
	 * gives (-3, 0). Any other index, including -1, does nothing.
	 */
	private static void removeEyeFromFrame(ServerLevel level, int position) {
		int x, z;
		switch (position) {
			case 0 -> {
				x = 0;
				z = -3;
			}
			case 1 -> {
				x = 3;
				z = 0;
			}
			case 2 -> {
				x = 0;
				z = 3;
			}
			case 3 -> {
				x = -3;
				z = 0;
			}
			default -> {
				return;
			}
		}

		int minY = level.dimensionType().minY();
		// maxY is the highest buildable block, for example minY 0 with height 256 gives 255.
		int maxY = minY + level.dimensionType().height() - 1;

		// Scans from the top down and stops at the first portal frame found. It clears that
		// frame's eye if it has one, and leaves lower frames in the column alone.
		for (int y = maxY; y >= minY; y--) {
			BlockPos pos = new BlockPos(x, y, z);
			BlockState state = level.getBlockState(pos);
			if (!state.is(Blocks.END_PORTAL_FRAME))
				continue;
			if (state.getValue(EndPortalFrameBlock.HAS_EYE))
				level.setBlock(pos, state.setValue(EndPortalFrameBlock.HAS_EYE, false), Block.UPDATE_ALL);
			return;
		}
	}
}
