// Stand-in for the host: an enderman, which may carry a block.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityTeleportEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

public class EnderMan extends Monster {
	private BlockState carriedBlock;
	private UUID persistentAngerTarget;

	public EnderMan(EntityType<? extends EnderMan> type, Level level) {
		super(type, level);
	}

	public BlockState getCarriedBlock() {
		return carriedBlock;
	}

	public void setCarriedBlock(BlockState state) {
		carriedBlock = state;
	}

	public UUID getPersistentAngerTarget() {
		return persistentAngerTarget;
	}

	public void setPersistentAngerTarget(UUID target) {
		persistentAngerTarget = target;
	}

	/**
	 * A carried block is put down now and then (1 tick in 2000) where the enderman stands, if that spot is air above a solid block;
	 * EntityPlaceEvent may stop it, and then the enderman keeps carrying it.
	 */
	@Override
	public void tick() {
		super.tick();
		if (carriedBlock == null || !isAlive() || !(level() instanceof ServerLevel level) || getRandom().nextInt(2000) != 0)
			return;
		BlockPos pos = blockPosition();
		BlockState below = level.getBlockState(pos.below());
		if (!level.getBlockState(pos).isAir() || !below.isSolid()
				|| NeoForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(level, pos, carriedBlock, below, this)).isCanceled())
			return;
		level.setBlock(pos, carriedBlock, 3);
		carriedBlock = null;
	}

	/** Teleports to the spot unless EntityTeleportEvent.EnderEntity is cancelled, as an enderman's own teleport does; true when it moved. */
	public boolean teleport(double x, double y, double z) {
		if (NeoForge.EVENT_BUS.post(new EntityTeleportEvent.EnderEntity(this, x, y, z)).isCanceled())
			return false;
		teleportTo(x, y, z);
		return true;
	}
}
