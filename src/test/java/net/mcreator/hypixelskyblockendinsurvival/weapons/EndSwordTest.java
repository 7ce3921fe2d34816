/*
 * Spawns an enderman or a zombie in the started game's End level and measures how much health one
 * 5-point player attack removes, first empty-handed and then holding the End Sword.
 */
package net.mcreator.hypixelskyblockendinsurvival.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** F3: the End Sword doubles its holder's damage to ender mobs only. */
class EndSwordTest {
	private final TestGame game = TestGame.start();

	@Test
	void endSwordDoublesDamageOnAnEndermanNotOnAZombie() {
		// With an empty hand the whole 5 is lost, which sets the baseline that the sword must
		// double.
		assertEquals(5.0F, healthLostByAHitOf5(EntityType.ENDERMAN));
		game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HypixelSkyblockEndInSurvivalModItems.END_SWORD.get()));
		assertEquals(10.0F, healthLostByAHitOf5(EntityType.ENDERMAN));
		assertEquals(5.0F, healthLostByAHitOf5(EntityType.ZOMBIE));
	}

	private float healthLostByAHitOf5(EntityType<? extends Mob> type) {
		// Each call creates a fresh mob, so an earlier hit never lowers the health measured here.
		Mob mob = type.create(game.end, EntitySpawnReason.COMMAND);
		mob.setPos(0.5, 61.0, 10.5);
		game.end.addFreshEntity(mob);
		// Armour is set to zero so that armour cannot reduce the hit, and the health drop then
		// equals the damage dealt.
		mob.getAttribute(net.minecraft.world.entity.ai.attributes.Attributes.ARMOR).setBaseValue(0.0);
		float before = mob.getHealth();
		mob.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 5.0F);
		return before - mob.getHealth();
	}
}
