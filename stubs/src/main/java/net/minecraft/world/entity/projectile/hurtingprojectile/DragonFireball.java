// Stand-in for the host: the dragon's fireball: it flies straight, passes through its owner, and bursts on what it hits into a cloud of dragon's breath.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class DragonFireball extends Projectile {
	public DragonFireball(EntityType<? extends DragonFireball> type, Level level) {
		super(type, level);
	}

	public DragonFireball(Level level, LivingEntity owner, Vec3 movement) {
		this(EntityType.DRAGON_FIREBALL, level);
		setOwner(owner);
		setPos(owner.position());
		setDeltaMovement(movement);
	}

	@Override
	protected double getGravity() {
		return 0.0;
	}

	@Override
	protected void onHitEntity(EntityHitResult hit) {
		if (hit.getEntity() == getOwner())
			setPos(position().add(getDeltaMovement()));
		else
			burst();
	}

	@Override
	protected void onHitBlock(BlockHitResult hit) {
		setPos(hit.getLocation());
		burst();
	}

	/** The breath settles on the first living entity within 4 blocks of the burst, else where the fireball burst; the fireball is gone. */
	private void burst() {
		AreaEffectCloud cloud = new AreaEffectCloud(level(), getX(), getY(), getZ());
		if (getOwner() instanceof LivingEntity owner)
			cloud.setOwner(owner);
		for (LivingEntity near : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox().inflate(4.0, 2.0, 4.0), near -> distanceToSqr(near) < 16.0)) {
			cloud.setPos(near.position());
			break;
		}
		level().addFreshEntity(cloud);
		discard();
	}
}
