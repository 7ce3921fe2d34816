/*
 * Checks the breath attack of two swords against mobs placed ahead of, beside, behind and beyond
 * the player's look. Only a mob ahead and within reach is hit. One use costs durability and starts
 * a cooldown, and the Blade of Dragonfire hits far harder.
 */
package net.mcreator.hypixelskyblockendinsurvival.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** F2: the breath of Aspect of the Dragons and Blade of Dragonfire. */
class DragonBreathTest {
	private final TestGame game = TestGame.start();

	@Test
	void breathHurtsMobsInTheConeOnlyAndCoolsDown() {
		// Zombies at z 16.5 on the path, at x 8.5 off to the side, behind at z 2.5, and past reach
		// at z 22.5. Only the first should die.
		Zombie ahead = zombie(0.5, 16.5);
		Zombie aside = zombie(8.5, 12.5);
		Zombie behind = zombie(0.5, 2.5);
		Zombie tooFar = zombie(0.5, 22.5);
		ItemStack aotd = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_DRAGONS.get());
		game.use(aotd);
		assertTrue(ahead.isDeadOrDying());
		assertEquals(20.0F, aside.getHealth());
		assertEquals(20.0F, behind.getHealth());
		assertEquals(20.0F, tooFar.getHealth());
		// One use costs one point of durability.
		assertEquals(1, aotd.getDamageValue());

		Zombie next = zombie(0.5, 16.5);
		// A second use at once hits nothing because of the cooldown. After 100 ticks the breath
		// works again and kills the new zombie.
		game.use(aotd);
		assertEquals(20.0F, next.getHealth());
		game.tick(100);
		game.use(aotd);
		assertTrue(next.isDeadOrDying());
	}

	@Test
	void bladeOfDragonfireBreathHitsFarHarder() {
		EnderMan enderman = EntityType.ENDERMAN.create(game.end, EntitySpawnReason.COMMAND);
		enderman.setPos(0.5, 61.0, 16.5);
		game.end.addFreshEntity(enderman);
		// Raising the enderman to 1000 health lets the hit be measured instead of killing it: 1000
		// down to 250 is 750 damage.
		enderman.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.MAX_HEALTH).setBaseValue(1000.0);
		enderman.setHealth(1000.0F);
		game.use(new ItemStack(HypixelSkyblockEndInSurvivalModItems.BLADE_OF_DRAGONFIRE.get()));
		assertEquals(250.0F, enderman.getHealth());
	}

	/**
	 * Spawns a zombie at y 61 at the given x and z. A zombie's 20 health is the value the
	 * assertions compare.
	 */
	private Zombie zombie(double x, double z) {
		Zombie zombie = EntityType.ZOMBIE.create(game.end, EntitySpawnReason.COMMAND);
		zombie.setPos(x, 61.0, z);
		game.end.addFreshEntity(zombie);
		return zombie;
	}
}
