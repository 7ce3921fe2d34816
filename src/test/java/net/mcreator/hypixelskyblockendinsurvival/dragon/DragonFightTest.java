/*
 * Exercises the typed dragons in the End. The spawn helper creates a dragon by command and reseeds
 * its random source, so the first type and ability rolls are repeatable. Later steps read the chat
 * lines shown to the player to see casts and damage reports. The checks cover each type's health,
 * armour, speed and red name; ability damage (Lightning, Fireball, Rush, Contact, Unstable
 * Approach, Implosion) with its announcement; and mobs summoned by the dragon. Mob names with
 * health and the floating damage numbers are also covered. Where a result arrives after a delay,
 * tickUntilShown ticks until a chat line appears or a limit is reached.
 */
package net.mcreator.hypixelskyblockendinsurvival.dragon;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer.Shown;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** C4 to C8: dragon types, abilities, damage rules, the Unstable Implosion, mob names and damage numbers. */
class DragonFightTest {
	/**
	 * A box 600 blocks wide and 300 high around the origin, used to find summoned and spawned
	 * mobs.
	 */
	private static final AABB EVERYWHERE = new AABB(-300, 0, -300, 300, 300, 300);
	private final TestGame game = TestGame.start();

	/** Spawns the dragon by command, seeded so that its first rolls are repeatable. */
	private EnderDragon spawn(String type, long seed) {
		game.command("/hsb_test dragon " + type + " normal spawn");
		EnderDragon dragon = game.end.getDragons().getFirst();
		// Reseeding after the spawn makes the next rolls depend only on the seed.
		dragon.getRandom().setSeed(seed);
		return dragon;
	}

	private List<String> chat() {
		return game.player.shownText(Shown.CHAT);
	}

	/** Ticks until the player is shown the line, at most the given ticks. */
	private void tickUntilShown(String line, int ticks) {
		// Stops as soon as the line appears, ticking at most the given number of times. The
		// assertion after the loop reports all chat if the line never came.
		for (int i = 0; i < ticks && !chat().contains(line); i++)
			game.tick(1);
		assertTrue(chat().contains(line), chat().toString());
	}

	@Test
	void eachDragonRollsATypeWithItsHealthArmourSpeedAndRedName() {
		// Seeds whose first roll picks each type in turn.
		long[] seeds = { 2, 14, 3, 16, 0, 1, 13, 53 };
		// Index i pairs each seed with the type it rolls and that type's expected health, armour
		// and speed multiplier.
		String[] types = { "Protector", "Old", "Wise", "Unstable", "Young", "Strong", "Holy", "Superior" };
		double[] health = { 500, 750, 500, 500, 350, 500, 750, 625 };
		double[] armour = { 10, 4, 5, 5, 4, 5, 6, 6.5 };
		double[] speed = { 1, 0.7, 1, 1, 2, 1, 1.2, 1.3 };
		EnderDragon[] dragons = new EnderDragon[types.length];
		for (int i = 0; i < types.length; i++) {
			dragons[i] = EntityType.ENDER_DRAGON.create(game.end, EntitySpawnReason.EVENT);
			// Dragons stand 20 blocks apart along z at height 100, so their effects stay apart.
			dragons[i].snapTo(0.0, 100.0, i * 20.0, 0.0F, 0.0F);
			dragons[i].setDeltaMovement(1.0, 0.0, 0.0);
			// The seed is set before the dragon joins the level, so its type roll on the first
			// tick is fixed.
			dragons[i].getRandom().setSeed(seeds[i]);
			game.end.addFreshEntity(dragons[i]);
		}
		game.tick(1);
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], dragons[i].getPersistentData().getStringOr("dragonType", ""));
			assertEquals(health[i], dragons[i].getHealth(), 1.0E-3, types[i]);
			assertEquals(armour[i], dragons[i].getAttributeValue(Attributes.ARMOR), 1.0E-6, types[i]);
			// Each dragon starts at x 0 moving 1 block per tick, so after one tick x equals the
			// speed multiplier, e.g. 2 for Young and 0.7 for Old.
			assertEquals(speed[i], dragons[i].getX(), 1.0E-6, types[i]);
			assertTrue(dragons[i].getCustomName().getString().startsWith(types[i] + " Dragon"));
			assertEquals(TextColor.fromLegacyFormat(ChatFormatting.RED), dragons[i].getCustomName().getStyle().getColor());
		}
	}

	@Test
	void abilitiesAreCastAndTheirDamageAnnounced() {
		// Seed 1 makes a Wise dragon's first roll Lightning: 5 damage times 1.2 to every player under the sky.
		EnderDragon dragon = spawn("wise", 1);
		game.tick(1);
		assertEquals("Wise Dragon has cast Lightning", chat().getLast());
		tickUntilShown("You took 6 damage from Lightning", 61);
		// Lightning deals 5 × 1.2 = 6, so health drops from 20 to 14. The report shows a whole
		// number with no decimals.
		assertEquals(14.0F, game.player.getHealth());
		// The bolt near the player must be visual only, so the damage comes from the ability
		// alone.
		assertFalse(game.end.getEntitiesOfClass(LightningBolt.class, game.player.getBoundingBox().inflate(1.0), LightningBolt::isVisualOnly).isEmpty());
		// After a cast the cooldown in persistent data is at least 200 ticks.
		assertTrue(dragon.getPersistentData().getIntOr("dragonAbilityCooldown", 0) >= 200);
	}

	@Test
	void fireballsLeaveBreathThatHurtsThePlayer() {
		// Seed 0 makes a Wise dragon's first roll Fireball.
		EnderDragon dragon = spawn("wise", 0);
		// The dragon is moved near the player before the tick that casts, so the breath reaches
		// the player within the 100-tick limit.
		dragon.setPos(0.5, 80.0, 8.5);
		game.tick(1);
		assertEquals("Wise Dragon has cast Fireball", chat().getLast());
		tickUntilShown("You took 6 damage from Fireball", 100);
		assertEquals(14.0F, game.player.getHealth());
	}

	@Test
	void plainDragonHitsAreCancelledWhileAbilityHitsLand() {
		// Seed 0 makes a Strong dragon's first roll Rush: 2 damage times 1.2.
		EnderDragon dragon = spawn("strong", 0);
		// hurtServer returns false: the plain mob attack is cancelled and health stays 20.
		assertFalse(game.player.hurtServer(game.end, dragon.damageSources().mobAttack(dragon), 10.0F));
		assertEquals(20.0F, game.player.getHealth());
		dragon.setPos(0.5, 61.0, 30.0);
		game.tick(1);
		assertEquals("Strong Dragon has cast Rush Targeting: Steve", chat().getLast());
		tickUntilShown("You took 2.40 damage from Rush", 40);
		// Rush deals 2 × 1.2 = 2.4, reported as 2.40, leaving 17.6 health.
		assertEquals(17.6F, game.player.getHealth(), 1.0E-4);
	}

	@Test
	void contactAndUnstableApproachHitALowDragonsNeighbours() {
		EnderDragon dragon = spawn("unstable", 0);
		// A dragon low on health triggers the contact and approach damage on the players near it.
		dragon.setHealth(5.0F);
		dragon.setPos(0.5, 61.0, 0.0);
		game.tick(1);
		assertEquals("You took 0.20 damage from Contact", chat().getLast());
		// Moves the player 0.05 blocks toward −z each tick, for at most 50 ticks (2.5 blocks),
		// until the approach hit is reported.
		for (int i = 0; i < 50 && !chat().getLast().endsWith("Unstable Approach"); i++) {
			game.player.setPos(game.player.position().add(0.0, 0.0, -0.05));
			game.tick(1);
		}
		assertEquals("You took 3 damage from Unstable Approach", chat().getLast());
		// 20 − 0.2 (Contact) − 3 (Unstable Approach) leaves 16.8 health.
		assertEquals(16.8F, game.player.getHealth(), 1.0E-4);
	}

	@Test
	void silentSummonBringsTaggedZealotsAndEndermitesThatChasePlayers() {
		// Invulnerability keeps the player alive through up to 1000 ticks of waiting for the
		// summon.
		game.player.setInvulnerable(true);
		EnderDragon dragon = spawn("young", 0);
		List<Mob> summoned = List.of();
		for (int i = 0; i < 1000 && summoned.isEmpty(); i++) {
			game.tick(1);
			summoned = game.end.getEntitiesOfClass(Mob.class, EVERYWHERE, mob -> mob.getPersistentData().getBooleanOr("dragonSummonedMob", false));
		}
		// The summon brings seven tagged mobs; each is either a Zealot with 8 maximum health or an
		// Endermite.
		assertEquals(7, summoned.size());
		for (Mob mob : summoned) {
			assertEquals(dragon.getStringUUID(), mob.getPersistentData().getStringOr("dragonSummonDragon", ""));
			assertSame(game.player, mob.getTarget());
			if (mob instanceof EnderMan zealot) {
				assertEquals("Zealot", zealot.getPersistentData().getStringOr("endermanType", ""));
				assertEquals(8.0F, zealot.getMaxHealth());
			} else {
				assertTrue(mob instanceof Endermite);
			}
		}
		game.command("/hsb_test enderman normal spawn");
		EnderMan enderman = game.end.getEntitiesOfClass(EnderMan.class, EVERYWHERE, mob -> mob.getPersistentData().getStringOr("endermanType", "").equals("Normal")).getFirst();
		enderman.setTarget(summoned.getLast());
		// A Normal enderman's setTarget on a dragon-summoned mob leaves its target null.
		assertEquals(null, enderman.getTarget());
	}

	@Test
	void unstableDragonsDeathImplodesOnNearbyPlayers() {
		// Seed 2 passes the 30% implosion roll.
		EnderDragon dragon = spawn("unstable", 0);
		dragon.setPos(0.5, 61.0, 2.5);
		// The spawn used seed 0 for the type roll; reseeding here fixes the roll made when the
		// dragon dies.
		dragon.getRandom().setSeed(2);
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 2000.0F);
		assertTrue(chat().contains("You took 10 damage from Unstable Implosion"), chat().toString());
		// The implosion deals 10, leaving 10 of the player's 20 health, and pushes the player
		// toward +z.
		assertEquals(10.0F, game.player.getHealth());
		assertTrue(game.player.getDeltaMovement().z > 0.0);
	}

	@Test
	void mobNamesShowHealthAndHitsShowDamageNumbers() {
		game.command("/hsb_test enderman zealot spawn");
		EnderMan zealot = game.end.getEntitiesOfClass(EnderMan.class, EVERYWHERE).getFirst();
		zealot.setPos(new Vec3(5.5, 61.0, 8.5));
		game.tick(1);
		// The name shows current over maximum health followed by a heart sign, and is refreshed on
		// a tick.
		assertEquals("Zealot 100/100\u2665", zealot.getCustomName().getString());
		zealot.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 30.0F);
		game.tick(1);
		assertEquals("Zealot 70/100\u2665", zealot.getCustomName().getString());
		// The damage number is an armour stand within 2 blocks of the zealot. Its name is the
		// damage, 30, between two star marks.
		ArmorStand number = game.end.getEntitiesOfClass(ArmorStand.class, zealot.getBoundingBox().inflate(2.0)).getFirst();
		assertEquals("\u272730\u2727", number.getCustomName().getString());
		game.tick(20);
		// The number's armour stand is gone within 20 ticks.
		assertTrue(number.isRemoved());
	}
}
