/*
 * Checks that the mod's advancements follow what the player owns and wears. Each test gives items
 * to the inventory or fills armour slots, runs one server tick, and only then reads progress
 * through done. The first test counts the mod's advancements and checks which ones a full young
 * dragon set grants. The second checks that mixed old and young dragon pieces make a full dragon
 * set without granting either named set.
 */
package net.mcreator.hypixelskyblockendinsurvival.ender;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.TestGame;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** E7: advancements for items owned and sets worn. */
class AdvancementTest {
	/**
	 * Namespace used both to build the advancement ids that done looks up and to count the mod's
	 * advancements.
	 */
	private static final String MODID = "hypixel_skyblock_end_in_survival";
	/**
	 * JUnit makes a new instance for each test method, so every test gets its own fresh game and
	 * no progress carries over between tests.
	 */
	private final TestGame game = TestGame.start();

	/**
	 * Looks up the advancement by its id in this mod's namespace, then reads the player's progress
	 * on it; getOrStartProgress opens a progress record if the player has none yet.
	 */
	private boolean done(String name) {
		AdvancementHolder advancement = game.server.getAdvancements().get(Identifier.fromNamespaceAndPath(MODID, name));
		return game.player.getAdvancements().getOrStartProgress(advancement).isDone();
	}

	/**
	 * Adds one item to the inventory; the obtain advancements react to inventory contents.
	 */
	private void give(Item item) {
		game.player.getInventory().add(new ItemStack(item));
	}

	/**
	 * Fills all four armour slots at once and replaces anything already worn there.
	 */
	private void wear(Item helmet, Item chestplate, Item leggings, Item boots) {
		game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(helmet));
		game.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(chestplate));
		game.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(leggings));
		game.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(boots));
	}

	@Test
	void advancementsAreGrantedForItemsOwnedAndSetsWorn() {
		// The mod is expected to ship exactly 18 advancements, so adding or dropping one makes
		// this fail.
		assertEquals(18, game.server.getAdvancements().getAllAdvancements().stream().filter(a -> a.id().getNamespace().equals(MODID)).count());
		// Granted with no action at all, straight after start.
		assertTrue(done("welcome_mod_advancement"));
		// Checked before any item is given, so its later success can only come from the gift.
		assertFalse(done("obtain_juju"));
		give(HypixelSkyblockEndInSurvivalModItems.JUJU_SHORTBOW.get());
		give(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get());
		give(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get());
		give(HypixelSkyblockEndInSurvivalModItems.JUDGEMENT_CORE.get());
		wear(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_HELMET.get(), HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_CHESTPLATE.get(),
				HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_LEGGINGS.get(), HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_BOOTS.get());
		// Grants are only checked on a tick, so every assertion below has to come after it.
		game.tick(1);
		// The second argument to assertTrue names the advancement, so a failure shows which one
		// was not granted.
		for (String name : List.of("obtain_first_shortbow", "obtain_juju", "obtain_term", "obtain_sum_eye", "obtain_judgement_core", "obtain_dragon_things",
				"wear_full_dragon", "wear_young_dragon"))
			assertTrue(done(name), name);
		// Young pieces grant the young and full dragon sets but not the old one, and no ender item
		// was given.
		assertFalse(done("wear_old_dragon"));
		assertFalse(done("obtain_ender_things"));
	}

	@Test
	void anEnderPieceCountsAndOnlyFourDragonPiecesMakeAFullDragonSet() {
		// A single ender piece in the inventory is enough for obtain_ender_things.
		give(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_BOOTS.get());
		// Three old dragon pieces are worn and the feet slot stays empty.
		game.player.setItemSlot(EquipmentSlot.HEAD, new ItemStack(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_HELMET.get()));
		game.player.setItemSlot(EquipmentSlot.CHEST, new ItemStack(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_CHESTPLATE.get()));
		game.player.setItemSlot(EquipmentSlot.LEGS, new ItemStack(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_LEGGINGS.get()));
		game.tick(1);
		assertTrue(done("obtain_ender_things"));
		assertTrue(done("obtain_dragon_things"));
		// Three of four pieces are not a full set.
		assertFalse(done("wear_full_dragon"));

		// A young boot with three old pieces fills the fourth slot with a mixed set.
		game.player.setItemSlot(EquipmentSlot.FEET, new ItemStack(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_BOOTS.get()));
		game.tick(1);
		assertTrue(done("wear_full_dragon"));
		// A mixed set counts as a full dragon set but as neither named set.
		assertFalse(done("wear_old_dragon"));
		assertFalse(done("wear_young_dragon"));
	}
}
