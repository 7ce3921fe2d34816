// Stand-in for the host: the obsidian platform a player arrives on in the End.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Blocks;

public class EndPlatformFeature {
	/** A 5 by 5 obsidian floor below the position, with the 3 blocks above it cleared. */
	public static void createEndPlatform(ServerLevel level, BlockPos pos, boolean dropBlocks) {
		for (int x = -2; x <= 2; x++)
			for (int z = -2; z <= 2; z++)
				for (int y = -1; y < 3; y++)
					level.setBlock(pos.offset(x, y, z), y == -1 ? Blocks.OBSIDIAN.defaultBlockState() : Blocks.AIR.defaultBlockState(), 3);
	}
}
