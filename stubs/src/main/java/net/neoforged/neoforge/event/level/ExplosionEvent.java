// Stand-in for the loader: an explosion starts (cancel to stop it) and detonates (the entities it reaches).
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Keeps only the level, the explosion and Detonate's entity list; unlike the loader's Detonate, it
 * offers no getAffectedBlocks.
 */
public abstract class ExplosionEvent extends Event {
	private final Level level;
	private final ServerExplosion explosion;

	protected ExplosionEvent(Level level, ServerExplosion explosion) {
		this.level = level;
		this.explosion = explosion;
	}

	public Level getLevel() {
		return level;
	}

	public ServerExplosion getExplosion() {
		return explosion;
	}

	public static class Start extends ExplosionEvent implements ICancellableEvent {
		public Start(Level level, ServerExplosion explosion) {
			super(level, explosion);
		}
	}

	public static class Detonate extends ExplosionEvent {
		private final List<Entity> affected;

		public Detonate(Level level, ServerExplosion explosion, List<Entity> affected) {
			super(level, explosion);
			this.affected = affected;
		}

		public List<Entity> getAffectedEntities() {
			return affected;
		}
	}
}
