/*
 * Checks what the mod leaves in the game once it has loaded. It covers the count of items under
 * its namespace, the ender_node block and its item, a sound and a creative tab. It also checks the
 * order of the mod's own tab and the five items it adds to the operator tab, which empties when
 * tabs are rebuilt with false while the mod's tab keeps its items. Last come the durability,
 * attributes and tooltip of one sword and one chestplate.
 */
package net.mcreator.hypixelskyblockendinsurvival;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModTabs;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.fml.loading.ModLoader;

import org.junit.jupiter.api.Test;

/** A1 to A3: what the loader registers, the creative tabs, and item stats and tooltips. */
class LoadingTest {
	private static final String MODID = "hypixel_skyblock_end_in_survival";
	/**
	 * JUnit makes a new instance for each test method by default, so every test starts its own
	 * game with a fresh player.
	 */
	private final TestGame game = TestGame.start();

	@Test
	void registersItemsBlockSoundAndTab() {
		// Only ids in the mod's namespace are counted, so vanilla items do not change the 90.
		long items = BuiltInRegistries.ITEM.keySet().stream().filter(id -> id.getNamespace().equals(MODID)).count();
		assertEquals(90, items);
		Identifier node = Identifier.fromNamespaceAndPath(MODID, "ender_node");
		assertTrue(BuiltInRegistries.BLOCK.containsKey(node));
		// The block's item form must be registered under the same id as the block.
		assertEquals(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get().asItem(), BuiltInRegistries.ITEM.getValue(node));
		assertTrue(BuiltInRegistries.SOUND_EVENT.containsKey(Identifier.fromNamespaceAndPath(MODID, "rare_drop_celebration")));
		assertTrue(BuiltInRegistries.CREATIVE_MODE_TAB.containsKey(Identifier.fromNamespaceAndPath(MODID, "hypixel_skyblock_end_category")));
	}

	@Test
	void modTabListsItsItemsInOrderAndOperatorTabNeedsPermission() {
		CreativeModeTab tab = HypixelSkyblockEndInSurvivalModTabs.HYPIXEL_SKYBLOCK_END_CATEGORY.get();
		List<ItemStack> items = tab.getDisplayItems();
		assertEquals(85, items.size());
		assertTrue(items.get(0).is(HypixelSkyblockEndInSurvivalModItems.ENCHANTED_ENDER_PEARL.get()));
		// Index 84 is the last of the 85 entries.
		assertTrue(items.get(84).is(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get()));
		assertTrue(tab.getIconItem().is(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get()));
		assertEquals("Hypixel Skyblock End", tab.getDisplayName().getString());

		CreativeModeTab operatorTab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(CreativeModeTabs.OP_BLOCKS);
		// Compared as items, so stack counts do not matter, but the order does.
		List<Item> operatorItems = operatorTab.getDisplayItems().stream().map(ItemStack::getItem).toList();
		assertEquals(List.of(HypixelSkyblockEndInSurvivalModItems.DANTE_WILL.get(), HypixelSkyblockEndInSurvivalModItems.DANTES_WILL.get(),
				HypixelSkyblockEndInSurvivalModItems.DANTE_WILLS.get(), HypixelSkyblockEndInSurvivalModItems.DANTE_SHORTBOW.get(),
				HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get().asItem()), operatorItems);
		// Rebuilding with false empties the operator tab, while the mod's own tab keeps its items.
		ModLoader.buildCreativeTabs(false);
		assertTrue(operatorTab.getDisplayItems().isEmpty());
		assertFalse(tab.getDisplayItems().isEmpty());
	}

	@Test
	void swordsAndArmourCarryTheirStatsAndTooltips() {
		ItemStack sword = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get());
		assertEquals(1651, sword.getMaxDamage());
		game.player.setItemInHand(InteractionHand.MAIN_HAND, sword);
		// The attribute includes the player's base attack damage of 1, so the sword adds 6. Its
		// attack speed of 1.6 is the base 4.0 less 2.4.
		assertEquals(7.0, game.player.getAttributeValue(Attributes.ATTACK_DAMAGE), 1.0E-6);
		assertEquals(1.6, game.player.getAttributeValue(Attributes.ATTACK_SPEED), 1.0E-6);

		ItemStack chestplate = new ItemStack(HypixelSkyblockEndInSurvivalModItems.OBSIDIAN_CHESTPLATE_CHESTPLATE.get());
		assertEquals(240, chestplate.getMaxDamage());
		game.player.setItemSlot(EquipmentSlot.CHEST, chestplate);
		// The chestplate is the only piece worn, so these values are its own.
		assertEquals(6.0, game.player.getAttributeValue(Attributes.ARMOR), 1.0E-6);
		assertEquals(3.0, game.player.getAttributeValue(Attributes.ARMOR_TOUGHNESS), 1.0E-6);

		// With the normal, not advanced, tooltip flag and an empty context.
		List<String> lines = sword.getTooltipLines(Item.TooltipContext.EMPTY, game.player, TooltipFlag.NORMAL).stream().map(line -> line.getString()).toList();
		assertEquals("\u00a79Aspect of the End", lines.get(0));
		assertTrue(lines.get(1).contains("Instant Transmission"), lines.toString());
		// An untranslated key would show as raw text starting with "item.", so none may remain.
		assertTrue(lines.stream().noneMatch(line -> line.startsWith("item.")), lines.toString());
	}
}
