/*
 * A block whose two game hooks hand off to procedures, each given the world and the integer block
 * coordinates. The client's random display tick runs one procedure, and destruction runs another
 * after the default handling. The nested Item is the block's item form, tied to the registered
 * block.
 */
package net.mcreator.hypixelskyblockendinsurvival.block;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.mcreator.hypixelskyblockendinsurvival.procedures.EnderNodeBlockDestroyedByPlayerProcedure;
import net.mcreator.hypixelskyblockendinsurvival.procedures.EnderNodeOnRandomClientDisplayTickProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class EnderNodeBlock extends Block {
	public EnderNodeBlock(BlockBehaviour.Properties properties) {
		// As hard as end stone, and only a pickaxe makes it drop.
		super(properties.strength(3.0F, 9.0F).requiresCorrectToolForDrops());
	}

	@Override
	public void animateTick(BlockState blockstate, Level world, BlockPos pos, RandomSource random) {
		super.animateTick(blockstate, world, pos, random);
		// The default tick runs first, and the procedure then adds its effects for this position.
		EnderNodeOnRandomClientDisplayTickProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}

	@Override
	public void destroy(LevelAccessor world, BlockPos pos, BlockState blockstate) {
		super.destroy(world, pos, blockstate);
		// The procedure receives only the world and coordinates. The broken block's state goes to
		// super but is not passed on.
		EnderNodeBlockDestroyedByPlayerProcedure.execute(world, pos.getX(), pos.getY(), pos.getZ());
	}

	/**
	 * The block's item form, registered by HypixelSkyblockEndInSurvivalModItems as ender_node.
	 */
	public static class Item extends BlockItem {
		public Item(Item.Properties properties) {
			// ENDER_NODE.get() needs the block registry to be filled before this item is
			// constructed.
			super(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get(), properties.useBlockDescriptionPrefix());
		}
	}
}
