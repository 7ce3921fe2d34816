// Stand-in for the host: a block type and its default state.
package net.minecraft.world.level.block;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class Block extends BlockBehaviour implements ItemLike {
	public static final int UPDATE_NEIGHBORS = 1;
	public static final int UPDATE_CLIENTS = 2;
	public static final int UPDATE_ALL = 3;
	private BlockState defaultState;

	public Block(BlockBehaviour.Properties properties) {
		super(properties);
		defaultState = new BlockState(this, Map.of());
	}

	public BlockBehaviour.Properties properties() {
		return properties;
	}

	protected final void registerDefaultState(BlockState state) {
		defaultState = state;
	}

	public final BlockState defaultBlockState() {
		return defaultState;
	}

	@Override
	public Item asItem() {
		return BlockItem.BY_BLOCK.get(this);
	}

	public String getDescriptionId() {
		return "block." + properties.id.location().getNamespace() + "." + properties.id.location().getPath();
	}

	public Component getName() {
		return Component.translatable(getDescriptionId());
	}

	/** Called on the client now and then for a block near the player, for its particles. */
	public void animateTick(BlockState state, Level level, BlockPos pos, RandomSource random) {
	}

	/** Called as a player breaks the block, before it is removed. */
	public BlockState playerWillDestroy(Level level, BlockPos pos, BlockState state, Player player) {
		return state;
	}

	/** Called once the block is removed after a player broke it. */
	public void destroy(LevelAccessor level, BlockPos pos, BlockState state) {
	}

	@Override
	public String toString() {
		return "Block{" + (properties.id == null ? "?" : properties.id.location()) + "}";
	}
}
