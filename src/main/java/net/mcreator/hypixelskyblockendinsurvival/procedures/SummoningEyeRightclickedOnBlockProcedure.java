/*
 * Handles a player right-clicking an End portal frame with a regular or awakened summoning eye.
 * The player, the frame and the eye are checked before anything in the world changes. A valid
 * click then spawns an invulnerable End crystal above the frame and tags it in persistent data
 * with a marker, the awakened flag, the owner's UUID and the frame index. It also fills the frame,
 * swaps the eye for a sleeping eye and broadcasts the updated count. Those persistent-data tags
 * are the shared state: this class reads them back to find existing markers and refund
 * opposite-type eyes, and the count comes from DragonSummoningSystemProcedure.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.phys.AABB;

public class SummoningEyeRightclickedOnBlockProcedure {
	/**
	 * Marks crystals placed by this procedure; every search here skips End crystals without it.
	 */
	private static final String SUMMONING_CRYSTAL_KEY = "summoningCrystal";
	private static final String SUMMONING_AWAKENED_KEY = "summoningAwakened";
	/**
	 * The owner UUID is stored as two longs; both being 0 is read back later as "no owner".
	 */
	private static final String OWNER_MOST_KEY = "summoningPlayerMost";
	private static final String OWNER_LEAST_KEY = "summoningPlayerLeast";
	private static final String POSITION_KEY = "summoningPosition";

	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// Nothing happens unless the world is a server level.
		if (!(world instanceof ServerLevel level))
			return;

		// The click coordinates are floored to the block that was hit.
		BlockPos clickedPos = BlockPos.containing(x, y, z);
		if (!level.getBlockState(clickedPos).is(Blocks.END_PORTAL_FRAME))
			return;

		// The player who clicked acts.
		if (!(entity instanceof Player player))
			return;

		ItemStack heldItem = player.getMainHandItem();
		boolean regular = heldItem.is(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get());
		boolean awakened = heldItem.is(HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE.get());
		// Any other held item ends the procedure silently, with no message.
		if (!regular && !awakened)
			return;

		// The dragon and summon-in-progress checks give the player a red message, while the
		// frame-index and existing-crystal checks below return silently.
		if (hasActiveDragon(level)) {
			sendBlockedMessage(level, player, "A dragon is already active.");
			return;
		}

		if (DragonSummoningSystemProcedure.isSummonInProgress(level)) {
			sendBlockedMessage(level, player, "The summoning has already begun.");
			return;
		}

		// Only four frames qualify: those at x/z offsets of 3 from the world origin, at any
		// height. A frame that already has a marker crystal is refused, so each frame takes at
		// most one eye.
		int positionIndex = getFrameIndex(clickedPos);
		if (positionIndex == -1 || hasSummoningCrystal(level, clickedPos))
			return;

		// If someone placed the opposite eye type earlier, return that earlier eye to
		// its owner.
		// This prevents a dragon from spawning from a mixed normal + awakened setup.
		removeOppositeEyeType(level, awakened);

		// The crystal sits centered on top of the frame block; clearCrystalFrame relies on this
		// one-block offset to find the frame again.
		EndCrystal crystal = new EndCrystal(level, clickedPos.getX() + 0.5, clickedPos.getY() + 1.0, clickedPos.getZ() + 0.5);
		crystal.getPersistentData().putBoolean(SUMMONING_CRYSTAL_KEY, true);
		crystal.getPersistentData().putBoolean(SUMMONING_AWAKENED_KEY, awakened);
		UUID playerUUID = player.getUUID();
		crystal.getPersistentData().putLong(OWNER_MOST_KEY, playerUUID.getMostSignificantBits());
		crystal.getPersistentData().putLong(OWNER_LEAST_KEY, playerUUID.getLeastSignificantBits());
		crystal.getPersistentData().putInt(POSITION_KEY, positionIndex);
		crystal.setInvulnerable(true);
		level.addFreshEntity(crystal);

		// The frame's HAS_EYE state is set so the frame shows a filled eye.
		level.setBlock(clickedPos, level.getBlockState(clickedPos).setValue(EndPortalFrameBlock.HAS_EYE, true), Block.UPDATE_ALL);
		level.playSound(null, clickedPos, SoundEvents.END_PORTAL_FRAME_FILL, SoundSource.BLOCKS, 1f, 1f);

		// In creative mode the held eye is not used up and no sleeping eye is given.
		if (!player.getAbilities().instabuild) {
			heldItem.shrink(1);

			// Give back a matching sleeping eye.
			ItemStack sleepingEye = createMatchingSleepingEye(awakened);
			// If the inventory is full, the sleeping eye is dropped at the player instead.
			if (!player.addItem(sleepingEye)) {
				player.drop(sleepingEye, false);
			}
		}

		// Four is the target shown in the counter, which turns green once the count reaches 4. For
		// example, a count of 3 shows a yellow "3/4" with a plain "! ", and 4 shows a green "4/4"
		// with "! Brace yourselves! ".
		int count = DragonSummoningSystemProcedure.getSummoningCrystalCount(level);
		Component counter = Component.literal(String.valueOf(count))
				.withStyle(Style.EMPTY.withColor(count >= 4 ? ChatFormatting.GREEN : ChatFormatting.YELLOW))
				.append(Component.literal("/").withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)))
				.append(Component.literal("4").withStyle(Style.EMPTY.withColor(ChatFormatting.GREEN)));
		Component eyeName = Component.literal(awakened ? "Awakened Summoning Eye" : "Summoning Eye")
				.withStyle(Style.EMPTY.withColor(awakened ? ChatFormatting.GOLD : ChatFormatting.LIGHT_PURPLE));
		Component message = Component.literal(player.getName().getString()).withStyle(Style.EMPTY.withColor(ChatFormatting.LIGHT_PURPLE))
				.append(Component.literal(" placed ").withStyle(Style.EMPTY.withColor(ChatFormatting.LIGHT_PURPLE)))
				.append(eyeName)
				.append(Component.literal(count >= 4 ? "! Brace yourselves! " : "! ").withStyle(Style.EMPTY.withColor(ChatFormatting.LIGHT_PURPLE)))
				.append(Component.literal("(").withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)))
				.append(counter)
				.append(Component.literal(")").withStyle(Style.EMPTY.withColor(ChatFormatting.GRAY)));

		// Every player on the server receives the message, whatever dimension they are in.
		for (ServerPlayer serverPlayer : level.getServer().getPlayerList().getPlayers()) {
			serverPlayer.sendSystemMessage(message);
		}
	}

	/**
	 * Searches a fixed box around the origin, from -128 to 128 on x and z and -64 to 256 on y. For
	 * each marker crystal whose type differs from the new eye, it refunds the eye, empties the
	 * frame and removes the crystal. The results are copied into a list before the loop discards
	 * crystals.
	 */
	private static void removeOppositeEyeType(ServerLevel level, boolean newEyeIsAwakened) {
		AABB searchBox = new AABB(-128, -64, -128, 128, 256, 128);
		List<EndCrystal> crystals = new ArrayList<>(level.getEntitiesOfClass(EndCrystal.class, searchBox));
		for (EndCrystal crystal : crystals) {
			if (!crystal.getPersistentData().getBooleanOr(SUMMONING_CRYSTAL_KEY, false))
				continue;

			boolean crystalIsAwakened = crystal.getPersistentData().getBooleanOr(SUMMONING_AWAKENED_KEY, false);
			if (crystalIsAwakened == newEyeIsAwakened)
				continue;

			convertSleepingEyeBackToSummoningEye(level, crystal);
			clearCrystalFrame(level, crystal);
			crystal.discard();
		}
	}

	/**
	 * The owner's sleeping eye is swapped back for a summoning eye of the crystal's own type. The
	 * summoning eye is given whether or not a sleeping eye was found to remove. If no owner was
	 * recorded, or the owner is not online, the summoning eye drops at the crystal instead.
	 */
	private static void convertSleepingEyeBackToSummoningEye(ServerLevel level, EndCrystal crystal) {
		boolean awakened = crystal.getPersistentData().getBooleanOr(SUMMONING_AWAKENED_KEY, false);
		long most = crystal.getPersistentData().getLongOr(OWNER_MOST_KEY, 0L);
		long least = crystal.getPersistentData().getLongOr(OWNER_LEAST_KEY, 0L);

		ItemStack sleepingEye = new ItemStack(awakened ? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE.get() : HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE.get());
		ItemStack summoningEye = new ItemStack(awakened ? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE.get() : HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get());

		if (most == 0L && least == 0L) {
			dropSummoningEye(level, crystal.getX(), crystal.getY(), crystal.getZ(), summoningEye);
			return;
		}

		ServerPlayer owner = level.getServer().getPlayerList().getPlayer(new UUID(most, least));
		if (owner != null) {
			removeOneMatchingItem(owner, sleepingEye);
			if (!owner.addItem(summoningEye)) {
				owner.drop(summoningEye, false);
			}
		} else {
			dropSummoningEye(level, crystal.getX(), crystal.getY(), crystal.getZ(), summoningEye);
		}
	}

	/**
	 * Scans the whole inventory in slot order and takes one item from the first stack of the same
	 * item. It returns true after removing one, or false if no slot matched.
	 */
	private static boolean removeOneMatchingItem(ServerPlayer player, ItemStack target) {
		for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
			ItemStack stack = player.getInventory().getItem(slot);
			if (!stack.isEmpty() && ItemStack.isSameItem(stack, target)) {
				stack.shrink(1);
				// A stack that reaches zero is replaced with the empty stack.
				if (stack.isEmpty())
					player.getInventory().setItem(slot, ItemStack.EMPTY);
				player.getInventory().setChanged();
				return true;
			}
		}
		return false;
	}

	private static void dropSummoningEye(ServerLevel level, double x, double y, double z, ItemStack summoningEye) {
		ItemEntity item = new ItemEntity(level, x, y, z, summoningEye);
		// Uses the default pickup delay before the item can be picked up.
		item.setDefaultPickUpDelay();
		level.addFreshEntity(item);
	}

	private static ItemStack createMatchingSleepingEye(boolean awakened) {
		return new ItemStack(awakened ? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE.get() : HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE.get());
	}

	private static void clearCrystalFrame(ServerLevel level, EndCrystal crystal) {
		// The frame is one block below the crystal, matching how execute places it. The state is
		// only changed if that block is still an End portal frame.
		BlockPos framePos = BlockPos.containing(crystal.getX(), crystal.getY() - 1.0, crystal.getZ());
		if (level.getBlockState(framePos).is(Blocks.END_PORTAL_FRAME)) {
			level.setBlock(framePos, level.getBlockState(framePos).setValue(EndPortalFrameBlock.HAS_EYE, false), Block.UPDATE_ALL);
		}
	}

	/**
	 * Uses the same fixed box around the origin as removeOppositeEyeType.
	 */
	private static boolean hasActiveDragon(ServerLevel level) {
		AABB searchBox = new AABB(-128, -64, -128, 128, 256, 128);
		return !level.getEntitiesOfClass(EnderDragon.class, searchBox).isEmpty();
	}

	private static void sendBlockedMessage(ServerLevel level, Player player, String text) {
		player.sendSystemMessage(Component.literal(text).withStyle(ChatFormatting.RED));
		// The sound plays at the player's position, so players nearby hear it too.
		level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.5f, 0.5f);
	}

	/**
	 * Maps the frame's x/z to an index: (0,-3) gives 0, (3,0) gives 1, (0,3) gives 2, (-3,0) gives
	 * 3, and anything else gives -1. The y value is ignored.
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

	/**
	 * Looks for a marker crystal in a 2×2×2 box around the spot where one would spawn. For a frame
	 * at (3,60,0) the center is (3.5,61,0.5), and the box runs from (2.5,60,-0.5) to (4.5,62,1.5).
	 */
	private static boolean hasSummoningCrystal(ServerLevel level, BlockPos framePos) {
		double centerX = framePos.getX() + 0.5;
		double centerY = framePos.getY() + 1.0;
		double centerZ = framePos.getZ() + 0.5;
		AABB searchBox = new AABB(centerX - 1.0, centerY - 1.0, centerZ - 1.0, centerX + 1.0, centerY + 1.0, centerZ + 1.0);
		for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, searchBox)) {
			if (crystal.getPersistentData().getBooleanOr(SUMMONING_CRYSTAL_KEY, false)) {
				return true;
			}
		}
		return false;
	}
}
