/*
 * Tests the Travel Scroll. Used in the overworld, it moves the player onto a platform in the End;
 * used in the End, it refuses with a chat message.
 */
package net.mcreator.hypixelskyblockendinsurvival.ender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer.Shown;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** E8: the Travel Scroll takes the player to the End. */
class TravelScrollTest {
	private final TestGame game = TestGame.start();
	/**
	 * One scroll stack per test instance; each test uses it once.
	 */
	private final ItemStack scroll = new ItemStack(HypixelSkyblockEndInSurvivalModItems.TRAVEL_SCROLL_THE_END.get());

	@Test
	void theScrollTakesAPlayerFromTheOverworldOntoThePlatformInTheEnd() {
		game.player.teleportTo(game.server.overworld(), 0.5, 64, 0.5, Set.of(), 0, 0, true);
		game.use(scroll);
		assertSame(game.end, game.player.level());
		// The player arrives at (100.5, 50, 0.5) and the level plays the enderman teleport sound.
		assertEquals(new Vec3(100.5, 50, 0.5), game.player.position());
		assertSame(SoundEvents.ENDERMAN_TELEPORT, game.end.playedSounds.getLast().sound());
		// Within 5 ticks the player settles one block lower, standing on obsidian at y 48.
		game.tick(5);
		assertEquals(new Vec3(100.5, 49, 0.5), game.player.position());
		assertTrue(game.end.getBlockState(new BlockPos(100, 48, 0)).is(Blocks.OBSIDIAN));
	}

	@Test
	void theScrollRefusesInTheEnd() {
		// The player starts in the End, so the scroll must leave both level and position
		// unchanged.
		Vec3 before = game.player.position();
		game.use(scroll);
		assertSame(game.end, game.player.level());
		assertEquals(before, game.player.position());
		assertEquals("You are already in The End!", game.player.shownText(Shown.CHAT).getLast());
	}
}
