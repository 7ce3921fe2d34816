/*
 * Runs a whole Dragon Rush by placing four Awakened Summoning Eyes and then killing each dragon
 * once it is a few ticks old. Wave and spawn messages are recorded in the order they appear. Each
 * tick reads only the messages added to the player's shown list during that tick. The test then
 * checks spawn spacing within a wave, the wave numbering, the closing Primal pair, and that the
 * rush is over with no dragon left.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.procedures.DragonRushProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** D4 and D5: four awakened crystals start a Dragon Rush; its waves advance as their dragons die, then the Primal pair ends it. */
class DragonRushTest {
	@Test
	void wavesOfDragonsComeAtTheirPaceThenThePrimalPairEndsTheRush() {
		// All random sources are seeded before the game starts, so each run sees the same random
		// choices.
		RandomSource.seedAll(5);
		TestGame game = TestGame.start();
		game.tick(1);
		Altar.useEyes(game, new ItemStack(HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE.get(), 4), Altar.FRAMES);
		game.player.setGameMode(GameType.CREATIVE);
		List<String> rush = new ArrayList<>();
		int lastSpawn = 0;
		// Keeps ticking while the rush is active or a dragon remains. The first five ticks always
		// run so the rush can start, and a cap of 20000 ticks makes a rush that never ends fail
		// rather than hang.
		for (int tick = 1; tick < 20000 && (tick < 5 || DragonRushProcedure.isActive() || !game.end.getDragons().isEmpty()); tick++) {
			// Remembers how many messages existed before the tick, so only that tick's new ones
			// are read.
			int shown = game.player.shown.size();
			game.tick(1);
			for (ServerPlayer.Message message : game.player.shown.subList(shown, game.player.shown.size())) {
				String line = message.text().getString();
				if (line.startsWith("Wave"))
					rush.add(line.substring(0, 6));
				else if (line.endsWith("has spawned")) {
					// Dragons of one wave come 5 to 15 seconds apart.
					assertTrue(rush.getLast().startsWith("Wave") || line.startsWith("Primal") || tick - lastSpawn >= 100, line + " after " + (tick - lastSpawn));
					rush.add(line.startsWith("Primal") ? "Primal" : "dragon");
					lastSpawn = tick;
				}
			}
			// Any dragon older than five ticks is killed with one huge hit, which drives the rush
			// on through its waves.
			for (EnderDragon dragon : game.end.getDragons())
				if (dragon.tickCount > 5)
					dragon.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 1.0E6F);
		}
		List<String> waveLines = rush.stream().filter(line -> line.startsWith("Wave")).toList();
		// Four to six waves, numbered from 1 with no gaps.
		assertTrue(waveLines.size() >= 4 && waveLines.size() <= 6);
		for (int wave = 1; wave <= waveLines.size(); wave++)
			assertEquals("Wave " + wave, waveLines.get(wave - 1));
		assertEquals(List.of("Primal", "Primal"), rush.subList(rush.size() - 2, rush.size()));
		assertFalse(DragonRushProcedure.isActive());
		assertTrue(game.end.getDragons().isEmpty());
	}
}
