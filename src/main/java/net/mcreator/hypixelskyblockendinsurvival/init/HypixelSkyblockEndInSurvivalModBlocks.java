/*
 * Holds the mod's deferred block register and its single block. registerBlock builds
 * EnderNodeBlock from supplied properties, and ENDER_NODE resolves only after registration.
 */
package net.mcreator.hypixelskyblockendinsurvival.init;

import net.mcreator.hypixelskyblockendinsurvival.block.EnderNodeBlock;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public class HypixelSkyblockEndInSurvivalModBlocks {
	public static final DeferredRegister.Blocks REGISTRY = DeferredRegister.createBlocks("hypixel_skyblock_end_in_survival");
	public static final DeferredBlock<Block> ENDER_NODE = REGISTRY.registerBlock("ender_node", EnderNodeBlock::new);
}
