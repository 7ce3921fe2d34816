/*
 * Tests placing and recovering Summoning Eyes on the altar frames with one or two players. Each
 * placement uses one eye, puts a crystal and a count message out, and gives the placer a Sleeping
 * Eye that can take that eye back from its frame or crystal. Leaving the End returns the eyes
 * still placed. The tests also show that a Sleeping Eye of another player or of the other kind
 * takes nothing, and that an eye of the other kind sends an earlier eye back to its owner.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE;
import static net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE;
import static net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE;
import static net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Display;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** D2 and D3: Summoning Eyes placed on the frames, and taken back with Sleeping Eyes or by leaving the End. */
class SummoningEyeTest {
	private final TestGame game = TestGame.start();
	/**
	 * The inventory of game.player, read after each action to count eyes.
	 */
	private final Inventory inventory = game.player.getInventory();

	@Test
	void aSummoningEyeOnAFreeFramePlacesACrystalAndGivesASleepingEye() {
		game.tick(1);
		ItemStack eyes = new ItemStack(SUMMONING_EYE.get(), 3);
		// Three tries: a block that is not a frame, then frame 0 twice. Only the first try on
		// frame 0 uses an eye, so two of the three remain.
		Altar.useEyes(game, eyes, new BlockPos(1, 60, 1), Altar.FRAMES[0], Altar.FRAMES[0]);
		assertEquals(2, eyes.getCount());
		assertEquals(1, inventory.countItem(SLEEPING_EYE.get()));
		assertTrue(Altar.hasEye(game, 0));
		// Exactly one crystal, at x 0.5, y 62, z -2.5 for frame 0.
		assertEquals(List.of(new Vec3(0.5, 62, -2.5)), Altar.crystals(game).stream().map(crystal -> crystal.position()).toList());
		assertEquals(List.of("Steve placed Summoning Eye! (1/4)"), Altar.chat(game.player));
		game.tick(1);
		// A tick later, three text displays show the count "(1/4)".
		assertEquals(3, game.end.getAllEntities().stream()
				.filter(entity -> entity instanceof Display.TextDisplay text && text.getText().getString().endsWith("(1/4)")).count());
	}

	@Test
	void aSleepingEyeTakesTheEyeBackFromItsFrameOrCrystalAndLeavingTheEndReturnsTheRest() {
		game.tick(1);
		Altar.useEyes(game, new ItemStack(SUMMONING_EYE.get(), 3), Altar.FRAMES[0], Altar.FRAMES[1], Altar.FRAMES[2]);
		// The stack in slot 1 is used on frame 0 as the Sleeping Eye.
		inventory.setSelectedSlot(1);
		game.useOn(inventory.getItem(1), Altar.FRAMES[0]);
		assertFalse(Altar.hasEye(game, 0));
		assertEquals("You recovered your Summoning Eye.", Altar.chat(game.player).getLast());

		// Right-clicking the first remaining crystal with that eye takes back frame 1's eye, a
		// second way to recover, and leaves two Summoning Eyes in the inventory.
		assertEquals(InteractionResult.SUCCESS_SERVER, game.player.interactOn(Altar.crystals(game).get(0), InteractionHand.MAIN_HAND));
		assertFalse(Altar.hasEye(game, 1));
		assertEquals(2, inventory.countItem(SUMMONING_EYE.get()));

		// Teleporting to the overworld and ticking once returns frame 2's eye, removes its crystal
		// and leaves no Sleeping Eye behind.
		game.player.teleportTo(game.server.overworld(), 0.5, 64, 0.5, Set.of(), 0, 0, true);
		game.tick(1);
		assertFalse(Altar.hasEye(game, 2));
		assertTrue(Altar.crystals(game).isEmpty());
		assertEquals(3, inventory.countItem(SUMMONING_EYE.get()));
		assertEquals(0, inventory.countItem(SLEEPING_EYE.get()));
	}

	@Test
	void aSleepingEyeOfTheWrongKindOrPlayerTakesNothing() {
		game.tick(1);
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(0.5, 61, -1.5));
		Altar.useOn(alex, new ItemStack(SUMMONING_EYE.get()), Altar.FRAMES[0]);
		alex.setPos(0.5, 61, 9);
		// Steve's plain Sleeping Eye fails because the eye is Alex's, and his Awakened one fails
		// on kind. Neither removes the eye or the crystal.
		Altar.useEyes(game, new ItemStack(SLEEPING_EYE.get()), Altar.FRAMES[0]);
		Altar.useEyes(game, new ItemStack(AWAKENED_SLEEPING_EYE.get()), Altar.FRAMES[0]);
		// Alex's placement also shows in Steve's chat, so placement messages reach other players.
		assertEquals(List.of("Alex placed Summoning Eye! (1/4)", "This isn't your Summoning Eye!", "This Sleeping Eye doesn't match this Summoning Eye!"),
				Altar.chat(game.player));
		assertTrue(Altar.hasEye(game, 0));
		assertEquals(1, Altar.crystals(game).size());
	}

	@Test
	void anEyeOfTheOtherKindSendsTheEarlierEyeBackToItsOwner() {
		game.tick(1);
		Altar.useEyes(game, new ItemStack(SUMMONING_EYE.get()), Altar.FRAMES[0]);
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(2.5, 61, 0.5));
		// Alex's Awakened eye on frame 1 sends Steve's plain eye on frame 0 back. Steve's frame is
		// empty, he holds one Summoning Eye and no Sleeping Eye, only Alex's crystal remains, and
		// Alex gets an Awakened Sleeping Eye.
		Altar.useOn(alex, new ItemStack(AWAKENED_SUMMONING_EYE.get()), Altar.FRAMES[1]);
		assertFalse(Altar.hasEye(game, 0));
		assertTrue(Altar.hasEye(game, 1));
		assertEquals(1, Altar.crystals(game).size());
		assertEquals(1, inventory.countItem(SUMMONING_EYE.get()));
		assertEquals(0, inventory.countItem(SLEEPING_EYE.get()));
		assertEquals(1, alex.getInventory().countItem(AWAKENED_SLEEPING_EYE.get()));
		assertEquals("Alex placed Awakened Summoning Eye! (1/4)", Altar.chat(game.player).getLast());
	}
}
