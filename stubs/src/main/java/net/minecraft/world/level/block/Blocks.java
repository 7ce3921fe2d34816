// Stand-in for the host: the vanilla blocks the mod names.
package net.minecraft.world.level.block;

import java.util.function.Function;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class Blocks {
	public static final Block AIR = register("air", Block::new, BlockBehaviour.Properties.of().air());
	/**
	 * Unlike the game, no block here requires the correct tool for its drops.
	 */
	public static final Block STONE = register("stone", Block::new, BlockBehaviour.Properties.of().strength(1.5F, 6.0F));
	public static final Block BEDROCK = register("bedrock", Block::new, BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F));
	public static final Block END_STONE = register("end_stone", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 9.0F));
	public static final Block END_STONE_BRICKS = register("end_stone_bricks", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 9.0F));
	public static final Block END_STONE_BRICK_SLAB = register("end_stone_brick_slab", SlabBlock::new, BlockBehaviour.Properties.of().strength(3.0F, 9.0F));
	public static final Block OBSIDIAN = register("obsidian", Block::new, BlockBehaviour.Properties.of().strength(50.0F, 1200.0F));
	public static final Block END_PORTAL = register("end_portal", Block::new, BlockBehaviour.Properties.of().noCollission().strength(-1.0F, 3600000.0F));
	public static final Block END_PORTAL_FRAME = register("end_portal_frame", EndPortalFrameBlock::new, BlockBehaviour.Properties.of().strength(-1.0F, 3600000.0F));
	public static final Block DRAGON_EGG = register("dragon_egg", Block::new, BlockBehaviour.Properties.of().strength(3.0F, 9.0F));
	public static final Block PURPLE_TERRACOTTA = register("purple_terracotta", Block::new, BlockBehaviour.Properties.of().strength(1.25F, 4.2F));
	public static final Block SOUL_SAND = register("soul_sand", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
	public static final Block SOUL_SOIL = register("soul_soil", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
	public static final Block FROSTED_ICE = register("frosted_ice", Block::new, BlockBehaviour.Properties.of().strength(0.5F));
	public static final Block WATER = register("water", Block::new, BlockBehaviour.Properties.of().noCollission().strength(100.0F));

	static {
		// The game loads this tag from data with far more blocks; here it holds these six.
		BlockTags.MINEABLE_WITH_PICKAXE.bind(STONE, END_STONE, END_STONE_BRICKS, END_STONE_BRICK_SLAB, OBSIDIAN, PURPLE_TERRACOTTA);
	}

	private static Block register(String name, Function<BlockBehaviour.Properties, Block> factory, BlockBehaviour.Properties properties) {
		Identifier id = Identifier.withDefaultNamespace(name);
		Block block = factory.apply(properties.setId(id));
		BuiltInRegistries.BLOCK.register(id, block);
		// The game reads names from language files; here each id gets a title-cased name.
		Language.getInstance().put(block.getDescriptionId(), Language.titleCase(name));
		return block;
	}
}
