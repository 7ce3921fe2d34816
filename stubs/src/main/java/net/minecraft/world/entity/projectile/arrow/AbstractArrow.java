// Stand-in for the host: an arrow: base damage, the stack picked up and the weapon it was shot from.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;

public abstract class AbstractArrow extends Projectile {
	private ItemStack pickupItemStack = ItemStack.EMPTY;
	private ItemStack firedFromWeapon;
	private double baseDamage = 2.0;
	private boolean critArrow;
	private boolean inGround;
	public Pickup pickup = Pickup.DISALLOWED;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItemStack, ItemStack firedFromWeapon) {
		this(type, level);
		this.pickupItemStack = pickupItemStack.copy();
		this.firedFromWeapon = firedFromWeapon == null ? null : firedFromWeapon.copy();
		setPos(x, y, z);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItemStack, ItemStack firedFromWeapon) {
		this(type, owner.getX(), owner.getEyeY() - 0.1, owner.getZ(), level, pickupItemStack, firedFromWeapon);
		setOwner(owner);
		if (owner instanceof net.minecraft.world.entity.player.Player)
			pickup = Pickup.ALLOWED;
	}

	public ItemStack getWeaponItem() {
		return firedFromWeapon;
	}

	public ItemStack getPickupItemStackOrigin() {
		return pickupItemStack;
	}

	public double getBaseDamage() {
		return baseDamage;
	}

	public void setBaseDamage(double baseDamage) {
		this.baseDamage = baseDamage;
	}

	public boolean isCritArrow() {
		return critArrow;
	}

	public void setCritArrow(boolean critArrow) {
		this.critArrow = critArrow;
	}

	protected boolean isInGround() {
		return inGround;
	}

	protected void setInGround(boolean inGround) {
		this.inGround = inGround;
	}

	/** An arrow in the ground stays there. */
	@Override
	public void tick() {
		// Here an arrow in the ground only counts ticks; the game's arrow also despawns after a
		// minute stuck there.
		if (inGround)
			tickCount++;
		else
			super.tick();
	}

	/** Hurts the entity by the base damage times the speed (rounded up); a hit that lands removes the arrow, else it bounces off. */
	@Override
	protected void onHitEntity(EntityHitResult hit) {
		Entity target = hit.getEntity();
		Entity owner = getOwner();
		// A critical arrow gets no extra random damage here, unlike the game, so speed 3 and base
		// 2 always give 6.
		int damage = (int) Math.ceil(Math.max(0.0, getDeltaMovement().length() * baseDamage));
		if (level() instanceof ServerLevel level && target.hurtServer(level, damageSources().arrow(this, owner != null ? owner : this), damage))
			discard();
		else
			setDeltaMovement(getDeltaMovement().scale(-0.1));
	}

	/** Sticks in the block. */
	@Override
	protected void onHitBlock(BlockHitResult hit) {
		super.onHitBlock(hit);
		inGround = true;
	}

	public enum Pickup {
		DISALLOWED, ALLOWED, CREATIVE_ONLY
	}
}
