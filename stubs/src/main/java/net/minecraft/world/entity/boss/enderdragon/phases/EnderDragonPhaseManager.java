// Stand-in for the host: the dragon's current phase, and one instance of each phase kind.
package net.minecraft.world.entity.boss.enderdragon.phases;

import java.util.HashMap;
import java.util.Map;

public class EnderDragonPhaseManager {
	private final Map<EnderDragonPhase<?>, DragonPhaseInstance> phases = new HashMap<>();
	private DragonPhaseInstance currentPhase = getPhase(EnderDragonPhase.HOLDING_PATTERN);

	public void setPhase(EnderDragonPhase<?> phase) {
		currentPhase = getPhase(phase);
	}

	public DragonPhaseInstance getCurrentPhase() {
		return currentPhase;
	}

	@SuppressWarnings("unchecked")
	public <T extends DragonPhaseInstance> T getPhase(EnderDragonPhase<T> phase) {
		return (T) phases.computeIfAbsent(phase, EnderDragonPhase::createInstance);
	}
}
