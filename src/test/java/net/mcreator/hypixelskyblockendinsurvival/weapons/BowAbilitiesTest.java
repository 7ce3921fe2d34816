package net.mcreator.hypixelskyblockendinsurvival.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** F4: the shots and abilities of the Terminator, Juju, Runaan, Hurricane and Ender bows. */
class BowAbilitiesTest {
	private final TestGame game = TestGame.start();

	@Test
	void eachBowShotSpawnsItsExtraArrows() {
		assertEquals(3, arrowsOfAShot(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get()));
		assertEquals(3, arrowsOfAShot(HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get()));
		assertEquals(5, arrowsOfAShot(HypixelSkyblockEndInSurvivalModItems.HURRICANE_BOW.get()));
		assertEquals(1, arrowsOfAShot(HypixelSkyblockEndInSurvivalModItems.JUJU_SHORTBOW.get()));
		assertEquals(1, arrowsOfAShot(HypixelSkyblockEndInSurvivalModItems.ENDER_BOW.get()));
	}

	@Test
	void runaanSideArrowsHomeOntoAMobAndDealTwoFifths() {
		// Off to one side, in homing reach of only one side arrow and out of the main arrow's path.
		Zombie zombie = zombie(9.5, 25.5);
		arrowsOfAShot(HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get());
		// Every arrow of the shot faces along its flight, side arrows as the bow's own arrow.
		for (AbstractArrow arrow : game.end.getEntitiesOfClass(AbstractArrow.class, new AABB(-100, 0, -100, 100, 200, 100), arrow -> true))
			assertEquals(Math.toDegrees(Math.atan2(arrow.getDeltaMovement().x, arrow.getDeltaMovement().z)), arrow.getYRot(), 0.01);
		game.tick(15);
		// One side arrow at the homing speed: 4 arrow damage, 3.936 after the zombie's armour, plus the bow's 15, times 0.4.
		assertEquals(20.0F - (3.936F + 15.0F) * 0.4F, zombie.getHealth(), 0.001F);
	}

	@Test
	void endermenCannotTeleportNearTerminatorOrJujuArrows() {
		EnderMan enderman = EntityType.ENDERMAN.create(game.end, EntitySpawnReason.COMMAND);
		enderman.setPos(0.5, 61.0, 20.5);
		game.end.addFreshEntity(enderman);
		assertFalse(teleportsWithArrowFrom(enderman, HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get()));
		assertFalse(teleportsWithArrowFrom(enderman, HypixelSkyblockEndInSurvivalModItems.JUJU_SHORTBOW.get()));
		assertTrue(teleportsWithArrowFrom(enderman, Items.BOW));
	}

	@Test
	void terminatorSwingCastsSalvationAlongTheLookThenCoolsDown() {
		Zombie inBeam = zombie(0.5, 40.5);
		Zombie offBeam = zombie(4.5, 20.5);
		swingWith(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get(), 10);
		assertTrue(inBeam.isDeadOrDying());
		assertEquals(20.0F, offBeam.getHealth());
		swingWith(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get(), 1);
		assertEquals(List.of("Salvation is still on cooldown (5s)"), game.player.shownText(ServerPlayer.Shown.CHAT));
	}

	@Test
	void enderBowSwingThrowsAPearlThatHurtsMobsNearItsLanding() {
		Zombie near = zombie(2.5, 25.5);
		Zombie far = zombie(0.5, 45.5);
		swingWith(HypixelSkyblockEndInSurvivalModItems.ENDER_BOW.get(), 30);
		assertTrue(game.end.getEntitiesOfClass(ThrownEnderpearl.class, new AABB(-100, 0, -100, 100, 200, 100), pearl -> true).isEmpty());
		// A tenth of the zombie's 20 health, less its armour.
		assertEquals(18.08F, near.getHealth(), 0.001F);
		assertEquals(20.0F, far.getHealth());
		// The thrower lands where the pearl did and takes the pearl's 5, not the blast.
		assertEquals(game.player.getMaxHealth() - 5.0F, game.player.getHealth());
	}

	/** The player swings the item (a left-click) and the game runs on for the ticks. */
	private void swingWith(Item item, int ticks) {
		game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
		game.player.swing(InteractionHand.MAIN_HAND);
		game.tick(ticks);
	}

	/** Draws the bow fully with arrows in the off hand, lets go and ticks once: the arrows of that shot. */
	private int arrowsOfAShot(Item bow) {
		game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.ARROW, 64));
		ItemStack stack = new ItemStack(bow);
		game.use(stack);
		game.tick(20);
		game.player.releaseUsingItem();
		game.tick(1);
		return game.end.getEntitiesOfClass(AbstractArrow.class, new AABB(-100, 0, -100, 100, 200, 100), arrow -> arrow.getWeaponItem().is(bow) && arrow.tickCount <= 1).size();
	}

	/** An arrow shot from the bow lies within a block of the enderman while it tries to teleport; true when it moved. */
	private boolean teleportsWithArrowFrom(EnderMan enderman, Item bow) {
		Arrow arrow = new Arrow(game.end, game.player, new ItemStack(Items.ARROW), new ItemStack(bow));
		arrow.setPos(enderman.getX() + 1.0, enderman.getY(), enderman.getZ());
		game.end.addFreshEntity(arrow);
		boolean moved = enderman.teleport(enderman.getX(), enderman.getY(), enderman.getZ() + 5.0);
		arrow.discard();
		return moved;
	}

	private Zombie zombie(double x, double z) {
		Zombie zombie = EntityType.ZOMBIE.create(game.end, EntitySpawnReason.COMMAND);
		zombie.setPos(x, 61.0, z);
		game.end.addFreshEntity(zombie);
		return zombie;
	}
}
