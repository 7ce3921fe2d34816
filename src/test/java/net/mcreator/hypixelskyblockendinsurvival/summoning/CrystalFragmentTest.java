package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/** D8: destroying an end crystal may give a Crystal Fragment (20%); the altar's crystals never do. */
class CrystalFragmentTest {
	/** A seed whose first roll is 0.054, under the 20% chance. */
	private static final long LUCKY = 40000120L;
	private final TestGame game = TestGame.start();

	@Test
	void aCrystalDestroyedByAPlayerGivesAFragmentOnALuckyRoll() {
		EndCrystal crystal = new EndCrystal(game.end, 60.5, 61, 0.5);
		game.end.addFreshEntity(crystal);
		game.player.setGameMode(GameType.CREATIVE);
		game.player.getRandom().setSeed(LUCKY);
		// The hit runs on the client first, then on the server: only the server's roll counts.
		Minecraft.getInstance().player.attack(crystal);
		game.player.attack(crystal);
		assertTrue(crystal.isRemoved());
		assertEquals(1, game.player.getInventory().countItem(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_FRAGMENT.get()));
		assertEquals(List.of("END CRYSTAL DESTROYED! Crystal Fragment (20%)"), Altar.chat(game.player));
	}

	@Test
	void anAltarCrystalGivesNoFragment() {
		game.tick(1);
		Altar.useEyes(game, new ItemStack(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get()), Altar.FRAMES[0]);
		game.player.setGameMode(GameType.CREATIVE);
		game.player.getRandom().setSeed(LUCKY);
		game.player.attack(Altar.crystals(game).get(0));
		assertEquals(0, game.player.getInventory().countItem(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_FRAGMENT.get()));
		assertFalse(Altar.chat(game.player).getLast().startsWith("END CRYSTAL"));
	}
}
