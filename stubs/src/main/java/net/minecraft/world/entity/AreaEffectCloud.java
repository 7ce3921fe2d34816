// Stand-in for the host: a lingering cloud of dragon's breath: after a wait it harms the living entities inside it while it grows, then fades.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class AreaEffectCloud extends Entity {
	/** Harming II at the cloud's half strength. */
	private static final float DAMAGE = 6.0F;
	private final Map<LivingEntity, Integer> harmedUntil = new HashMap<>();
	private LivingEntity owner;
	private float radius = 3.0F;
	private int waitTime = 20;
	private int duration = 600;

	public AreaEffectCloud(EntityType<? extends AreaEffectCloud> type, Level level) {
		super(type, level);
	}

	public AreaEffectCloud(Level level, double x, double y, double z) {
		this(EntityType.AREA_EFFECT_CLOUD, level);
		setPos(x, y, z);
	}

	public LivingEntity getOwner() {
		return owner;
	}

	public void setOwner(LivingEntity owner) {
		this.owner = owner;
	}

	public float getRadius() {
		return radius;
	}

	@Override
	public AABB getBoundingBox() {
		return new AABB(getX() - radius, getY(), getZ() - radius, getX() + radius, getY() + 0.5, getZ() + radius);
	}

	/**
	 * Once the wait is over, every fifth tick each living entity (not the owner) within the radius that was not harmed in the last
	 * 20 ticks takes the damage as indirect magic from the cloud and its owner; the radius grows from 3 to 7 over the duration.
	 */
	@Override
	public void tick() {
		if (++tickCount >= waitTime + duration) {
			discard();
			return;
		}
		if (tickCount < waitTime)
			return;
		radius += 4.0F / duration;
		if (tickCount % 5 != 0 || !(level() instanceof ServerLevel server))
			return;
		harmedUntil.values().removeIf(until -> until <= tickCount);
		for (LivingEntity entity : level().getEntitiesOfClass(LivingEntity.class, getBoundingBox(),
				entity -> entity != owner && !harmedUntil.containsKey(entity) && entity.position().subtract(position()).horizontalDistance() <= radius)) {
			harmedUntil.put(entity, tickCount + 20);
			entity.hurtServer(server, damageSources().indirectMagic(this, owner), DAMAGE);
		}
	}
}
