// Stand-in for the host: a thrown ender pearl; where it lands its owner arrives.
package net.minecraft.world.entity.projectile.throwableitemprojectile;

import java.util.Set;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownEnderpearl extends Projectile {
	public ThrownEnderpearl(EntityType<? extends ThrownEnderpearl> type, Level level) {
		super(type, level);
	}

	/** A pearl thrown by the owner: it starts just below the owner's eyes. */
	public ThrownEnderpearl(Level level, LivingEntity owner, ItemStack item) {
		this(EntityType.ENDER_PEARL, level);
		setPos(owner.getX(), owner.getEyeY() - 0.1, owner.getZ());
		setOwner(owner);
	}

	/**
	 * On landing its owner, a living player in the same level, is moved to the spot and takes 5 fall damage; the pearl is gone.
	 */
	@Override
	protected void onHit(HitResult hit) {
		super.onHit(hit);
		Vec3 at = hit.getLocation();
		if (level() instanceof ServerLevel level && getOwner() instanceof ServerPlayer player && player.level() == level && player.isAlive()) {
			player.teleportTo(level, at.x, at.y, at.z, Set.of(), player.getYRot(), player.getXRot(), true);
			player.hurtServer(level, damageSources().fall(), 5.0F);
		}
		discard();
	}
}
