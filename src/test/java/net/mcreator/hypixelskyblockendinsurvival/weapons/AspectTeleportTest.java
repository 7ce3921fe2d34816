/*
 * Tests the right-click teleport of four aspect swords by using each through game.use and reading
 * the player's z afterwards. The tests cover distance, durability cost, armour-set bonuses, the
 * cooldown each aspect places on all four, and the stop when blocks are in the way. The player
 * starts at z 8.5, and each teleport shows as a rise in z.
 */
package net.mcreator.hypixelskyblockendinsurvival.weapons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** F1: the aspects' right-click teleport, its cooldowns and walls. */
class AspectTeleportTest {
	private final TestGame game = TestGame.start();

	@Test
	void aspectOfTheEndTeleportsEightBlocksAlongTheLook() {
		ItemStack aote = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get());
		game.use(aote);
		// Eight blocks from z 8.5 gives z 16.5, and one use costs one point of durability.
		assertEquals(new Vec3(0.5, 62.0, 16.5), game.player.position());
		assertEquals(1, aote.getDamageValue());
	}

	@Test
	void fullStrongSetTeleportsTenBlocksAndFullWiseSetSkipsTheCooldown() {
		// A full Strong set sends the void aspect ten blocks, from 8.5 to 18.5.
		wear(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_HELMET.get(), HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_CHESTPLATE.get(),
				HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_LEGGINGS.get(), HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_BOOTS.get());
		game.use(new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_VOID.get()));
		assertEquals(18.5, game.player.getZ());

		wear(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_HELMET.get(), HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_CHESTPLATE.get(),
				HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_LEGGINGS.get(), HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_BOOTS.get());
		ItemStack aote = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get());
		// With a full Wise set, two end-aspect uses in a row both move eight blocks, 18.5 to 26.5
		// to 34.5, with no cooldown between them.
		assertEquals(List.of(26.5, 34.5), teleportsTo(aote, aote));
	}

	@Test
	void eachAspectCoolsDownAllFourForItsOwnTime() {
		ItemStack aotv = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_VOID.get());
		// The void aspect's cooldown also blocks the warped end aspect, so the second use stays at
		// 16.5.
		assertEquals(List.of(16.5, 16.5), teleportsTo(aotv, new ItemStack(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_END.get())));
		// The void aspect's cooldown lasts 20 ticks: still blocked after 19, then a use moves 8
		// blocks to 24.5.
		game.tick(19);
		assertEquals(16.5, teleportsTo(aotv).getFirst());
		game.tick(1);
		assertEquals(24.5, teleportsTo(aotv).getFirst());

		ItemStack aote = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get());
		// The end aspect's own cooldown is 60 ticks. After the use to 32.5, a use 59 ticks later
		// stays put and one at 60 reaches 40.5.
		game.tick(20);
		teleportsTo(aote);
		game.tick(59);
		assertEquals(32.5, teleportsTo(aote).getFirst());
		game.tick(1);
		assertEquals(40.5, teleportsTo(aote).getFirst());

		// The warped aspect of the void sets no cooldown at all.
		game.tick(60);
		// Two uses in a row both move: 40.5 to 48.5 to 56.5.
		ItemStack warpedVoid = new ItemStack(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_VOID.get());
		assertEquals(List.of(48.5, 56.5), teleportsTo(warpedVoid, warpedVoid));
	}

	@Test
	void blocksInTheWayStopTheTeleportAtNoCost() {
		// Obsidian at z 14 lies inside the eight-block path from z 8.5.
		game.end.setBlock(new BlockPos(0, 62, 14), Blocks.OBSIDIAN.defaultBlockState(), 3);
		ItemStack aote = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get());
		game.use(aote);
		ServerPlayer player = game.player;
		// The player stays at the start and gets one chat line, with no durability spent and no
		// cooldown set.
		assertEquals(new Vec3(0.5, 61.0, 8.5), player.position());
		assertEquals(List.of("There are blocks in the way!"), player.shownText(ServerPlayer.Shown.CHAT));
		assertEquals(0, aote.getDamageValue());
		assertFalse(player.getCooldowns().isOnCooldown(aote));
	}

	/**
	 * Sets all four armour slots, so a later call replaces a whole set.
	 */
	private void wear(Item head, Item chest, Item legs, Item feet) {
		game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(head));
		game.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chest));
		game.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(legs));
		game.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(feet));
	}

	/** Right-clicks each stack in turn, giving the z the player stands at after each. */
	private List<Double> teleportsTo(ItemStack... stacks) {
		// Uses each stack in order with no ticks between, so a later use meets any cooldown an
		// earlier one set.
		return java.util.Arrays.stream(stacks).map(stack -> {
			game.use(stack);
			return game.player.getZ();
		}).toList();
	}
}
