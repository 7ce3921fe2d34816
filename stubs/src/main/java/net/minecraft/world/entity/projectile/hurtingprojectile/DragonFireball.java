// Stand-in for the host: the dragon's fireball.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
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
}
