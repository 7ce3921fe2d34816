/*
 * Tests two End-only effects. An ender pearl turns nearby endermen on its thrower unless it is a
 * silent pearl or thrown outside the End. Breaking end stone can release an endermite aimed at the
 * breaker, but not while a Stonk is held. Pearls are thrown with game.use and get 40 ticks to land
 * before targets and position are checked.
 */
package net.mcreator.hypixelskyblockendinsurvival.ender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** E4 and E5: ender pearls drawing endermen, endermites from broken end stone. */
class PearlsAndMitesTest {
	private final TestGame game = TestGame.start();

	/** Three endermen beside the spot where a pearl thrown straight ahead lands. */
	private List<EnderMan> endermenAhead(ServerLevel level) {
		// The endermen spawn at the player's height, at z 16.5 to 24.5 and a few blocks to either
		// side, near where a pearl thrown straight ahead lands.
		double y = game.player.getY();
		return List.of(spawn(level, 6.5, y, 16.5), spawn(level, -5.5, y, 20.5), spawn(level, 6.5, y, 24.5));
	}

	private EnderMan spawn(ServerLevel level, double x, double y, double z) {
		EnderMan enderman = EntityType.ENDERMAN.create(level, EntitySpawnReason.NATURAL);
		enderman.snapTo(x, y, z, 0, 0);
		level.addFreshEntity(enderman);
		return enderman;
	}

	private long targetingPlayer(List<EnderMan> endermen) {
		// Counts only endermen whose current target is Steve himself.
		return endermen.stream().filter(enderman -> enderman.getTarget() == game.player).count();
	}

	@Test
	void aPearlLandingInTheEndTeleportsItsThrowerAndTurnsEndermenOnThem() {
		List<EnderMan> endermen = endermenAhead(game.end);
		game.use(new ItemStack(Items.ENDER_PEARL));
		game.tick(40);
		// A landing point past z 15 shows the pearl carried the player ahead.
		assertTrue(game.player.getZ() > 15, "landed at " + game.player.position());
		// The player's health after landing shows the pearl's damage was applied.
		assertEquals(15.0F, game.player.getHealth());
		assertTrue(targetingPlayer(endermen) >= 1);
	}

	@Test
	void silentPearlsAndPearlsOutsideTheEndDrawNoEndermen() {
		List<EnderMan> endermen = endermenAhead(game.end);
		// A stack of two; one throw uses up exactly one.
		ItemStack silent = new ItemStack(HypixelSkyblockEndInSurvivalModItems.SILENT_PEARL.get(), 2);
		game.use(silent);
		game.tick(40);
		assertTrue(game.player.getZ() > 15, "landed at " + game.player.position());
		assertEquals(1, silent.getCount());
		// A silent pearl lands like a normal one but turns no enderman.
		assertEquals(0, targetingPlayer(endermen));

		ServerLevel overworld = game.server.overworld();
		// The second half repeats the throw in the overworld, with its own endermen.
		game.player.teleportTo(overworld, 0.5, 64, 8.5, Set.of(), 0, 0, true);
		List<EnderMan> overworldEndermen = endermenAhead(overworld);
		game.use(new ItemStack(Items.ENDER_PEARL));
		game.tick(40);
		// The pearl keeps the player in the overworld, and endermen there are not turned.
		assertSame(overworld, game.player.level());
		assertTrue(game.player.getZ() > 15, "landed at " + game.player.position());
		assertEquals(0, targetingPlayer(overworldEndermen));
	}

	@Test
	void breakingEndStoneMayReleaseAnEndermiteOnTheBreakerButNeverWithAStonk() {
		// With seed 2, breaking 45 end stone blocks in a row at z 30 releases at least one
		// endermite inside the field box.
		RandomSource.seedAll(2);
		AABB field = new AABB(20, 55, 20, 80, 70, 40);
		for (int x = 30; x < 75; x++)
			game.player.gameMode.destroyBlock(new BlockPos(x, 60, 30));
		List<Endermite> mites = game.end.getEntitiesOfClass(Endermite.class, field);
		assertTrue(mites.size() >= 1, "mites: " + mites.size());
		// Every released mite targets the player who broke the block.
		assertTrue(mites.stream().allMatch(mite -> mite.getTarget() == game.player));

		// A second row at z 32, broken with a Stonk in hand, must add no mites.
		game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HypixelSkyblockEndInSurvivalModItems.STONK.get()));
		for (int x = 30; x < 75; x++)
			game.player.gameMode.destroyBlock(new BlockPos(x, 60, 32));
		assertEquals(mites.size(), game.end.getEntitiesOfClass(Endermite.class, field).size());
	}
}
