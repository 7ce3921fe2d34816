package net.mcreator.hypixelskyblockendinsurvival.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.procedures.PrimalArmorAbilityProcedure;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

/** G3: the Primal set doubles stats and melee hits, glides on a jump in the air, takes no rocket boost and spreads chestplate wear. */
class PrimalArmorTest {
	private final TestGame game = TestGame.start();
	private final ServerPlayer player = game.player;

	/** The player, high in the air, presses jump once. */
	private void jumpInTheAir() {
		player.setPos(0.5, 100.0, 8.5);
		game.tick(1);
		Minecraft.getInstance().options.keyJump.setDown(true);
		game.tick(1);
		Minecraft.getInstance().options.keyJump.setDown(false);
	}

	@Test
	void primalSetDoublesStatsAndMeleeGlidesAndRefusesRockets() {
		ServerPlayer alex = game.server.addPlayer("Alex", game.end, new Vec3(2.5, 61, 8.5));
		ArmorSets.wear(player, "primal_dragon");
		game.tick(1);
		assertEquals(40.0, player.getMaxHealth(), 1.0E-4);
		// A bare-hand hit: attack damage 1 doubled by the attribute, then doubled again as a melee hit.
		alex.hurt(player.damageSources().playerAttack(player), (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
		assertEquals(16.0F, alex.getHealth());

		jumpInTheAir();
		assertTrue(player.isFallFlying());
		ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
		Vec3 motion = player.getDeltaMovement();
		game.use(rocket);
		assertEquals(1, rocket.getCount());
		assertEquals(motion, player.getDeltaMovement());
		game.tick(5);
		assertTrue(player.isFallFlying());
	}

	@Test
	void chestplateWearIsSpreadOverTheSetNotAdded() {
		List<ItemStack> set = ArmorSets.wear(player, "primal_dragon");
		game.tick(1);
		// A hit of 10 wears each piece by 2; the chestplate's 2 are dealt out again, not added.
		player.hurt(player.damageSources().generic(), 10.0F);
		game.tick(5);
		assertEquals(8, set.stream().mapToInt(ItemStack::getDamageValue).sum());
	}

	/** A dedicated server has no client classes: the procedure must load without them. */
	@Test
	void loadsWithoutTheClientClasses() throws ClassNotFoundException {
		String name = PrimalArmorAbilityProcedure.class.getName();
		ClassLoader app = getClass().getClassLoader();
		ClassLoader server = new ClassLoader(app) {
			@Override
			protected Class<?> loadClass(String className, boolean resolve) throws ClassNotFoundException {
				if (className.startsWith("net.minecraft.client."))
					throw new ClassNotFoundException(className);
				if (!className.equals(name))
					return super.loadClass(className, resolve);
				try (InputStream in = app.getResourceAsStream(className.replace('.', '/') + ".class")) {
					byte[] bytes = in.readAllBytes();
					return defineClass(className, bytes, 0, bytes.length);
				} catch (IOException exception) {
					throw new ClassNotFoundException(className, exception);
				}
			}
		};
		assertEquals(server, Class.forName(name, true, server).getClassLoader());
	}

	@Test
	void withAPieceMissingTheChestplateStartsAGlideThatEndsOnTheNextTick() {
		ArmorSets.wear(player, "primal_dragon", EquipmentSlot.HEAD);
		jumpInTheAir();
		assertTrue(player.isFallFlying());
		ItemStack rocket = new ItemStack(Items.FIREWORK_ROCKET);
		game.use(rocket);
		assertEquals(0, rocket.getCount());
		game.tick(1);
		assertFalse(player.isFallFlying());
		assertEquals(20.0, player.getMaxHealth(), 1.0E-4);
	}
}
