// Stand-in for the host: an enderman, which may carry a block.
package net.minecraft.world.entity.monster;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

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

	/** Teleports to the spot unless EntityTeleportEvent.EnderEntity is cancelled, as an enderman's own teleport does; true when it moved. */
	public boolean teleport(double x, double y, double z) {
		if (net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.EntityTeleportEvent.EnderEntity(this, x, y, z)).isCanceled())
			return false;
		teleportTo(x, y, z);
		return true;
	}
}
