/*
 * Tests ender nodes in the End. They are counted in a saved-data object held in the server's data
 * storage. The player is moved away from the altar, the floor around them is scanned each tick
 * until a node appears, and the test then breaks it. A second test sets the count to its cap and
 * checks that no node appears.
 */
package net.mcreator.hypixelskyblockendinsurvival.ender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.mcreator.hypixelskyblockendinsurvival.procedures.EnderNodeDataProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer.Shown;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

/** E6: ender nodes appear near a player in the End and, broken, roll their loot. */
class EnderNodeTest {
	private final TestGame game = TestGame.start();
	/**
	 * computeIfAbsent returns the stored instance, so getCount reads the counter that the game
	 * changes as nodes appear and break.
	 */
	private final EnderNodeDataProcedure nodes = game.server.getDataStorage().computeIfAbsent(EnderNodeDataProcedure.TYPE);

	/** Away from the altar at the origin, so no altar rule protects the floor. */
	private void moveAwayFromTheAltar() {
		// Puts the player on the floor at (60.5, 61, 60.5), 60 blocks out on both axes from the
		// origin.
		game.player.teleportTo(game.end, 60.5, 61, 60.5, Set.of(), 0, 0, true);
	}

	/** The node on the floor within 7 blocks of the player, or null. */
	private BlockPos nodeNearby() {
		// Scans 53 to 67 on x and z, which is 60 ± 7 around the player, at y 60, the floor block
		// under the player's feet. It returns the first match in x-then-z order.
		for (int x = 53; x <= 67; x++)
			for (int z = 53; z <= 67; z++)
				if (game.end.getBlockState(new BlockPos(x, 60, z)).is(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get()))
					return new BlockPos(x, 60, z);
		return null;
	}

	@Test
	void aNodeAppearsNearThePlayerAndBreakingItRollsLootAndLowersTheCount() {
		moveAwayFromTheAltar();
		BlockPos node = null;
		// Up to 20000 ticks; the loop stops on the first tick that shows a node.
		for (int i = 0; i < 20000 && node == null; i++) {
			game.tick(1);
			node = nodeNearby();
		}
		assertNotNull(node);
		// The loop stopped at the first node, so the counter should read exactly one.
		assertEquals(1, nodes.getCount());

		// Starting the dig before destroyBlock follows the order a real player's break takes.
		game.player.gameMode.startDestroyBlock(node, Direction.UP);
		assertTrue(game.player.gameMode.destroyBlock(node));
		// A broken node turns back into end stone and lowers the count to 0.
		assertTrue(game.end.getBlockState(node).is(Blocks.END_STONE));
		assertEquals(0, nodes.getCount());
		String message = game.player.shownText(Shown.CHAT).getLast();
		// The last chat line has one of three prefixes, depending on the loot roll.
		assertTrue(message.matches("(ENDER NODE!|RARE DROP!|UH OH!) .+"), message);
		assertTrue(game.player.connection.sent.stream().anyMatch(packet -> packet instanceof ClientboundSoundPacket));
	}

	@Test
	void noNodeAppearsOnceFiftyStand() {
		moveAwayFromTheAltar();
		// At 50 nodes none is added, even over 3000 ticks, and the count stays 50.
		nodes.setCount(50);
		game.tick(3000);
		assertNull(nodeNearby());
		assertEquals(50, nodes.getCount());
	}
}
