// Stand-in for the host: the client's view of a level; it reads the blocks and entities of the server level it mirrors.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class ClientLevel extends Level {
	private final ServerLevel source;

	public ClientLevel(ServerLevel source) {
		super(source.dimension(), true);
		this.source = source;
	}

	public ServerLevel getSource() {
		return source;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return source.getBlockState(pos);
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return false;
	}

	@Override
	public long getGameTime() {
		return source.getGameTime();
	}

	@Override
	public MinecraftServer getServer() {
		return null;
	}

	@Override
	public List<? extends Player> players() {
		return source.players();
	}

	@Override
	public boolean addFreshEntity(Entity entity) {
		return false;
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		return source.getEntitiesOfClass(type, box, filter);
	}

	/** The blocks the server changed from the level's default shape, for the client's block animations. */
	public Iterable<BlockPos> changedBlocks() {
		return source.changedBlocks();
	}
}
