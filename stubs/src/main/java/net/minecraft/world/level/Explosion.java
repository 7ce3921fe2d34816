// Stand-in for the host: an explosion.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public interface Explosion {
	ServerLevel level();

	Vec3 center();

	float radius();

	Entity getDirectSourceEntity();

	LivingEntity getIndirectSourceEntity();
}
