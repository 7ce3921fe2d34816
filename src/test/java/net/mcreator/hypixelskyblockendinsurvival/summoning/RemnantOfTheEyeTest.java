/*
 * Checks the Remnant of the Eye in two places. In the End, a fall from y 90 leaves the player at
 * full health on obsidian at a fixed spot, with a short spell of invulnerability. In the
 * overworld, lethal damage kills the player and the Remnant stays in the inventory.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** D10: a Remnant of the Eye saves its holder from death in the End (here a fall) once, then five seconds of invulnerability. */
class RemnantOfTheEyeTest {
	private final TestGame game = TestGame.start();

	@Test
	void aRemnantSavesItsHolderFromDeathInTheEndOnce() {
		game.player.getInventory().add(new ItemStack(HypixelSkyblockEndInSurvivalModItems.REMNANT_OF_THE_EYE.get()));
		game.player.setPos(20.5, 90, 20.5);
		// Forty ticks cover the fall from y 90.
		game.tick(40);
		assertEquals(game.player.getMaxHealth(), game.player.getHealth());
		// The saved player stands at x 100.5, z 0.5, one block above the obsidian at y 48.
		assertEquals(new Vec3(100.5, 49, 0.5), game.player.position());
		assertTrue(game.end.getBlockState(new BlockPos(100, 48, 0)).is(Blocks.OBSIDIAN));
		assertEquals("The Remnant of the Eye saved you!", Altar.chat(game.player).getLast());
		// While the invulnerability lasts, hurtServer returns false. After 100 more ticks (five
		// seconds) the same 100 damage goes through and kills.
		assertFalse(game.player.hurtServer(game.end, game.end.damageSources().generic(), 100));
		game.tick(100);
		assertTrue(game.player.hurtServer(game.end, game.end.damageSources().generic(), 100));
		assertTrue(game.player.isDeadOrDying());
	}

	@Test
	void aRemnantDoesNotSaveOutsideTheEnd() {
		game.player.getInventory().add(new ItemStack(HypixelSkyblockEndInSurvivalModItems.REMNANT_OF_THE_EYE.get()));
		game.player.teleportTo(game.server.overworld(), 0.5, 64, 0.5, Set.of(), 0, 0, true);
		game.player.hurtServer(game.server.overworld(), game.end.damageSources().generic(), 100);
		assertTrue(game.player.isDeadOrDying());
		// The Remnant is not used up outside the End.
		assertEquals(1, game.player.getInventory().countItem(HypixelSkyblockEndInSurvivalModItems.REMNANT_OF_THE_EYE.get()));
	}
}
