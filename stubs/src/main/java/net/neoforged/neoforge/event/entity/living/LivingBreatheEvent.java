// Stand-in for the loader: each tick, whether a living entity can breathe and how its air changes.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;

public class LivingBreatheEvent extends LivingEvent {
	private boolean canBreathe;
	private int consumeAirAmount;
	private int refillAirAmount;

	public LivingBreatheEvent(LivingEntity entity, boolean canBreathe, int consumeAirAmount, int refillAirAmount) {
		super(entity);
		this.canBreathe = canBreathe;
		this.consumeAirAmount = consumeAirAmount;
		this.refillAirAmount = refillAirAmount;
	}

	public boolean canBreathe() {
		return canBreathe;
	}

	public void setCanBreathe(boolean canBreathe) {
		this.canBreathe = canBreathe;
	}

	public int getConsumeAirAmount() {
		return consumeAirAmount;
	}

	public void setConsumeAirAmount(int amount) {
		consumeAirAmount = amount;
	}

	public int getRefillAirAmount() {
		return refillAirAmount;
	}

	public void setRefillAirAmount(int amount) {
		refillAirAmount = amount;
	}
}
