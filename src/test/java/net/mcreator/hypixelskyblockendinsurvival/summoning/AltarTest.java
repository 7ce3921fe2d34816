/*
 * Tests the altar. After the first tick the End holds four end portal frames facing the centre,
 * each with an instruction text display. Breaking blocks and placing things near the altar is
 * refused with a chat message. A frame that is destroyed or left over a gap is put back. All of
 * this happens only in the End, not in the overworld.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Display;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;

import org.junit.jupiter.api.Test;

/** D1: the altar's frames and instruction text, kept in place, and the blocks and crystals near it protected. */
class AltarTest {
	private final TestGame game = TestGame.start();

	@Test
	void framesWithTextStandAroundTheOriginAndTheAltarIsProtected() {
		// The altar is built on the first tick, so nothing below holds before it.
		game.tick(1);
		// Each facing matches the frame at the same index, so every frame faces the centre.
		Direction[] facing = { Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST };
		for (int i = 0; i < 4; i++) {
			assertEquals(facing[i], game.end.getBlockState(Altar.FRAMES[i]).getValue(EndPortalFrameBlock.FACING));
			assertFalse(Altar.hasEye(game, i));
		}
		// Collects the text of every text display in the End; exactly four are expected, all
		// reading 0/4.
		List<String> texts = game.end.getAllEntities().stream().filter(Display.TextDisplay.class::isInstance)
				.map(display -> ((Display.TextDisplay) display).getText().getString()).toList();
		assertEquals(Collections.nCopies(4, "PLACE A Summoning Eye IN HERE (0/4)"), texts);

		// A survival player cannot break a frame.
		assertFalse(game.player.gameMode.destroyBlock(Altar.FRAMES[0]));
		// The refused obsidian placement at (5, 60, 5) leaves the stack at 2.
		ItemStack obsidian = new ItemStack(Blocks.OBSIDIAN, 2);
		game.useOn(obsidian, new BlockPos(5, 60, 5));
		// Placing an end crystal is refused even 40 blocks out on two axes.
		game.useOn(new ItemStack(Items.END_CRYSTAL), new BlockPos(40, 60, -40));
		assertTrue(game.end.getBlockState(Altar.FRAMES[0]).is(Blocks.END_PORTAL_FRAME));
		assertEquals(2, obsidian.getCount());
		// One message for the broken frame and one for each refused use, in that order.
		assertEquals(List.of("A magical force is not letting you break blocks here", "A magical force is not letting you do that here",
				"A magical force is not letting you do that here"), Altar.chat(game.player));

		// At (8, 60, 8) placing and breaking are allowed, and no new message is added.
		game.useOn(obsidian, new BlockPos(8, 60, 8));
		assertTrue(game.player.gameMode.destroyBlock(new BlockPos(8, 61, 8)));
		assertEquals(3, Altar.chat(game.player).size());
	}

	@Test
	void aFrameBrokenByACreativePlayerOrLeftFloatingIsPutBack() {
		game.tick(1);
		// In creative the break succeeds, but the next tick puts the frame back.
		game.player.setGameMode(GameType.CREATIVE);
		assertTrue(game.player.gameMode.destroyBlock(Altar.FRAMES[0]));
		// After the block under frame 1 is removed, the frame ends up one block lower and its old
		// spot becomes air.
		game.end.removeBlock(Altar.FRAMES[1].below(), false);
		game.tick(1);
		assertTrue(game.end.getBlockState(Altar.FRAMES[0]).is(Blocks.END_PORTAL_FRAME));
		assertTrue(game.end.getBlockState(Altar.FRAMES[1].below()).is(Blocks.END_PORTAL_FRAME));
		assertTrue(game.end.getBlockState(Altar.FRAMES[1]).isAir());

		// Only the End's altar is kept: bricks and eggs near the overworld's origin stay where they are built.
		ServerLevel overworld = game.server.getLevel(Level.OVERWORLD);
		// Flag 3 updates neighbours and clients, as a normal placement would.
		overworld.setBlock(new BlockPos(0, 70, -3), Blocks.END_STONE_BRICKS.defaultBlockState(), 3);
		overworld.setBlock(new BlockPos(3, 70, 3), Blocks.DRAGON_EGG.defaultBlockState(), 3);
		game.tick(1);
		assertTrue(overworld.getBlockState(new BlockPos(0, 70, -3)).is(Blocks.END_STONE_BRICKS));
		assertTrue(overworld.getBlockState(new BlockPos(3, 70, 3)).is(Blocks.DRAGON_EGG));
	}
}
