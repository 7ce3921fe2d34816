package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

/**
 * D9: an arrow from the mod's bows adds the bow's bonus, and on a dragon the sum is scaled to a tenth (a quarter in a rush); one
 * left on the ground goes back to its owner.
 */
class ArrowDragonDamageTest {
	private final TestGame game = TestGame.start();

	@Test
	void aDragonShortbowArrowAddsItsBonusesScaledDownOnADragon() {
		game.command("/hsb_test dragon wise normal spawn");
		game.player.setGameMode(GameType.CREATIVE);
		game.tick(1);
		EnderDragon dragon = game.end.getDragons().get(0);
		float plain = hit(dragon, ItemStack.EMPTY);
		ItemStack shortbow = new ItemStack(HypixelSkyblockEndInSurvivalModItems.DRAGON_SHORTBOW.get());
		assertEquals((plain + 2 + 20) * 0.1F, hit(dragon, shortbow), 1.0E-3);
		dragon.getPersistentData().putBoolean("dragonRush", true);
		assertEquals((plain + 2 + 20) * 0.25F, hit(dragon, shortbow), 1.0E-3);
	}

	@Test
	void aModBowArrowLyingOnTheGroundGoesBackToItsOwnerAfterThirtySeconds() {
		Arrow arrow = new Arrow(game.end, game.player, new ItemStack(Items.ARROW), new ItemStack(HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get()));
		arrow.setPos(0.5, 63, 20.5);
		arrow.shoot(0, -1, 0, 1.0F, 0);
		game.end.addFreshEntity(arrow);
		game.tick(599);
		assertEquals(0, game.player.getInventory().countItem(Items.ARROW));
		game.tick(5);
		assertEquals(1, game.player.getInventory().countItem(Items.ARROW));
		assertTrue(arrow.isRemoved());
	}

	/** Steve's arrow, shot from the bow, flies into the dragon from just outside it; the health it took. */
	private float hit(EnderDragon dragon, ItemStack bow) {
		Arrow arrow = new Arrow(game.end, game.player, new ItemStack(Items.ARROW), bow);
		arrow.setPos(dragon.getX(), dragon.getY() + 4, dragon.getZ() - 10);
		arrow.shoot(0, 0, 1, 3.0F, 0);
		game.end.addFreshEntity(arrow);
		float health = dragon.getHealth();
		game.tick(1);
		return health - dragon.getHealth();
	}
}
