// Stand-in for the host: a lightning bolt: it lasts a few ticks, and unless it is visual only it strikes what stands within 3 blocks.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
	private boolean visualOnly;
	private ServerPlayer cause;

	public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
		super(type, level);
	}

	public void setVisualOnly(boolean visualOnly) {
		this.visualOnly = visualOnly;
	}

	public boolean isVisualOnly() {
		return visualOnly;
	}

	public void setCause(ServerPlayer cause) {
		this.cause = cause;
	}

	public ServerPlayer getCause() {
		return cause;
	}

	/** On its first tick a real bolt sets the entities within 3 blocks alight for 8 seconds and hurts them by 5; it is gone after its third. */
	@Override
	public void tick() {
		if (tickCount++ == 0 && !visualOnly && level() instanceof ServerLevel server)
			for (Entity entity : level().getEntities(this, getBoundingBox().inflate(3.0), Entity::isAlive)) {
				entity.setRemainingFireTicks(160);
				entity.hurtServer(server, damageSources().lightningBolt(), 5.0F);
			}
		if (tickCount >= 3)
			discard();
	}
}
