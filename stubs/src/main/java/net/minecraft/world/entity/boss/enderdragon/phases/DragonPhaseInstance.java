// Stand-in for the host: one phase of the dragon's behaviour.
package net.minecraft.world.entity.boss.enderdragon.phases;

public interface DragonPhaseInstance {
	EnderDragonPhase<? extends DragonPhaseInstance> getPhase();
}
