/*
 * Checks the Ender armour set's bonuses while the Void Sword is held in the main hand. The player
 * starts in the End, where the full set adds 13 armour and 4 toughness and triples attack damage.
 * Without the boots, the set adds 11 armour and 3 toughness and multiplies damage by 2.5. After a
 * teleport to the Overworld, the armour bonus is gone but the sword's multiplier remains. Every
 * bonus is expected only after a tick, so each change is followed by game.tick(1) before the
 * checks.
 */
package net.mcreator.hypixelskyblockendinsurvival.armor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

/** G1: Ender armour in the End, and the Void Sword bonus. */
class EnderArmorTest {
	/**
	 * JUnit's default per-method lifecycle builds a new instance for each test, so each test gets
	 * its own freshly started game.
	 */
	private final TestGame game = TestGame.start();

	@Test
	void enderArmourIsStrongerInTheEndAndPowersTheVoidSword() {
		ArmorSets.wear(game.player, "ender_armor");
		game.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(HypixelSkyblockEndInSurvivalModItems.VOID_SWORD.get()));
		// These readings are taken before any tick, so the checks below treat them as the values
		// without the set bonus.
		double armor = game.player.getAttributeValue(Attributes.ARMOR);
		double toughness = game.player.getAttributeValue(Attributes.ARMOR_TOUGHNESS);
		double damage = game.player.getAttributeValue(Attributes.ATTACK_DAMAGE);
		game.tick(1);
		assertEquals(armor + 13.0, game.player.getAttributeValue(Attributes.ARMOR), 1.0E-6);
		assertEquals(toughness + 4.0, game.player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1.0E-6);
		assertEquals(damage * 3.0, game.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);

		// Without the boots: 11 armour more in the End, the sword x2.5; outside the End the armour bonus goes, the sword's stays.
		game.player.setItemSlot(EquipmentSlot.FEET, ItemStack.EMPTY);
		// Right after the boots are removed, the reading still holds the full-set bonus of 13
		// armour (and 4 toughness on the next line). Subtracting it gives the baseline that the
		// three-piece checks add to.
		armor = game.player.getAttributeValue(Attributes.ARMOR) - 13.0;
		toughness = game.player.getAttributeValue(Attributes.ARMOR_TOUGHNESS) - 4.0;
		game.tick(1);
		assertEquals(armor + 11.0, game.player.getAttributeValue(Attributes.ARMOR), 1.0E-6);
		assertEquals(toughness + 3.0, game.player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1.0E-6);
		// The damage is compared against the first reading, e.g. a reading of 8 must become 20
		// with three pieces where it was 24 with the full set.
		assertEquals(damage * 2.5, game.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);
		// The empty relative-movement set makes 0.5, 64.0, 0.5 absolute coordinates in the
		// Overworld.
		game.player.teleportTo(game.server.getLevel(Level.OVERWORLD), 0.5, 64.0, 0.5, Set.of(), 0.0F, 0.0F, false);
		game.tick(1);
		assertEquals(armor, game.player.getAttributeValue(Attributes.ARMOR), 1.0E-6);
		assertEquals(toughness, game.player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1.0E-6);
		assertEquals(damage * 2.5, game.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);
	}
}
