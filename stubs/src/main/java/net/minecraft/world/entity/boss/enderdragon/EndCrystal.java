// Stand-in for the host: an end crystal: any hit destroys it (stopping a respawn sequence it belongs to), and unless the hit was an explosion it blows up.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
	public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
		super(type, level);
	}

	@Override
	public boolean canBeHitByProjectile() {
		return isAlive();
	}

	public EndCrystal(Level level, double x, double y, double z) {
		this(EntityType.END_CRYSTAL, level);
		setPos(x, y, z);
	}

	/** Destroyed by any damage it is not invulnerable to. */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		if (isInvulnerableToBase(source))
			return false;
		remove(RemovalReason.KILLED);
		if (level.getDragonFight() != null)
			level.getDragonFight().onCrystalDestroyed(this, source);
		if (!source.is(DamageTypeTags.IS_EXPLOSION))
			level.explode(null, getX(), getY(), getZ(), 6.0F, Level.ExplosionInteraction.BLOCK);
		return true;
	}
}
