package net.mcreator.hypixelskyblockendinsurvival.summoning;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** Loot by quality: the third damager of an Unstable dragon (quality 270) gets its travel scroll, then pearls for the rest. */
class DragonLootTest {
	private final TestGame game = TestGame.start();

	@Test
	void theThirdDamagerOfAnUnstableDragonGetsTheTravelScrollAndPearls() {
		game.command("/hsb_test dragon unstable normal spawn");
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(20.5, 61, 0.5));
		ServerPlayer carl = game.server.addPlayer("Carl", game.end, new Vec3(-20.5, 61, 0.5));
		for (ServerPlayer player : List.of(game.player, alex, carl))
			player.setGameMode(GameType.CREATIVE);
		game.tick(1);
		EnderDragon dragon = game.end.getDragons().get(0);
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(carl), 3);
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(alex), 50);
		dragon.hurtServer(game.end, game.end.damageSources().playerAttack(game.player), 10000);

		List<String> carlsLoot = game.end.getEntitiesOfClass(ItemEntity.class, new AABB(-50, 50, -50, 50, 80, 50)).stream()
				.filter(item -> item.getTarget().equals(carl.getUUID()))
				.map(item -> item.getItem().getCount() + " " + BuiltInRegistries.ITEM.getKey(item.getItem().getItem())).toList();
		assertEquals(List.of("1 hypixel_skyblock_end_in_survival:travel_scroll_the_end", "1 hypixel_skyblock_end_in_survival:enchanted_ender_pearl",
				"1 minecraft:ender_pearl"), carlsLoot);
	}
}
