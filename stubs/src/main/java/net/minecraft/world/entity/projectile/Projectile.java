// Stand-in for the host: a thrown or shot entity with an owner.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
	private UUID ownerUUID;
	private Entity cachedOwner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void setOwner(Entity owner) {
		cachedOwner = owner;
		ownerUUID = owner == null ? null : owner.getUUID();
	}

	public Entity getOwner() {
		if (cachedOwner != null && !cachedOwner.isRemoved())
			return cachedOwner;
		return ownerUUID == null ? null : level().getEntity(ownerUUID);
	}

	/** Sets off along the direction at the speed, spread by the inaccuracy. */
	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 direction = new Vec3(x, y, z).normalize().add(getRandom().nextGaussian() * 0.0075 * inaccuracy, getRandom().nextGaussian() * 0.0075 * inaccuracy,
				getRandom().nextGaussian() * 0.0075 * inaccuracy);
		Vec3 movement = direction.scale(velocity);
		setDeltaMovement(movement);
		setYRot((float) Math.toDegrees(Math.atan2(movement.x, movement.z)));
		setXRot((float) Math.toDegrees(Math.atan2(movement.y, movement.horizontalDistance())));
	}

	/** Shoots along the look of the shooter, adding the shooter's own motion. */
	public void shootFromRotation(Entity shooter, float xRot, float yRot, float roll, float velocity, float inaccuracy) {
		Vec3 look = calculateViewVector(xRot + roll, yRot);
		shoot(look.x, look.y, look.z, velocity, inaccuracy);
		Vec3 shooterMovement = shooter.getDeltaMovement();
		setDeltaMovement(getDeltaMovement().add(shooterMovement.x, shooter.onGround() ? 0.0 : shooterMovement.y, shooterMovement.z));
	}
}
