/*
 * Queues every item of the mod in one deferred item register under a single namespace, so the
 * items are built only when the game fills its item registry, not when this class loads. Each
 * static field passes a registry name and a constructor reference to the private helper, which
 * forwards them to the register. The returned handle is what the rest of the mod keeps in order to
 * reach the finished item later. Static fields initialize top to bottom, so the register must be
 * declared before any entry that uses it.
 */
package net.mcreator.hypixelskyblockendinsurvival.init;

import java.util.function.Function;

import net.mcreator.hypixelskyblockendinsurvival.block.EnderNodeBlock;
import net.mcreator.hypixelskyblockendinsurvival.item.AbsoluteEnderPearlItem;
import net.mcreator.hypixelskyblockendinsurvival.item.ArtisanalShortbowItem;
import net.mcreator.hypixelskyblockendinsurvival.item.AspectOfTheDragonsItem;
import net.mcreator.hypixelskyblockendinsurvival.item.AspectOfTheEndItem;
import net.mcreator.hypixelskyblockendinsurvival.item.AspectOfTheVoidItem;
import net.mcreator.hypixelskyblockendinsurvival.item.AwakenedSleepingEyeItem;
import net.mcreator.hypixelskyblockendinsurvival.item.AwakenedSummoningEyeItem;
import net.mcreator.hypixelskyblockendinsurvival.item.BladeOfDragonfireItem;
import net.mcreator.hypixelskyblockendinsurvival.item.CrystalArmorItem;
import net.mcreator.hypixelskyblockendinsurvival.item.CrystalFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.DanteShortbowItem;
import net.mcreator.hypixelskyblockendinsurvival.item.DanteWillItem;
import net.mcreator.hypixelskyblockendinsurvival.item.DanteWillsItem;
import net.mcreator.hypixelskyblockendinsurvival.item.DantesWillItem;
import net.mcreator.hypixelskyblockendinsurvival.item.DragonShortbowItem;
import net.mcreator.hypixelskyblockendinsurvival.item.EnchantedEnderPearlItem;
import net.mcreator.hypixelskyblockendinsurvival.item.EnchantedEyeOfEnderItem;
import net.mcreator.hypixelskyblockendinsurvival.item.EndSwordItem;
import net.mcreator.hypixelskyblockendinsurvival.item.EnderArmorItem;
import net.mcreator.hypixelskyblockendinsurvival.item.EnderBowItem;
import net.mcreator.hypixelskyblockendinsurvival.item.HolyDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.HolyDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.HurricaneBowItem;
import net.mcreator.hypixelskyblockendinsurvival.item.JudgementCoreItem;
import net.mcreator.hypixelskyblockendinsurvival.item.JujuShortbowItem;
import net.mcreator.hypixelskyblockendinsurvival.item.ObsidianChestplateItem;
import net.mcreator.hypixelskyblockendinsurvival.item.OldDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.OldDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.PrimalDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.PrimalDragonHeartItem;
import net.mcreator.hypixelskyblockendinsurvival.item.PrimalDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.ProtectorDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.ProtectorDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.RemnantOfTheEyeItem;
import net.mcreator.hypixelskyblockendinsurvival.item.RunaanBowItem;
import net.mcreator.hypixelskyblockendinsurvival.item.SilentPearlItem;
import net.mcreator.hypixelskyblockendinsurvival.item.SleepingEyeItem;
import net.mcreator.hypixelskyblockendinsurvival.item.StonkItem;
import net.mcreator.hypixelskyblockendinsurvival.item.StrongDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.StrongDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.SummoningEyeItem;
import net.mcreator.hypixelskyblockendinsurvival.item.SuperiorDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.SuperiorDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.TerminatorItem;
import net.mcreator.hypixelskyblockendinsurvival.item.TessellatedEnderPearlItem;
import net.mcreator.hypixelskyblockendinsurvival.item.TravelScrollTheEndItem;
import net.mcreator.hypixelskyblockendinsurvival.item.UnstableDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.UnstableDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.VoidSwordItem;
import net.mcreator.hypixelskyblockendinsurvival.item.WarpedAspectOfTheEndItem;
import net.mcreator.hypixelskyblockendinsurvival.item.WarpedAspectOfTheVoidItem;
import net.mcreator.hypixelskyblockendinsurvival.item.WarpedStoneItem;
import net.mcreator.hypixelskyblockendinsurvival.item.WiseDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.WiseDragonItem;
import net.mcreator.hypixelskyblockendinsurvival.item.YoungDragonFragmentItem;
import net.mcreator.hypixelskyblockendinsurvival.item.YoungDragonItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * All members are static, so merely loading this class is enough to queue every entry below in the
 * register.
 */
public class HypixelSkyblockEndInSurvivalModItems {
	/**
	 * Entries are only queued here. The register must be attached to the mod event bus during
	 * loading before any factory runs, and calling get() on a handle before the item registry has
	 * been filled fails. Because static fields initialize in order, this field must stay above the
	 * first call to register, or the helper would read null and throw while the class initializes.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("hypixel_skyblock_end_in_survival");

	private static <I extends Item> DeferredItem<I> register(String name, Function<Item.Properties, ? extends I> itemFactory) {
		// Item.Properties::new is a supplier, so each entry gets its own fresh Properties object
		// rather than one shared instance. The name becomes the path of the id under the
		// register's namespace. It may use only characters allowed in an id path (lowercase
		// letters, digits, underscore, dash, dot, slash), and queuing the same name twice throws
		// while this class initializes.
		return REGISTRY.registerItem(name, itemFactory, Item.Properties::new);
	}

	/**
	 * The name string, not the field name, is the id saved in worlds and used by recipes, loot
	 * tables and models. Renaming the string leaves stacks saved under the old id unresolvable,
	 * while renaming the field affects only Java callers.
	 */
	public static final DeferredItem<Item> ENCHANTED_ENDER_PEARL = register("enchanted_ender_pearl", EnchantedEnderPearlItem::new);
	public static final DeferredItem<Item> ABSOLUTE_ENDER_PEARL = register("absolute_ender_pearl", AbsoluteEnderPearlItem::new);
	public static final DeferredItem<Item> ENCHANTED_EYE_OF_ENDER = register("enchanted_eye_of_ender", EnchantedEyeOfEnderItem::new);
	public static final DeferredItem<Item> TESSELLATED_ENDER_PEARL = register("tessellated_ender_pearl", TessellatedEnderPearlItem::new);
	public static final DeferredItem<Item> SUMMONING_EYE = register("summoning_eye", SummoningEyeItem::new);
	public static final DeferredItem<Item> SILENT_PEARL = register("silent_pearl", SilentPearlItem::new);
	public static final DeferredItem<Item> STONK = register("stonk", StonkItem::new);
	/**
	 * An armor set comes from one class with a nested type per slot. Each slot is queued as a
	 * separate id with its own independent handle, so adding or dropping a slot touches only its
	 * own line.
	 */
	public static final DeferredItem<Item> ENDER_ARMOR_HELMET = register("ender_armor_helmet", EnderArmorItem.Helmet::new);
	public static final DeferredItem<Item> ENDER_ARMOR_CHESTPLATE = register("ender_armor_chestplate", EnderArmorItem.Chestplate::new);
	public static final DeferredItem<Item> ENDER_ARMOR_LEGGINGS = register("ender_armor_leggings", EnderArmorItem.Leggings::new);
	public static final DeferredItem<Item> ENDER_ARMOR_BOOTS = register("ender_armor_boots", EnderArmorItem.Boots::new);
	public static final DeferredItem<Item> OLD_DRAGON_FRAGMENT = register("old_dragon_fragment", OldDragonFragmentItem::new);
	public static final DeferredItem<Item> PROTECTOR_DRAGON_FRAGMENT = register("protector_dragon_fragment", ProtectorDragonFragmentItem::new);
	public static final DeferredItem<Item> UNSTABLE_DRAGON_FRAGMENT = register("unstable_dragon_fragment", UnstableDragonFragmentItem::new);
	public static final DeferredItem<Item> YOUNG_DRAGON_FRAGMENT = register("young_dragon_fragment", YoungDragonFragmentItem::new);
	public static final DeferredItem<Item> WISE_DRAGON_FRAGMENT = register("wise_dragon_fragment", WiseDragonFragmentItem::new);
	public static final DeferredItem<Item> STRONG_DRAGON_FRAGMENT = register("strong_dragon_fragment", StrongDragonFragmentItem::new);
	public static final DeferredItem<Item> SUPERIOR_DRAGON_FRAGMENT = register("superior_dragon_fragment", SuperiorDragonFragmentItem::new);
	/**
	 * Only the chestplate slot of this class is registered here. The doubled word is part of the
	 * saved id, so data files must match this exact string.
	 */
	public static final DeferredItem<Item> OBSIDIAN_CHESTPLATE_CHESTPLATE = register("obsidian_chestplate_chestplate", ObsidianChestplateItem.Chestplate::new);
	public static final DeferredItem<Item> ARTISANAL_SHORTBOW = register("artisanal_shortbow", ArtisanalShortbowItem::new);
	public static final DeferredItem<Item> DRAGON_SHORTBOW = register("dragon_shortbow", DragonShortbowItem::new);
	public static final DeferredItem<Item> TRAVEL_SCROLL_THE_END = register("travel_scroll_the_end", TravelScrollTheEndItem::new);
	/**
	 * The item form of this block comes from a type nested in the block class. It is queued in
	 * this item register like any other item, and this name is the id that item form carries.
	 */
	public static final DeferredItem<Item> ENDER_NODE = register("ender_node", EnderNodeBlock.Item::new);
	/**
	 * Each dragon set below follows the same helmet, chestplate, leggings, boots order, and each
	 * slot is its own id. The fragment with the matching prefix is a separate entry, queued
	 * earlier in the file or, for the primal and holy sets, just before the set.
	 */
	public static final DeferredItem<Item> YOUNG_DRAGON_HELMET = register("young_dragon_helmet", YoungDragonItem.Helmet::new);
	public static final DeferredItem<Item> YOUNG_DRAGON_CHESTPLATE = register("young_dragon_chestplate", YoungDragonItem.Chestplate::new);
	public static final DeferredItem<Item> YOUNG_DRAGON_LEGGINGS = register("young_dragon_leggings", YoungDragonItem.Leggings::new);
	public static final DeferredItem<Item> YOUNG_DRAGON_BOOTS = register("young_dragon_boots", YoungDragonItem.Boots::new);
	public static final DeferredItem<Item> OLD_DRAGON_HELMET = register("old_dragon_helmet", OldDragonItem.Helmet::new);
	public static final DeferredItem<Item> OLD_DRAGON_CHESTPLATE = register("old_dragon_chestplate", OldDragonItem.Chestplate::new);
	public static final DeferredItem<Item> OLD_DRAGON_LEGGINGS = register("old_dragon_leggings", OldDragonItem.Leggings::new);
	public static final DeferredItem<Item> OLD_DRAGON_BOOTS = register("old_dragon_boots", OldDragonItem.Boots::new);
	public static final DeferredItem<Item> WISE_DRAGON_HELMET = register("wise_dragon_helmet", WiseDragonItem.Helmet::new);
	public static final DeferredItem<Item> WISE_DRAGON_CHESTPLATE = register("wise_dragon_chestplate", WiseDragonItem.Chestplate::new);
	public static final DeferredItem<Item> WISE_DRAGON_LEGGINGS = register("wise_dragon_leggings", WiseDragonItem.Leggings::new);
	public static final DeferredItem<Item> WISE_DRAGON_BOOTS = register("wise_dragon_boots", WiseDragonItem.Boots::new);
	public static final DeferredItem<Item> UNSTABLE_DRAGON_HELMET = register("unstable_dragon_helmet", UnstableDragonItem.Helmet::new);
	public static final DeferredItem<Item> UNSTABLE_DRAGON_CHESTPLATE = register("unstable_dragon_chestplate", UnstableDragonItem.Chestplate::new);
	public static final DeferredItem<Item> UNSTABLE_DRAGON_LEGGINGS = register("unstable_dragon_leggings", UnstableDragonItem.Leggings::new);
	public static final DeferredItem<Item> UNSTABLE_DRAGON_BOOTS = register("unstable_dragon_boots", UnstableDragonItem.Boots::new);
	public static final DeferredItem<Item> PROTECTOR_DRAGON_HELMET = register("protector_dragon_helmet", ProtectorDragonItem.Helmet::new);
	public static final DeferredItem<Item> PROTECTOR_DRAGON_CHESTPLATE = register("protector_dragon_chestplate", ProtectorDragonItem.Chestplate::new);
	public static final DeferredItem<Item> PROTECTOR_DRAGON_LEGGINGS = register("protector_dragon_leggings", ProtectorDragonItem.Leggings::new);
	public static final DeferredItem<Item> PROTECTOR_DRAGON_BOOTS = register("protector_dragon_boots", ProtectorDragonItem.Boots::new);
	public static final DeferredItem<Item> STRONG_DRAGON_HELMET = register("strong_dragon_helmet", StrongDragonItem.Helmet::new);
	public static final DeferredItem<Item> STRONG_DRAGON_CHESTPLATE = register("strong_dragon_chestplate", StrongDragonItem.Chestplate::new);
	public static final DeferredItem<Item> STRONG_DRAGON_LEGGINGS = register("strong_dragon_leggings", StrongDragonItem.Leggings::new);
	public static final DeferredItem<Item> STRONG_DRAGON_BOOTS = register("strong_dragon_boots", StrongDragonItem.Boots::new);
	public static final DeferredItem<Item> SUPERIOR_DRAGON_HELMET = register("superior_dragon_helmet", SuperiorDragonItem.Helmet::new);
	public static final DeferredItem<Item> SUPERIOR_DRAGON_CHESTPLATE = register("superior_dragon_chestplate", SuperiorDragonItem.Chestplate::new);
	public static final DeferredItem<Item> SUPERIOR_DRAGON_LEGGINGS = register("superior_dragon_leggings", SuperiorDragonItem.Leggings::new);
	public static final DeferredItem<Item> SUPERIOR_DRAGON_BOOTS = register("superior_dragon_boots", SuperiorDragonItem.Boots::new);
	/**
	 * From here on the weapon entries are single items. Nothing in this registration tells a sword
	 * from a bow, because the constructor reference alone decides which kind of Item is built.
	 */
	public static final DeferredItem<Item> ASPECT_OF_THE_END = register("aspect_of_the_end", AspectOfTheEndItem::new);
	public static final DeferredItem<Item> ASPECT_OF_THE_DRAGONS = register("aspect_of_the_dragons", AspectOfTheDragonsItem::new);
	public static final DeferredItem<Item> ASPECT_OF_THE_VOID = register("aspect_of_the_void", AspectOfTheVoidItem::new);
	public static final DeferredItem<Item> WARPED_STONE = register("warped_stone", WarpedStoneItem::new);
	public static final DeferredItem<Item> WARPED_ASPECT_OF_THE_END = register("warped_aspect_of_the_end", WarpedAspectOfTheEndItem::new);
	public static final DeferredItem<Item> WARPED_ASPECT_OF_THE_VOID = register("warped_aspect_of_the_void", WarpedAspectOfTheVoidItem::new);
	/**
	 * The fragment and the four crystal armor slots are five separate ids. Registration creates no
	 * link between them; any such link would come from their classes or data files.
	 */
	public static final DeferredItem<Item> CRYSTAL_FRAGMENT = register("crystal_fragment", CrystalFragmentItem::new);
	public static final DeferredItem<Item> CRYSTAL_ARMOR_HELMET = register("crystal_armor_helmet", CrystalArmorItem.Helmet::new);
	public static final DeferredItem<Item> CRYSTAL_ARMOR_CHESTPLATE = register("crystal_armor_chestplate", CrystalArmorItem.Chestplate::new);
	public static final DeferredItem<Item> CRYSTAL_ARMOR_LEGGINGS = register("crystal_armor_leggings", CrystalArmorItem.Leggings::new);
	public static final DeferredItem<Item> CRYSTAL_ARMOR_BOOTS = register("crystal_armor_boots", CrystalArmorItem.Boots::new);
	public static final DeferredItem<Item> JUJU_SHORTBOW = register("juju_shortbow", JujuShortbowItem::new);
	public static final DeferredItem<Item> TERMINATOR = register("terminator", TerminatorItem::new);
	/**
	 * Bow and shortbow entries go through the same helper as every other item, so whatever makes
	 * them fire is defined by their own classes, not by how they are queued here.
	 */
	public static final DeferredItem<Item> ENDER_BOW = register("ender_bow", EnderBowItem::new);
	public static final DeferredItem<Item> HURRICANE_BOW = register("hurricane_bow", HurricaneBowItem::new);
	public static final DeferredItem<Item> RUNAAN_BOW = register("runaan_bow", RunaanBowItem::new);
	public static final DeferredItem<Item> END_SWORD = register("end_sword", EndSwordItem::new);
	public static final DeferredItem<Item> VOID_SWORD = register("void_sword", VoidSwordItem::new);
	public static final DeferredItem<Item> JUDGEMENT_CORE = register("judgement_core", JudgementCoreItem::new);
	public static final DeferredItem<Item> SLEEPING_EYE = register("sleeping_eye", SleepingEyeItem::new);
	public static final DeferredItem<Item> REMNANT_OF_THE_EYE = register("remnant_of_the_eye", RemnantOfTheEyeItem::new);
	public static final DeferredItem<Item> AWAKENED_SUMMONING_EYE = register("awakened_summoning_eye", AwakenedSummoningEyeItem::new);
	public static final DeferredItem<Item> AWAKENED_SLEEPING_EYE = register("awakened_sleeping_eye", AwakenedSleepingEyeItem::new);
	/**
	 * The heart entry further down is a plain item of its own. It is not part of the four-slot set
	 * even though it shares the prefix.
	 */
	public static final DeferredItem<Item> PRIMAL_DRAGON_FRAGMENT = register("primal_dragon_fragment", PrimalDragonFragmentItem::new);
	public static final DeferredItem<Item> PRIMAL_DRAGON_HELMET = register("primal_dragon_helmet", PrimalDragonItem.Helmet::new);
	public static final DeferredItem<Item> PRIMAL_DRAGON_CHESTPLATE = register("primal_dragon_chestplate", PrimalDragonItem.Chestplate::new);
	public static final DeferredItem<Item> PRIMAL_DRAGON_LEGGINGS = register("primal_dragon_leggings", PrimalDragonItem.Leggings::new);
	public static final DeferredItem<Item> PRIMAL_DRAGON_BOOTS = register("primal_dragon_boots", PrimalDragonItem.Boots::new);
	public static final DeferredItem<Item> PRIMAL_DRAGON_HEART = register("primal_dragon_heart", PrimalDragonHeartItem::new);
	public static final DeferredItem<Item> BLADE_OF_DRAGONFIRE = register("blade_of_dragonfire", BladeOfDragonfireItem::new);
	/**
	 * These three ids differ only in spelling, and each names its own item class, so they are
	 * three separate items. Data files must use the exact string for the one they mean.
	 */
	public static final DeferredItem<Item> DANTE_WILL = register("dante_will", DanteWillItem::new);
	public static final DeferredItem<Item> DANTES_WILL = register("dantes_will", DantesWillItem::new);
	public static final DeferredItem<Item> DANTE_WILLS = register("dante_wills", DanteWillsItem::new);
	public static final DeferredItem<Item> DANTE_SHORTBOW = register("dante_shortbow", DanteShortbowItem::new);
	public static final DeferredItem<Item> HOLY_DRAGON_FRAGMENT = register("holy_dragon_fragment", HolyDragonFragmentItem::new);
	public static final DeferredItem<Item> HOLY_DRAGON_HELMET = register("holy_dragon_helmet", HolyDragonItem.Helmet::new);
	public static final DeferredItem<Item> HOLY_DRAGON_CHESTPLATE = register("holy_dragon_chestplate", HolyDragonItem.Chestplate::new);
	public static final DeferredItem<Item> HOLY_DRAGON_LEGGINGS = register("holy_dragon_leggings", HolyDragonItem.Leggings::new);
	/**
	 * A new item needs one more field of this form with a name not used above. Nothing else in
	 * this class has to change for it to be queued.
	 */
	public static final DeferredItem<Item> HOLY_DRAGON_BOOTS = register("holy_dragon_boots", HolyDragonItem.Boots::new);
}
