package net.mcreator.hypixelskyblockendinsurvival.weapons;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

/** F5: arrows from a bow with Dragon Tracer turn toward a dragon nearby and hit it. */
class DragonTracerTest {
	private static final ResourceKey<Enchantment> DRAGON_TRACER = ResourceKey.create(Registries.ENCHANTMENT,
			Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "dragon_tracer"));
	private final TestGame game = TestGame.start();

	@Test
	void dragonTracerArrowTurnsIntoADragonBesideItsPath() {
		ItemStack bow = new ItemStack(Items.BOW);
		bow.enchant(game.end.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(DRAGON_TRACER), 5);
		game.player.setItemInHand(InteractionHand.OFF_HAND, new ItemStack(Items.ARROW));
		game.use(bow);
		game.tick(20);

		EnderDragon dragon = EntityType.ENDER_DRAGON.create(game.end, EntitySpawnReason.COMMAND);
		// Its box spans x 10 to 26, well beside the arrow's straight path along x 0.5.
		dragon.setPos(18.0, 61.0, 28.0);
		// No ability for now, so the dragon stays where it is put.
		dragon.getPersistentData().putInt("dragonAbilityCooldown", 1000);
		game.end.addFreshEntity(dragon);
		game.tick(1);
		float health = dragon.getHealth();
		game.player.releaseUsingItem();
		Arrow arrow = game.end.getEntitiesOfClass(Arrow.class, new AABB(-50, 0, -50, 50, 100, 50), shot -> true).getFirst();
		game.tick(20);
		assertTrue(arrow.isRemoved());
		assertTrue(arrow.getDeltaMovement().x > 1.0, "turned toward the dragon: " + arrow.getDeltaMovement());
		assertTrue(dragon.getHealth() < health);
	}
}
