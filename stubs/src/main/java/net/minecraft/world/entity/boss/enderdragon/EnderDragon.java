// Stand-in for the host: the ender dragon.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.end.EnderDragonFight;

public class EnderDragon extends Mob {
	private EnderDragonFight dragonFight;

	public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
		super(type, level);
		setNoGravity(true);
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
}
