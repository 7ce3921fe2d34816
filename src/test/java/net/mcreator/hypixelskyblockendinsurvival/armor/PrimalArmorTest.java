package net.mcreator.hypixelskyblockendinsurvival.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** G3: the Primal set doubles stats and melee hits, glides on a jump in the air, and takes no rocket boost. */
class PrimalArmorTest {
	private final TestGame game = TestGame.start();
	private final ServerPlayer player = game.player;

	/** The player, high in the air, presses jump once. */
	private void jumpInTheAir() {
		player.setPos(0.5, 100.0, 8.5);
		game.tick(1);
		Minecraft.getInstance().options.keyJump.setDown(true);
		game.tick(1);
		Minecraft.getInstance().options.keyJump.setDown(false);
	}

	@Test
	void primalSetDoublesStatsAndMeleeGlidesAndRefusesRockets() {
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(2.5, 61, 8.5));
		ArmorSets.wear(player, "primal_dragon");
		game.tick(1);
		assertEquals(40.0, player.getMaxHealth(), 1.0E-4);
		// A bare-hand hit: attack damage 1 doubled by the attribute, then doubled again as a melee hit.
		alex.hurt(player.damageSources().playerAttack(player), (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
		assertEquals(16.0F, alex.getHealth());

		jumpInTheAir();
		assertTrue(player.isFallFlying());
		ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
		Vec3 motion = player.getDeltaMovement();
		game.use(rocket);
		assertEquals(1, rocket.getCount());
		assertEquals(motion, player.getDeltaMovement());
		game.tick(5);
		assertTrue(player.isFallFlying());
	}

	@Test
	void withAPieceMissingTheChestplateStartsAGlideThatEndsOnTheNextTick() {
		ArmorSets.wear(player, "primal_dragon", EquipmentSlot.HEAD);
		jumpInTheAir();
		assertTrue(player.isFallFlying());
		ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
		game.use(rocket);
		assertEquals(0, rocket.getCount());
		game.tick(1);
		assertFalse(player.isFallFlying());
		assertEquals(20.0, player.getMaxHealth(), 1.0E-4);
	}
}
