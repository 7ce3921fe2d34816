// Stand-in for the host: a dragon phase that keeps its kind.
package net.minecraft.world.entity.boss.enderdragon.phases;

public class AbstractDragonPhaseInstance implements DragonPhaseInstance {
	private final EnderDragonPhase<? extends DragonPhaseInstance> phase;

	public AbstractDragonPhaseInstance(EnderDragonPhase<? extends DragonPhaseInstance> phase) {
		this.phase = phase;
	}

	@Override
	public EnderDragonPhase<? extends DragonPhaseInstance> getPhase() {
		return phase;
	}
}
