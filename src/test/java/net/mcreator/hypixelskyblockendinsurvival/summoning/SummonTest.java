/*
 * Covers the summon at the altar. Eyes on three frames summon nothing; the fourth brings exactly
 * one dragon of a known type, removes the crystals, and turns the four Sleeping Eyes into Remnants
 * of the Eye. Another eye is refused while that dragon lives. The second test shows that a summon
 * whose crystal was destroyed can be completed again by re-placing that eye.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems.REMNANT_OF_THE_EYE;
import static net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE;
import static net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** D4: the fourth crystal summons a typed dragon and the Sleeping Eyes become Remnants of the Eye. */
class SummonTest {
	private final TestGame game = TestGame.start();

	@Test
	void theFourthCrystalSummonsATypedDragonAndSleepingEyesBecomeRemnants() {
		game.tick(1);
		ItemStack eyes = new ItemStack(SUMMONING_EYE.get(), 5);
		// One stack of five is shared across calls, so its count shows how many eyes were used.
		Altar.useEyes(game, eyes, Altar.FRAMES[0], Altar.FRAMES[1], Altar.FRAMES[2]);
		game.tick(5);
		assertTrue(game.end.getDragons().isEmpty());
		Altar.useEyes(game, eyes, Altar.FRAMES[3]);
		// The fourth placement's message adds "Brace yourselves!" before the count.
		assertEquals("Steve placed Summoning Eye! Brace yourselves! (4/4)", Altar.chat(game.player).getLast());
		game.tick(2);

		List<EnderDragon> dragons = game.end.getDragons();
		assertEquals(1, dragons.size());
		assertTrue(Set.of("Protector", "Old", "Wise", "Unstable", "Young", "Strong", "Holy", "Superior")
				.contains(dragons.get(0).getPersistentData().getStringOr("dragonType", "")));
		assertTrue(Altar.crystals(game).isEmpty());
		assertEquals(0, game.player.getInventory().countItem(SLEEPING_EYE.get()));
		assertEquals(4, game.player.getInventory().countItem(REMNANT_OF_THE_EYE.get()));

		Altar.useEyes(game, eyes, Altar.FRAMES[0]);
		// The refused placement keeps its eye: the stack stays at one after four were used.
		assertEquals(1, eyes.getCount());
		assertEquals("A dragon is already active.", Altar.chat(game.player).getLast());
	}

	@Test
	void aSummonWhoseCrystalIsDestroyedBeforeItsDragonCameCanBeMadeAgain() {
		// A dragon is spawned and killed through the test command, and 200 ticks pass, before the
		// eyes are placed.
		game.command("/hsb_test dragon wise normal spawn");
		game.command("/hsb_test dragon wise kill");
		game.tick(200);
		ItemStack eyes = new ItemStack(SUMMONING_EYE.get(), 5);
		Altar.useEyes(game, eyes, Altar.FRAMES);
		game.tick(2);
		EndCrystal crystal = Altar.crystals(game).get(0);
		// Creative mode only for the hit on the crystal, then back to survival.
		game.player.setGameMode(GameType.CREATIVE);
		game.player.attack(crystal);
		game.player.setGameMode(GameType.SURVIVAL);
		// A hundred ticks later no dragon has come, because one crystal is gone.
		game.tick(100);
		assertTrue(game.end.getDragons().isEmpty());

		// The eye is placed again on the frame under the destroyed crystal, and one dragon is
		// there 101 ticks later.
		Altar.useEyes(game, eyes, crystal.blockPosition().below());
		game.tick(101);
		assertEquals(1, game.end.getDragons().size());
	}
}
