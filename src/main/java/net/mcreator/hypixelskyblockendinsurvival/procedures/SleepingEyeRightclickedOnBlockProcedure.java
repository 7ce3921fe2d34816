/*
 * Runs on the server when a Sleeping Eye is used on a block. It picks the End portal frame column
 * nearest the click, then needs that frame to hold an eye and a summoning crystal recorded for the
 * same frame index. It checks that the eye kinds match before it checks ownership. Only then does
 * it clear the frame's eye, discard the crystal, use up one Sleeping Eye unless the player is in
 * instabuild mode, and hand back the matching Summoning Eye with a message and sound. A kind
 * mismatch or a wrong owner is reported in chat with a low-pitched teleport sound, and any other
 * failed check returns silently.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Reclaims a Summoning Eye when a Sleeping Eye is used on an eyed portal frame, for the player who
 * clicked.
 */
public class SleepingEyeRightclickedOnBlockProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(world instanceof ServerLevel level))
			return;

		BlockPos frame = findNearbyFrame(level, x, z);
		if (frame == null)
			return;

		BlockState blockState = level.getBlockState(frame);
		// Reading HAS_EYE is safe here because findNearbyFrame only returns positions whose block
		// is an End portal frame.
		if (!blockState.getValue(EndPortalFrameBlock.HAS_EYE))
			return;

		if (!(entity instanceof Player player))
			return;

		ItemStack heldItem = player.getMainHandItem();
		boolean consumesSleepingEye = heldItem.is(HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE.get());
		boolean consumesAwakenedSleepingEye = heldItem.is(HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE.get());
		if (!consumesSleepingEye && !consumesAwakenedSleepingEye)
			return;

		EndCrystal crystal = findSummoningCrystal(level, frame);
		if (crystal == null)
			return;

		boolean crystalIsAwakened = crystal.getPersistentData().getBooleanOr("summoningAwakened", false);
		// Because this check comes first, a non-owner holding the wrong kind of eye gets the
		// mismatch message, not the ownership one.
		if (crystalIsAwakened != consumesAwakenedSleepingEye) {
			player.sendSystemMessage(
					Component.literal("This Sleeping Eye doesn't match this Summoning Eye!").withStyle(ChatFormatting.RED));
			level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.5F, 0.5F);
			return;
		}

		if (!wasPlacedByPlayer(crystal, player.getUUID())) {
			player.sendSystemMessage(Component.literal("This isn't your Summoning Eye!").withStyle(ChatFormatting.RED));
			level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.5F, 0.5F);
			return;
		}

		// UPDATE_ALL notifies neighbours and sends the change to clients, so the eye disappears
		// visibly.
		level.setBlock(frame, blockState.setValue(EndPortalFrameBlock.HAS_EYE, false), Block.UPDATE_ALL);
		crystal.discard();

		if (!player.getAbilities().instabuild)
			heldItem.shrink(1);

		ItemStack summoningEye = new ItemStack((crystalIsAwakened
				? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE
				: HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE).get());
		// addItem returns false when the eye does not fit, and the eye is then dropped at the
		// player's position.
		if (!player.addItem(summoningEye))
			player.drop(summoningEye, false);

		player.sendSystemMessage(
				Component.literal(crystalIsAwakened ? "You recovered your Awakened Summoning Eye." : "You recovered your Summoning Eye.")
						.withStyle(crystalIsAwakened ? ChatFormatting.GOLD : ChatFormatting.LIGHT_PURPLE));
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 1,
				1);
	}

	/**
	 * Only the click's x and z are used, so the clicked height does not matter.
	 */
	private static BlockPos findNearbyFrame(ServerLevel level, double clickX, double clickZ) {
		int[][] positions = {{0, -3}, {3, 0}, {0, 3}, {-3, 0}};
		double bestDist = Double.MAX_VALUE;
		BlockPos best = null;

		for (int[] position : positions) {
			double dx = clickX - (position[0] + 0.5);
			double dz = clickZ - (position[1] + 0.5);
			double dist = dx * dx + dz * dz;
			// dist is the squared horizontal distance to the column centre, and 1.5625 is 1.25
			// squared. For example, a click at (0.5, -2.0) is 0.5 from the centre (0.5, -2.5) of
			// column (0, -3), giving 0.25, so it qualifies.
			if (dist > 1.5625 || dist >= bestDist)
				continue;

			// Scans upward and keeps the lowest portal frame in the column. A column with no frame
			// is passed over.
			for (int y = level.getMinY(); y <= level.getMaxY(); y++) {
				BlockPos pos = new BlockPos(position[0], y, position[1]);
				if (level.getBlockState(pos).is(Blocks.END_PORTAL_FRAME)) {
					bestDist = dist;
					best = pos;
					break;
				}
			}
		}

		return best;
	}

	/**
	 * The search box is two blocks wide on each axis and centred one block above the frame, where
	 * a crystal on top of it would stand.
	 */
	private static EndCrystal findSummoningCrystal(ServerLevel level, BlockPos framePos) {
		double x = framePos.getX() + 0.5;
		double y = framePos.getY() + 1;
		double z = framePos.getZ() + 0.5;
		AABB searchBox = new AABB(x - 1, y - 1, z - 1, x + 1, y + 1, z + 1);
		List<EndCrystal> entities = level.getEntitiesOfClass(EndCrystal.class, searchBox);
		for (EndCrystal crystal : entities) {
			if (!crystal.getPersistentData().getBooleanOr("summoningCrystal", false))
				continue;
			// The crystal must be tagged for this frame's index. A missing index reads as -1 and
			// so never matches one of the four columns.
			int storedPosition = crystal.getPersistentData().getIntOr("summoningPosition", -1);
			if (storedPosition == getFrameIndex(framePos))
				return crystal;
		}
		return null;
	}

	private static boolean wasPlacedByPlayer(EndCrystal crystal, UUID playerUUID) {
		// Missing keys read as 0, and both halves must match the player's UUID.
		long playerMost = crystal.getPersistentData().getLongOr("summoningPlayerMost", 0L);
		long playerLeast = crystal.getPersistentData().getLongOr("summoningPlayerLeast", 0L);
		return playerMost == playerUUID.getMostSignificantBits() && playerLeast == playerUUID.getLeastSignificantBits();
	}

	/**
	 * Gives the same index-to-column order that SleepingEyeEndDimensionCheckProcedure uses when it
	 * clears frames. Any other position gives -1.
	 */
	private static int getFrameIndex(BlockPos pos) {
		if (pos.getX() == 0 && pos.getZ() == -3)
			return 0;
		if (pos.getX() == 3 && pos.getZ() == 0)
			return 1;
		if (pos.getX() == 0 && pos.getZ() == 3)
			return 2;
		if (pos.getX() == -3 && pos.getZ() == 0)
			return 3;
		return -1;
	}
}
