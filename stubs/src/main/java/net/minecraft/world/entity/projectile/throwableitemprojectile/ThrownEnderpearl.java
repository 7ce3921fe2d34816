// Stand-in for the host: a thrown ender pearl; where it lands it takes its thrower there and is gone.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class ThrownEnderpearl extends Projectile {
	public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
		super(type, level);
	}

	@Override
	protected void onHit(HitResult hit) {
		super.onHit(hit);
		Entity owner = getOwner();
		if (owner != null && owner.level() == level()) {
			owner.teleportTo(getX(), getY(), getZ());
			owner.resetFallDistance();
		}
		discard();
	}
}
