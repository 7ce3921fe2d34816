// Stand-in for the host: an end crystal.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
	public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
		super(type, level);
	}

	@Override
	public boolean canBeHitByProjectile() {
		return isAlive();
	}

	public EndCrystal(Level level, double x, double y, double z) {
		this(EntityType.END_CRYSTAL, level);
		setPos(x, y, z);
	}
}
