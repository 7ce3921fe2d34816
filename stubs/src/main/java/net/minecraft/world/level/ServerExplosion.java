// Stand-in for the host: an explosion on the server.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class ServerExplosion {
	private final ServerLevel level;
	private final Entity source;
	private final DamageSource damageSource;
	private final Vec3 center;
	private final float radius;
	private final boolean fire;

	public ServerExplosion(ServerLevel level, Entity source, DamageSource damageSource, Vec3 center, float radius, boolean fire) {
		this.level = level;
		this.source = source;
		this.damageSource = damageSource;
		this.center = center;
		this.radius = radius;
		this.fire = fire;
	}

	public ServerLevel level() {
		return level;
	}

	public Vec3 center() {
		return center;
	}

	public float radius() {
		return radius;
	}

	public Entity getDirectSourceEntity() {
		return source;
	}

	public LivingEntity getIndirectSourceEntity() {
		// Taken from the damage source here, whereas the game derives it from the direct source
		// entity, such as a primed TNT's owner.
		return damageSource.getEntity() instanceof LivingEntity living ? living : null;
	}

	public DamageSource getDamageSource() {
		return damageSource;
	}

	public boolean isFire() {
		return fire;
	}
}
