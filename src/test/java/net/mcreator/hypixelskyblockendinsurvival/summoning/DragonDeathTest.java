/*
 * Runs one summon-and-kill cycle in the End through a shared TestGame and checks what the dragon's
 * death sets off. It checks the chat lines ranked by damage, the emptied eye frames, the removed
 * mobs, and a temporary purple terracotta platform carrying loot owned by each damager. The single
 * test depends on its order: eyes are placed, ticks pass for the dragon to spawn, damage is dealt,
 * then more ticks let loot appear, pickups resolve and the platform clear.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.StreamSupport;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.procedures.DragonContributionProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** D6 and D7: contributions announced at the dragon's death, the altar reset, the mobs cleared, and the owned loot on its platform. */
class DragonDeathTest {
	/**
	 * A fresh game for each test, since JUnit builds a new instance of the class for every test
	 * method.
	 */
	private final TestGame game = TestGame.start();

	@Test
	void twoPlayersKillTheDragonAndFindTheirOwnLootOnAPlatformThatGoesAfterAMinute() {
		game.tick(1);
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(0.5, 61, 20.5));
		// One stack of four eyes fills all four frames. game.player (Steve) places them, so the
		// dragon records four eyes for him.
		Altar.useEyes(game, new ItemStack(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get(), 4), Altar.FRAMES);
		Zombie zombie = EntityType.ZOMBIE.create(game.end, EntitySpawnReason.COMMAND);
		zombie.setPos(30, 61, 30);
		game.end.addFreshEntity(zombie);
		// The zombie is in place before the dragon arrives, so the death's mob clearing can be
		// seen removing it.
		game.tick(2);
		EnderDragon dragon = game.end.getDragons().get(0);
		assertEquals(4, DragonContributionProcedure.getEyes(dragon, game.player.getUUID()));
		// Alex deals 10 and Steve 10000, so Steve ranks first by damage and also lands the last
		// hit, which makes him the one who dealt the final blow.
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(alex), 10);
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 10000);

		List<String> chat = Altar.chat(alex);
		// The headline uses the dragon's stored type in upper case, for example a Wise dragon
		// gives "WISE DRAGON DOWN!".
		String type = dragon.getPersistentData().getStringOr("dragonType", "").toUpperCase();
		assertTrue(chat.containsAll(List.of(type + " DRAGON DOWN!", "Steve dealt the final blow.")), chat.toString());
		assertTrue(chat.stream().anyMatch(line -> line.startsWith("1st Damager - Steve - ")), chat.toString());
		assertTrue(chat.stream().anyMatch(line -> line.startsWith("2nd Damager - Alex - ")), chat.toString());
		for (int frame = 0; frame < 4; frame++)
			assertFalse(Altar.hasEye(game, frame));
		assertTrue(zombie.isRemoved());
		// More than 50 purple terracotta blocks show that the platform has been built.
		assertTrue(platformBlocks() > 50);

		// After thirty ticks the drops are collected from a box around the platform.
		game.tick(30);
		List<ItemEntity> loot = game.end.getEntitiesOfClass(ItemEntity.class, new AABB(-50, 50, -50, 50, 80, 50));
		// Every drop has a target, and only the two damagers are targets.
		assertTrue(loot.stream().allMatch(item -> item.getTarget().equals(game.player.getUUID()) || item.getTarget().equals(alex.getUUID())));
		ItemEntity stevesDrop = loot.stream()
				.filter(item -> item.getTarget().equals(game.player.getUUID()) && item.getPersistentData().getBooleanOr("dragonGoodDrop", false)).findFirst().get();
		ItemStack drop = stevesDrop.getItem().copy();
		// Alex standing on Steve's drop leaves it in place. Steve on the same spot a tick later
		// takes it, so only the owner can pick a drop up.
		alex.setPos(stevesDrop.position());
		game.tick(1);
		assertFalse(stevesDrop.isRemoved());
		game.player.setPos(stevesDrop.position());
		game.tick(1);
		assertTrue(stevesDrop.isRemoved());
		assertEquals(1, game.player.getInventory().countItem(drop.getItem()));
		// The pickup is announced to the other player as well, here read from Alex's chat.
		assertEquals("Steve has obtained " + drop.getHoverName().getString() + "!", Altar.chat(alex).getLast());

		// Alex is moved off the drop spot before the long wait.
		alex.setPos(0.5, 61, 30.5);
		// 1200 ticks is a minute at 20 ticks a second. By then the platform is gone, a pickup by
		// Alex has been announced and all of Alex's drops are removed.
		game.tick(1200);
		assertEquals(0, platformBlocks());
		assertTrue(Altar.chat(alex).stream().anyMatch(line -> line.startsWith("Alex has obtained ")));
		assertTrue(loot.stream().filter(item -> item.getTarget().equals(alex.getUUID())).allMatch(ItemEntity::isRemoved));
	}

	/**
	 * Counts purple terracotta among the positions returned by changedBlocks, so only blocks the
	 * level reports as changed are looked at.
	 */
	private long platformBlocks() {
		return StreamSupport.stream(game.end.changedBlocks().spliterator(), false).filter(pos -> game.end.getBlockState(pos).is(Blocks.PURPLE_TERRACOTTA)).count();
	}
}
