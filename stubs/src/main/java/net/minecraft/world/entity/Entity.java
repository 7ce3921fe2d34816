// Stand-in for the host: anything in a level with a position, motion and saved data.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
	private final EntityType<?> type;
	private final int id = ENTITY_COUNTER.incrementAndGet();
	protected final RandomSource random = RandomSource.create();
	private final CompoundTag persistentData = new CompoundTag();
	private Level level;
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO;
	private Vec3 deltaMovement = Vec3.ZERO;
	private float yRot;
	private float xRot;
	private RemovalReason removalReason;
	private boolean noGravity;
	private boolean invulnerable;
	private boolean silent;
	private boolean invisible;
	private boolean shiftKeyDown;
	private Component customName;
	private boolean customNameVisible;
	private int remainingFireTicks;
	private int airSupply = 300;
	public double fallDistance;
	public int tickCount;
	public float yRotO;
	public float xRotO;
	public boolean horizontalCollision;
	public boolean verticalCollision;
	/** Set when the motion changed on the server and must reach the client. */
	public boolean hurtMarked;

	public Entity(EntityType<?> type, Level level) {
		this.type = type;
		this.level = level;
	}

	public EntityType<?> getType() {
		return type;
	}

	public int getId() {
		return id;
	}

	public Level level() {
		return level;
	}

	public void setLevel(Level level) {
		this.level = level;
	}

	public MinecraftServer getServer() {
		return level.getServer();
	}

	public UUID getUUID() {
		return uuid;
	}

	public void setUUID(UUID uuid) {
		this.uuid = uuid;
	}

	public String getStringUUID() {
		return uuid.toString();
	}

	public RandomSource getRandom() {
		return random;
	}

	public CompoundTag getPersistentData() {
		return persistentData;
	}

	/** One game tick: the entity moves by its motion, falling unless it has no gravity or stands on a block. */
	public void tick() {
		tickCount++;
		if (!noGravity && !onGround())
			deltaMovement = deltaMovement.add(0, -getGravity(), 0);
		if (deltaMovement.lengthSqr() > 0)
			move(MoverType.SELF, deltaMovement);
		if (onGround() && deltaMovement.y < 0)
			deltaMovement = new Vec3(deltaMovement.x, 0, deltaMovement.z);
		// Burning only counts down here; the game also deals fire damage while it lasts.
		if (remainingFireTicks > 0)
			remainingFireTicks--;
	}

	protected double getGravity() {
		return 0.0;
	}

	/** Moves by the vector, stopping on top of the first solid block the fall crosses and at a solid block in the way sideways. */
	public void move(MoverType type, Vec3 movement) {
		// Collision here tests single blocks at the target, not the entity's box against block
		// shapes as in the game.
		Vec3 target = position.add(movement);
		horizontalCollision = false;
		verticalCollision = false;
		if (movement.horizontalDistance() > 0 && level.getBlockState(BlockPos.containing(target.x, target.y + 0.5, target.z)).isSolid()) {
			horizontalCollision = true;
			target = new Vec3(position.x, target.y, position.z);
		}
		for (int y = Mth.floor(position.y); movement.y < 0 && !verticalCollision && y >= Mth.floor(target.y); y--) {
			if (level.getBlockState(BlockPos.containing(target.x, y, target.z)).isSolid()) {
				verticalCollision = true;
				target = new Vec3(target.x, y + 1, target.z);
			}
		}
		double drop = target.y - position.y;
		setPos(target);
		checkFallDamage(drop, verticalCollision);
	}

	/** Adds to the motion, as a knockback does. */
	public void push(double x, double y, double z) {
		setDeltaMovement(deltaMovement.add(x, y, z));
	}

	public boolean onGround() {
		// Worked out from the block below on each call here; the game stores a flag that movement
		// sets.
		return level.getBlockState(BlockPos.containing(position.x, position.y - 0.01, position.z)).isSolid() && position.y - Math.floor(position.y) < 0.01;
	}

	public Vec3 position() {
		return position;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public double getEyeY() {
		return position.y + getEyeHeight();
	}

	public float getEyeHeight() {
		return type.getHeight() * 0.85F;
	}

	public Vec3 getEyePosition() {
		return new Vec3(position.x, getEyeY(), position.z);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position);
	}

	public BlockPos getOnPos() {
		return BlockPos.containing(position.x, position.y - 0.2, position.z);
	}

	public void setPos(double x, double y, double z) {
		position = new Vec3(x, y, z);
	}

	public void setPos(Vec3 position) {
		setPos(position.x, position.y, position.z);
	}

	public void snapTo(double x, double y, double z, float yRot, float xRot) {
		setPos(x, y, z);
		setYRot(yRot);
		setXRot(xRot);
	}

	public void snapTo(Vec3 position) {
		setPos(position);
	}

	public void teleportTo(double x, double y, double z) {
		setPos(x, y, z);
	}

	public Vec3 getDeltaMovement() {
		return deltaMovement;
	}

	public void setDeltaMovement(Vec3 deltaMovement) {
		this.deltaMovement = deltaMovement;
	}

	public void setDeltaMovement(double x, double y, double z) {
		setDeltaMovement(new Vec3(x, y, z));
	}

	public void addDeltaMovement(Vec3 by) {
		setDeltaMovement(deltaMovement.add(by));
	}

	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		// Each set moves the old yaw into yRotO here; the game copies it once per tick instead.
		this.yRotO = this.yRot;
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRotO = this.xRot;
		this.xRot = xRot;
	}

	public void setYHeadRot(float yHeadRot) {
		// Turns the whole entity here; in the game a plain entity ignores this and living ones
		// keep head yaw apart.
		setYRot(yHeadRot);
	}

	/**
	 * Ignored even for living entities here, which keep a body yaw in the game.
	 */
	public void setYBodyRot(float yBodyRot) {
	}

	/** The unit vector the entity looks along, from its pitch and yaw in degrees. */
	public Vec3 getLookAngle() {
		return calculateViewVector(xRot, yRot);
	}

	public Vec3 getViewVector(float partialTick) {
		// Ignores partialTick; the game blends the old and new rotation by it.
		return getLookAngle();
	}

	protected static Vec3 calculateViewVector(float xRot, float yRot) {
		double pitch = Math.toRadians(xRot);
		double yaw = Math.toRadians(-yRot);
		double cosPitch = Math.cos(pitch);
		return new Vec3(Math.sin(yaw) * cosPitch, -Math.sin(pitch), Math.cos(yaw) * cosPitch);
	}

	public Direction getDirection() {
		int quarter = Math.floorMod(Math.round(yRot / 90.0F), 4);
		return switch (quarter) {
		case 0 -> Direction.SOUTH;
		case 1 -> Direction.WEST;
		case 2 -> Direction.NORTH;
		default -> Direction.EAST;
		};
	}

	public float getBbWidth() {
		return type.getWidth();
	}

	public float getBbHeight() {
		return type.getHeight();
	}

	public AABB getBoundingBox() {
		double half = getBbWidth() / 2.0;
		return new AABB(position.x - half, position.y, position.z - half, position.x + half, position.y + getBbHeight(), position.z + half);
	}

	public double distanceToSqr(Entity other) {
		return position.distanceToSqr(other.position());
	}

	public double distanceToSqr(Vec3 point) {
		return position.distanceToSqr(point);
	}

	public double distanceToSqr(double x, double y, double z) {
		return position.distanceToSqr(x, y, z);
	}

	public float distanceTo(Entity other) {
		return (float) Math.sqrt(distanceToSqr(other));
	}

	public boolean isAlive() {
		return !isRemoved();
	}

	public boolean isRemoved() {
		return removalReason != null;
	}

	public RemovalReason getRemovalReason() {
		return removalReason;
	}

	public void remove(RemovalReason reason) {
		setRemoved(reason);
	}

	public void setRemoved(RemovalReason reason) {
		if (removalReason == null)
			removalReason = reason;
	}

	public void discard() {
		remove(RemovalReason.DISCARDED);
	}

	public void kill(ServerLevel level) {
		remove(RemovalReason.KILLED);
	}

	public DamageSources damageSources() {
		return level.damageSources();
	}

	/** Damage on the server side; a plain entity takes none. */
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		return false;
	}

	public final boolean hurt(DamageSource source, float amount) {
		return level instanceof ServerLevel serverLevel && hurtServer(serverLevel, source, amount);
	}

	public boolean isInvulnerable() {
		return invulnerable;
	}

	public void setInvulnerable(boolean invulnerable) {
		this.invulnerable = invulnerable;
	}

	public boolean isInvulnerableToBase(DamageSource source) {
		// Leaves out the game's further checks: the bypasses-invulnerability tag and fire or fall
		// immunity.
		return isRemoved() || invulnerable && !source.isCreativePlayer();
	}

	public boolean isNoGravity() {
		return noGravity;
	}

	public void setNoGravity(boolean noGravity) {
		this.noGravity = noGravity;
	}

	public boolean isSilent() {
		return silent;
	}

	public void setSilent(boolean silent) {
		this.silent = silent;
	}

	public boolean isInvisible() {
		return invisible;
	}

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public boolean isShiftKeyDown() {
		return shiftKeyDown;
	}

	public void setShiftKeyDown(boolean shiftKeyDown) {
		this.shiftKeyDown = shiftKeyDown;
	}

	public boolean isCrouching() {
		return shiftKeyDown;
	}

	public boolean isSpectator() {
		return false;
	}

	public boolean isPassenger() {
		// Always false here; the game checks for a vehicle.
		return false;
	}

	public boolean isInWater() {
		// Only the block at the feet counts, and only water blocks; the game tracks fluid height
		// over the box.
		return level.getBlockState(blockPosition()).is(Blocks.WATER);
	}

	public boolean isUnderWater() {
		return level.getBlockState(BlockPos.containing(getEyePosition())).is(Blocks.WATER);
	}

	public int getAirSupply() {
		return airSupply;
	}

	public void setAirSupply(int airSupply) {
		this.airSupply = airSupply;
	}

	public int getMaxAirSupply() {
		return 300;
	}

	public int getRemainingFireTicks() {
		return remainingFireTicks;
	}

	public void setRemainingFireTicks(int ticks) {
		remainingFireTicks = ticks;
	}

	public boolean isOnFire() {
		return remainingFireTicks > 0;
	}

	public void clearFire() {
		remainingFireTicks = 0;
	}

	public void resetFallDistance() {
		fallDistance = 0;
	}

	public Component getCustomName() {
		return customName;
	}

	public boolean hasCustomName() {
		return customName != null;
	}

	public void setCustomName(Component name) {
		customName = name;
	}

	public boolean isCustomNameVisible() {
		return customNameVisible;
	}

	public void setCustomNameVisible(boolean visible) {
		customNameVisible = visible;
	}

	public Component getName() {
		return customName != null ? customName : getTypeName();
	}

	protected Component getTypeName() {
		return type.getDescription();
	}

	public Component getDisplayName() {
		return getName();
	}

	/** The name of the entity in problem reports. */
	public net.minecraft.util.ProblemReporter.PathElement problemPath() {
		return () -> "entity " + getStringUUID();
	}

	/** Whether a projectile's flight is stopped by this entity; living entities and end crystals are. */
	public boolean canBeHitByProjectile() {
		return false;
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "['" + getName().getString() + "'/" + id + ", x=" + position.x + ", y=" + position.y + ", z=" + position.z + "]";
	}

	public enum RemovalReason {
		KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
	}

	/** Counts the drop into the fall distance; landing ends the fall, which may hurt (causeFallDamage). */
	protected void checkFallDamage(double y, boolean landed) {
		if (landed) {
			if (fallDistance > 0)
				causeFallDamage(fallDistance, 1.0F, damageSources().fall());
			resetFallDistance();
		} else if (y < 0) {
			fallDistance -= y;
		}
	}

	/** The hurt of a landing; a plain entity takes none. */
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		return false;
	}
}
