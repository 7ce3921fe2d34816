// Stand-in for the host: a thrown or shot entity with an owner; it flies by its motion and hits what its step crosses.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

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

	/**
	 * One step along the motion: the nearest entity whose box the step crosses, or else the first solid block, is hit
	 * (ProjectileImpactEvent first; cancelled, the projectile flies on); with no hit it moves and slows under gravity.
	 */
	@Override
	public void tick() {
		tickCount++;
		Vec3 from = position();
		Vec3 movement = getDeltaMovement();
		Vec3 to = from.add(movement);
		HitResult hit = findBlockHit(from, to);
		Vec3 end = hit != null ? hit.getLocation() : to;
		double nearest = Double.MAX_VALUE;
		Entity owner = getOwner();
		for (Entity entity : level().getEntities(this, new AABB(from, end).inflate(1.0), Entity::canBeHitByProjectile)) {
			if (entity == owner && tickCount < 5 || !entity.getBoundingBox().inflate(0.3).clip(from, end))
				continue;
			double distance = entity.position().distanceToSqr(from);
			if (distance < nearest) {
				nearest = distance;
				hit = new EntityHitResult(entity);
			}
		}
		if (hit != null && !NeoForge.EVENT_BUS.post(new ProjectileImpactEvent(this, hit)).isCanceled()) {
			onHit(hit);
			return;
		}
		setPos(to);
		setDeltaMovement(movement.scale(0.99).add(0, -getGravity(), 0));
	}

	/** The first solid block the step enters, hit on the face it came through, at the point just outside it (on its top face, lying on it). */
	private BlockHitResult findBlockHit(Vec3 from, Vec3 to) {
		int steps = Math.max(1, (int) Math.ceil(from.distanceTo(to) / 0.25));
		Vec3 previous = from;
		for (int i = 1; i <= steps; i++) {
			Vec3 point = from.add(to.subtract(from).scale(i / (double) steps));
			BlockPos pos = BlockPos.containing(point);
			if (level().getBlockState(pos).isSolid()) {
				Direction face = faceEntered(previous, pos);
				return new BlockHitResult(face == Direction.UP ? new Vec3(point.x, pos.getY() + 1, point.z) : previous, face, pos, false);
			}
			previous = point;
		}
		return null;
	}

	private static Direction faceEntered(Vec3 previous, BlockPos pos) {
		if (previous.y >= pos.getY() + 1)
			return Direction.UP;
		if (previous.y < pos.getY())
			return Direction.DOWN;
		if (previous.x < pos.getX() || previous.x >= pos.getX() + 1)
			return previous.x < pos.getX() ? Direction.WEST : Direction.EAST;
		return previous.z < pos.getZ() ? Direction.NORTH : Direction.SOUTH;
	}

	protected void onHit(HitResult hit) {
		if (hit instanceof EntityHitResult entityHit)
			onHitEntity(entityHit);
		else if (hit instanceof BlockHitResult blockHit)
			onHitBlock(blockHit);
	}

	protected void onHitEntity(EntityHitResult hit) {
	}

	/** Stops at the block. */
	protected void onHitBlock(BlockHitResult hit) {
		setPos(hit.getLocation());
		setDeltaMovement(Vec3.ZERO);
	}

	@Override
	protected double getGravity() {
		return 0.03;
	}

	/** Makes a projectile of the owner's with the factory, shoots it along the owner's look and adds it to the level. */
	public static <T extends Projectile> T spawnProjectileFromRotation(ProjectileFactory<T> factory, ServerLevel level, ItemStack stack, LivingEntity owner, float roll,
			float velocity, float inaccuracy) {
		T projectile = factory.create(level, owner, stack);
		projectile.shootFromRotation(owner, owner.getXRot(), owner.getYRot(), roll, velocity, inaccuracy);
		level.addFreshEntity(projectile);
		return projectile;
	}

	public interface ProjectileFactory<T extends Projectile> {
		T create(ServerLevel level, LivingEntity owner, ItemStack stack);
	}
}
