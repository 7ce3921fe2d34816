// Stand-in for the host: the kinds of dragon phase.
package net.minecraft.world.entity.boss.enderdragon.phases;

import java.util.function.Supplier;

public final class EnderDragonPhase<T extends DragonPhaseInstance> {
	public static final EnderDragonPhase<AbstractDragonPhaseInstance> HOLDING_PATTERN = new EnderDragonPhase<>("HoldingPattern", null);
	public static final EnderDragonPhase<DragonStrafePlayerPhase> STRAFE_PLAYER = new EnderDragonPhase<>("StrafePlayer", DragonStrafePlayerPhase::new);
	public static final EnderDragonPhase<AbstractDragonPhaseInstance> DYING = new EnderDragonPhase<>("Dying", null);
	private final String name;
	private final Supplier<T> factory;

	private EnderDragonPhase(String name, Supplier<T> factory) {
		this.name = name;
		this.factory = factory;
	}

	@SuppressWarnings("unchecked")
	public T createInstance() {
		// A phase with no factory gets a generic instance here, while Minecraft builds each
		// phase's own class for a given dragon.
		return factory != null ? factory.get() : (T) new AbstractDragonPhaseInstance(this);
	}

	@Override
	public String toString() {
		return name;
	}
}
