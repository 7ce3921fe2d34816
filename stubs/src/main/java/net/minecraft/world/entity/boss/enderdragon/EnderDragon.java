// Stand-in for the host: the ender dragon: it flies (no gravity), keeps a phase, and its death animation ends the fight.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhase;
import net.minecraft.world.entity.boss.enderdragon.phases.EnderDragonPhaseManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EnderDragonFight;

public class EnderDragon extends Mob {
	private final EnderDragonPhaseManager phaseManager = new EnderDragonPhaseManager();
	private EnderDragonFight dragonFight;

	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
		setNoGravity(true);
	}

	public EnderDragonPhaseManager getPhaseManager() {
		return phaseManager;
	}

	public EnderDragonFight getDragonFight() {
		return dragonFight;
	}

	public void setDragonFight(EnderDragonFight dragonFight) {
		this.dragonFight = dragonFight;
	}

	@Override
	protected double getGravity() {
		return 0.0;
	}

	/** The dragon's death lasts 200 ticks; then it is removed and its fight marks it killed. */
	@Override
	protected void tickDeath() {
		if (deathTime == 0)
			phaseManager.setPhase(EnderDragonPhase.DYING);
		if (++deathTime >= 200 && !isRemoved()) {
			remove(RemovalReason.KILLED);
			if (dragonFight != null)
				dragonFight.setDragonKilled(this);
		}
	}

	/** The dragon flies through blocks, so it never lands: no fall damage. */
	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		return false;
	}
}
