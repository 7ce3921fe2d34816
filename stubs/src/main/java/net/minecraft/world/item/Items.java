// Stand-in for the host: the vanilla items the mod names.
package net.minecraft.world.item;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
	public static final Item AIR = registerBlock(Blocks.AIR);
	public static final Item END_STONE = registerBlock(Blocks.END_STONE);
	public static final Item END_STONE_BRICKS = registerBlock(Blocks.END_STONE_BRICKS);
	public static final Item END_STONE_BRICK_SLAB = registerBlock(Blocks.END_STONE_BRICK_SLAB);
	public static final Item OBSIDIAN = registerBlock(Blocks.OBSIDIAN);
	public static final Item END_PORTAL_FRAME = registerBlock(Blocks.END_PORTAL_FRAME);
	/**
	 * Block items get no rarity here, though the host makes the dragon egg epic.
	 */
	public static final Item DRAGON_EGG = registerBlock(Blocks.DRAGON_EGG);
	public static final Item ARROW = register("arrow", Item::new, new Item.Properties());
	public static final Item BOW = register("bow", BowItem::new, new Item.Properties().durability(384));
	public static final Item ENDER_PEARL = register("ender_pearl", EnderpearlItem::new, new Item.Properties().stacksTo(16));
	public static final Item ENDER_EYE = register("ender_eye", Item::new, new Item.Properties());
	public static final Item END_CRYSTAL = register("end_crystal", Item::new, new Item.Properties().rarity(Rarity.RARE));
	public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", Item::new, new Item.Properties().rarity(Rarity.UNCOMMON));
	public static final Item FIREWORK_ROCKET = register("firework_rocket", FireworkRocketItem::new, new Item.Properties());
	public static final Item DIAMOND = register("diamond", Item::new, new Item.Properties());

	private static Item registerBlock(Block block) {
		Identifier id = BuiltInRegistries.BLOCK.getKey(block);
		Item item = new BlockItem(block, new Item.Properties().setId(id).useBlockDescriptionPrefix());
		BuiltInRegistries.ITEM.register(id, item);
		return item;
	}

	private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		Item item = factory.apply(properties.setId(id));
		BuiltInRegistries.ITEM.register(id, item);
		// The name is made from the id here; the host reads item names from its language files.
		Language.getInstance().put(item.getDescriptionId(), Language.titleCase(name));
		return item;
	}
}
