/*
 * Runs the /hsb_test command through TestGame and checks both the chat reply and the world
 * afterwards. The command spawns typed endermen and typed dragons in normal or rush mode. It also
 * kills a dragon and starts the rush final wave. The first dragon must come straight from the
 * vanilla Ender Dragon Fight. Once a dragon has been killed and the exit portal stands, the next
 * dragon comes through the fight's respawn sequence with four crystals. Types, flags, owner and
 * target are stored in entity persistent data under string keys that the checks read back. Refused
 * input gets a specific chat reply and spawns nothing.
 */
package net.mcreator.hypixelskyblockendinsurvival.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer.Shown;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.phases.DragonStrafePlayerPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** C1 to C3: the test command spawns endermen and dragons through the fight, kills dragons, starts the final rush wave. */
class HsbTestCommandTest {
	/**
	 * A box 600 blocks wide and 300 high around the origin, used to find every entity the command
	 * may have spawned.
	 */
	private static final AABB EVERYWHERE = new AABB(-300, 0, -300, 300, 300, 300);
	private final TestGame game = TestGame.start();

	private String lastChat() {
		// Reads the last chat line shown to the player. getLast throws if nothing has been shown
		// yet.
		return game.player.shownText(Shown.CHAT).getLast();
	}

	private EnderDragon onlyDragon() {
		List<EnderDragon> dragons = game.end.getDragons();
		// Asserting exactly one dragon also proves the command did not spawn extras.
		assertEquals(1, dragons.size());
		return dragons.getFirst();
	}

	@Test
	void endermanSpawnsWithItsType() {
		game.command("/hsb_test enderman special spawn");
		assertEquals("Spawned Special Enderman.", lastChat());
		EnderMan special = game.end.getEntitiesOfClass(EnderMan.class, EVERYWHERE).getFirst();
		// getStringOr falls back to an empty string, so a missing tag fails as a wrong type rather
		// than throwing.
		assertEquals("Special", special.getPersistentData().getStringOr("endermanType", ""));
		assertEquals(100.0F, special.getMaxHealth());
		assertEquals(game.player.position(), special.position());
		assertTrue(special.getCarriedBlock().is(Blocks.END_PORTAL_FRAME));
		assertEquals(game.player.getStringUUID(), special.getPersistentData().getStringOr("specialZealotOwner", ""));
	}

	@Test
	void firstDragonComesFromTheFightWithTypeRushFlagsAndTarget() {
		game.command("/hsb_test dragon Young rush spawn");
		assertEquals("Spawned Young Dragon through the vanilla Ender Dragon Fight (Rush).", lastChat());
		EnderDragon dragon = onlyDragon();
		// Matching the fight's dragon UUID shows the dragon was created by the fight, not spawned
		// on its own.
		assertEquals(game.end.getDragonFight().getDragonUUID(), dragon.getUUID());
		assertEquals("Young", dragon.getPersistentData().getStringOr("dragonType", ""));
		assertTrue(dragon.getPersistentData().getBooleanOr("dragonRush", false));
		assertEquals(1, dragon.getPersistentData().getIntOr("dragonRushWave", 0));
		// The cast throws ClassCastException unless the current phase is strafing, so this also
		// checks the phase.
		assertSame(game.player, ((DragonStrafePlayerPhase) dragon.getPhaseManager().getCurrentPhase()).getTarget());
	}

	@Test
	void killEndsTheFightAndRushFinalSpawnsThePrimalPair() {
		game.command("/hsb_test dragon wise normal spawn");
		EnderDragon dragon = onlyDragon();
		game.command("/hsb_test dragon wise kill");
		assertEquals("Killed Wise Dragon.", lastChat());
		// The dragon is already missing from getDragons right after the kill, yet it is only
		// removed within the next 200 ticks.
		assertTrue(game.end.getDragons().isEmpty());
		game.tick(200);
		assertTrue(dragon.isRemoved());
		assertTrue(game.end.getDragonFight().hasPreviouslyKilledDragon());

		game.command("/hsb_test rush_final");
		assertEquals("Started the Dragon Rush final Primal wave.", lastChat());
		List<EnderDragon> primals = game.end.getDragons();
		// The final wave spawns exactly two dragons, both typed Primal and flagged with
		// dragonRushPrimal.
		assertEquals(2, primals.size());
		for (EnderDragon primal : primals) {
			assertEquals("Primal", primal.getPersistentData().getStringOr("dragonType", ""));
			assertTrue(primal.getPersistentData().getBooleanOr("dragonRushPrimal", false));
		}
	}

	@Test
	void laterDragonsComeThroughTheRespawnTheMixinInvokes() {
		EnderDragonFight fight = game.end.getDragonFight();
		game.command("/hsb_test dragon old normal spawn");
		game.command("/hsb_test dragon old kill");
		game.tick(200);
		// After the kill and 200 ticks the exit portal stands at 0, 60, 0. The next spawn's
		// respawn sequence depends on that state.
		assertTrue(game.end.getBlockState(new BlockPos(0, 60, 0)).is(Blocks.END_PORTAL));

		game.command("/hsb_test dragon primal rush spawn");
		assertEquals("Started vanilla Primal Dragon respawn sequence (Rush).", lastChat());
		// The respawn path places four crystals at once, and its reply names the sequence rather
		// than a dragon.
		assertEquals(4, game.end.getEntitiesOfClass(EndCrystal.class, EVERYWHERE).size());
		// The respawn sequence needs these 100 ticks to produce the dragon.
		game.tick(100);
		EnderDragon dragon = onlyDragon();
		assertSame(fight, dragon.getDragonFight());
		assertEquals("Primal", dragon.getPersistentData().getStringOr("dragonType", ""));
		assertTrue(dragon.getPersistentData().getBooleanOr("dragonRushPrimal", false));
		// Reads the strafe phase instance directly, whatever the current phase is, and checks that
		// its target is the player.
		assertSame(game.player, ((DragonStrafePlayerPhase) dragon.getPhaseManager().getPhase(EnderDragonPhase.STRAFE_PLAYER)).getTarget());
		// No crystal still tagged summoningCrystal may remain once the dragon has arrived.
		assertTrue(game.end.getEntitiesOfClass(EndCrystal.class, EVERYWHERE, crystal -> crystal.getPersistentData().getBooleanOr("summoningCrystal", false)).isEmpty());
	}

	@Test
	void refusesUnknownNamesAndASecondDragon() {
		game.command("/hsb_test enderman blaze spawn");
		assertEquals("Unknown Enderman type: blaze", lastChat());
		game.command("/hsb_test dragon ancient normal spawn");
		assertEquals("Unknown dragon type: ancient", lastChat());
		game.command("/hsb_test dragon wise fast spawn");
		assertEquals("Unknown dragon spawn mode: fast. Use normal or rush.", lastChat());
		game.command("/hsb_test dragon wise kill");
		// Kill with no matching dragon in the fight only replies and changes nothing.
		assertEquals("No Wise Dragon belonging to the vanilla Ender Dragon Fight was found.", lastChat());
		game.command("/hsb_test dragon wise normal spawn");
		game.command("/hsb_test dragon holy normal spawn");
		// A second spawn is refused while a dragon is present, whatever its type.
		assertEquals("There is already an Ender Dragon in the world.", lastChat());
		game.command("/hsb_test dragon wise kill");
		game.command("/hsb_test dragon holy normal spawn");
		// Spawning straight after a kill, with no ticks in between, gets this reply instead of a
		// dragon.
		assertEquals("The vanilla Ender Dragon Fight did not create a dragon.", lastChat());
		// None of the refused commands leaves an enderman behind.
		assertTrue(game.end.getEntitiesOfClass(EnderMan.class, EVERYWHERE).isEmpty());
	}
}
