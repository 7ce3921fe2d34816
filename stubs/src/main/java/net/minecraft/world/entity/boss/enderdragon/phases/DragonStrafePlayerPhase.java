// Stand-in for the host: the phase in which the dragon flies at a target to shoot it.
package net.minecraft.world.entity.boss.enderdragon.phases;

import net.minecraft.world.entity.LivingEntity;

public class DragonStrafePlayerPhase extends AbstractDragonPhaseInstance {
	private LivingEntity attackTarget;

	public DragonStrafePlayerPhase() {
		super(EnderDragonPhase.STRAFE_PLAYER);
	}

	public void setTarget(LivingEntity target) {
		attackTarget = target;
	}

	public LivingEntity getTarget() {
		return attackTarget;
	}
}
