/*
 * Holds static helpers shared by the summoning tests. They cover the altar's four end portal
 * frames three blocks from the End's origin at y 61, placing eyes from the altar's middle, and
 * reading frames, crystals and chat.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The altar's four frames around the End's origin, and Steve using eyes on them from its middle. */
final class Altar {
	/**
	 * Ordered north, east, south, west of the origin. Tests index frames by this order, so
	 * reordering it breaks their expected facings.
	 */
	static final BlockPos[] FRAMES = { new BlockPos(0, 61, -3), new BlockPos(3, 61, 0), new BlockPos(0, 61, 3), new BlockPos(-3, 61, 0) };

	private Altar() {
	}

	static void useEyes(TestGame game, ItemStack eyes, BlockPos... targets) {
		// Steve is moved to the altar's middle first, so every eye is used from the same spot.
		game.player.setPos(0.5, 61, 0.5);
		for (BlockPos target : targets)
			game.useOn(eyes, target);
	}

	/** Another player right-clicks the top of the block with the stack in the main hand. */
	static void useOn(ServerPlayer player, ItemStack stack, BlockPos pos) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		// The hit is on the block's centre with the UP face, like a right-click on its top.
		player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND, new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
	}

	static boolean hasEye(TestGame game, int frame) {
		return game.end.getBlockState(FRAMES[frame]).getValue(EndPortalFrameBlock.HAS_EYE);
	}

	static List<EndCrystal> crystals(TestGame game) {
		// Crystals are searched in a box 16 blocks wide around the origin, from y 50 to y 70.
		return game.end.getEntitiesOfClass(EndCrystal.class, new AABB(-8, 50, -8, 8, 70, 8));
	}

	static List<String> chat(ServerPlayer player) {
		return player.shownText(ServerPlayer.Shown.CHAT);
	}
}
