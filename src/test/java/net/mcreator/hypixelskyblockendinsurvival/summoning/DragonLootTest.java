/*
 * Checks loot by damage rank for a dragon forced to be Unstable, and that a pickup is announced
 * only once the item actually enters its owner's inventory. A test command spawns the dragon,
 * three creative-mode players hit it in a fixed order, and Carl's owned drops are read back and
 * touched directly.
 */
package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Loot by quality: the third damager of an Unstable dragon (quality 270) gets its travel scroll, then pearls for the rest; its pickup is announced. */
class DragonLootTest {
	private final TestGame game = TestGame.start();

	@Test
	void theThirdDamagerOfAnUnstableDragonGetsTheTravelScrollAndPearls() {
		// The test command fixes the dragon's type instead of leaving it random, so the loot list
		// below is predictable.
		game.command("/hsb_test dragon unstable normal spawn");
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(20.5, 61, 0.5));
		ServerPlayer carl = game.server.addPlayer("Carl", game.end, new Vec3(-20.5, 61, 0.5));
		for (ServerPlayer player : List.of(game.player, alex, carl))
			player.setGameMode(GameType.CREATIVE);
		game.tick(1);
		EnderDragon dragon = game.end.getDragons().get(0);
		// Carl deals 3, Alex 50 and Steve the rest, which puts Carl third by damage.
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(carl), 3);
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(alex), 50);
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 10000);

		List<ItemEntity> carlsDrops = game.end.getEntitiesOfClass(ItemEntity.class, new AABB(-50, 50, -50, 50, 80, 50)).stream()
				.filter(item -> item.getTarget().equals(carl.getUUID())).toList();
		// Each drop becomes "count registry-id", so the content and order of Carl's loot are
		// checked in one assertion.
		List<String> carlsLoot = carlsDrops.stream().map(item -> item.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(item.getItem().getItem())).toList();
		assertEquals(List.of("1 hypixel_skyblock_end_in_survival:travel_scroll_the_end", "1 hypixel_skyblock_end_in_survival:enchanted_ender_pearl",
				"1 minecraft:ender_pearl"), carlsLoot);

		game.tick(10);
		// Every main inventory slot is filled with a full stack of diamonds, leaving no room. The
		// touch therefore takes nothing and no "has obtained" line appears.
		for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++)
			carl.getInventory().setItem(slot, new ItemStack(Items.DIAMOND, 64));
		carlsDrops.get(0).playerTouch(carl);
		assertTrue(Altar.chat(carl).stream().noneMatch(line -> line.contains("has obtained")));
		// Freeing one slot lets the same drop be taken, and only then is the pickup announced.
		carl.getInventory().setItem(0, ItemStack.EMPTY);
		carlsDrops.get(0).playerTouch(carl);
		assertTrue(Altar.chat(carl).getLast().startsWith("Carl has obtained "));
	}
}
