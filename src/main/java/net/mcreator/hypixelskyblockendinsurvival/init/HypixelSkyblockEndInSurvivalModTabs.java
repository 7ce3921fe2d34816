/*
 * Creates one custom creative inventory tab for the mod and lists most of its items there in a
 * fixed display order, and also adds a few items and one block to the vanilla operator tab. The
 * tab is only declared here through the deferred register, so it exists only once REGISTRY is
 * registered with the mod event bus. Both the tab's icon and its contents call get() on item
 * holders lazily, inside lambdas, so those items must already be registered by the time the tab is
 * drawn or filled. The operator-tab additions come from an event handler that receives the build
 * event for every creative tab and acts on just one of them.
 */
package net.mcreator.hypixelskyblockendinsurvival.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class HypixelSkyblockEndInSurvivalModTabs {
	/**
	 * The namespace string sets the registry id for each entry, so the tab below becomes
	 * hypixel_skyblock_end_in_survival:hypixel_skyblock_end_category; changing it renames the
	 * tab's id.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "hypixel_skyblock_end_in_survival");
	/**
	 * The title is a translation key that a language file resolves. The icon is a supplier, so the
	 * item lookup waits until the tab is rendered. The displayItems callback runs whenever the tab
	 * contents are rebuilt. Vanilla rejects the same stack being accepted twice in one tab, so
	 * each item may appear only once in this list.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> HYPIXEL_SKYBLOCK_END_CATEGORY = REGISTRY.register("hypixel_skyblock_end_category",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.hypixel_skyblock_end_in_survival.hypixel_skyblock_end_category")).icon(() -> new ItemStack(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get())).displayItems((parameters, tabData) -> {
				// The order of accept calls is the order shown in the tab, starting with the ender
				// pearl and eye crafting materials.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ENCHANTED_ENDER_PEARL.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ABSOLUTE_ENDER_PEARL.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ENCHANTED_EYE_OF_ENDER.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.TESSELLATED_ENDER_PEARL.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.REMNANT_OF_THE_EYE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SILENT_PEARL.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.JUDGEMENT_CORE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.STONK.get());
				// Utility items come next, followed by the plain ender armor set in helmet,
				// chestplate, leggings, boots order.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.OBSIDIAN_CHESTPLATE_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.TRAVEL_SCROLL_THE_END.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_BOOTS.get());
				// Each dragon armor set is preceded by its fragment and then lists its four pieces
				// in the same order, so a new set should follow that five-entry pattern to keep
				// the grouping.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_BOOTS.get());
				// The heart sits directly after the primal set rather than with the other
				// materials, so it shows next to that armor.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_HEART.get());
				// The crystal set repeats the fragment-then-pieces layout; the warped stone after
				// it starts the weapon section.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_FRAGMENT.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_HELMET.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_CHESTPLATE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_LEGGINGS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_BOOTS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WARPED_STONE.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_VOID.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_END.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_VOID.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_DRAGONS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.BLADE_OF_DRAGONFIRE.get());
				// Plain swords follow the aspect weapons, and the bows begin two entries later.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.END_SWORD.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.VOID_SWORD.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ARTISANAL_SHORTBOW.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.DRAGON_SHORTBOW.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.ENDER_BOW.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.HURRICANE_BOW.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.JUJU_SHORTBOW.get());
				// This is the last entry, after which build() turns the configured builder into
				// the registered tab.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get());
			}).build());

	/**
	 * Receives the contents-build event once per creative tab and adds entries only when the tab
	 * being built is the operator tab.
	 */
	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// Comparing the key with == works because resource keys are interned, so the same tab id
		// always yields the same key instance.
		if (tabData.getTabKey() == CreativeModeTabs.OP_BLOCKS) {
			// Operator-tab entries are added only when the viewing player is allowed to see
			// operator items, so players without that permission never get these five entries from
			// this handler.
			if (tabData.hasPermissions()) {
				// These four items appear only here and not in the custom tab, so without operator
				// permission they are absent from both tabs.
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.DANTE_WILL.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.DANTES_WILL.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.DANTE_WILLS.get());
				tabData.accept(HypixelSkyblockEndInSurvivalModItems.DANTE_SHORTBOW.get());
				// A block cannot be added to a tab directly; asItem() returns the item registered
				// for the block, which assumes a block item exists for the ender node.
				tabData.accept(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get().asItem());
			}
		}
	}
}
