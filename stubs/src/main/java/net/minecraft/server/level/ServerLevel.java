// Stand-in for the host: a level on the server: it ticks its entities and posts the game's events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public class ServerLevel extends Level {
	public static final BlockPos END_SPAWN_POINT = new BlockPos(100, 50, 0);
	private final MinecraftServer server;
	private final EnderDragonFight dragonFight;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
		super(dimension, false);
		this.server = server;
		this.dragonFight = dimension == END ? new EnderDragonFight(this) : null;
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	@Override
	public List<ServerPlayer> players() {
		List<ServerPlayer> players = new ArrayList<>();
		for (Entity entity : entities)
			if (entity instanceof ServerPlayer player && !player.isRemoved())
				players.add(player);
		return players;
	}

	public EnderDragonFight getDragonFight() {
		return dragonFight;
	}

	public List<EnderDragon> getDragons() {
		return getEntitiesOfClass(EnderDragon.class, new AABB(-3.0E7, getMinY() - 64, -3.0E7, 3.0E7, getMaxY() + 64, 3.0E7), EnderDragon::isAlive);
	}

	/** Adds the entity unless EntityJoinLevelEvent is cancelled. */
	@Override
	public boolean addFreshEntity(Entity entity) {
		if (entity.isRemoved() || entities.contains(entity))
			return false;
		entity.setLevel(this);
		if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled())
			return false;
		entities.add(entity);
		return true;
	}

	/** Moves an entity from its old level into this one, as a dimension change does. */
	public void addDuringTeleport(Entity entity) {
		entity.setLevel(this);
		if (!entities.contains(entity))
			entities.add(entity);
	}

	/** The positions whose block was set, so no longer the level's default. */
	public Iterable<BlockPos> changedBlocks() {
		return java.util.List.copyOf(blocks.keySet());
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public int sendParticles(ParticleOptions particle, double x, double y, double z, int count, double xDist, double yDist, double zDist, double speed) {
		particles.add(new ShownParticle(particle, new Vec3(x, y, z), count, new Vec3(xDist, yDist, zDist)));
		return count;
	}

	/** The same particles, sent to one player only. */
	public boolean sendParticles(ServerPlayer player, ParticleOptions particle, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z, int count,
			double xDist, double yDist, double zDist, double speed) {
		return sendParticles(particle, x, y, z, count, xDist, yDist, zDist, speed) > 0;
	}

	/**
	 * An explosion: ExplosionEvent.Start may cancel it; ExplosionEvent.Detonate gets the entities in reach, each then hurt by the
	 * explosion's damage, which falls off with distance.
	 */
	public ServerExplosion explode(Entity source, DamageSource damageSource, double x, double y, double z, float radius, boolean fire,
			ExplosionInteraction interaction) {
		DamageSource damage = damageSource != null ? damageSource : damageSources().explosion(source, source);
		ServerExplosion explosion = new ServerExplosion(this, source, damage, new Vec3(x, y, z), radius, fire);
		if (NeoForge.EVENT_BUS.post(new ExplosionEvent.Start(this, explosion)).isCanceled())
			return explosion;
		double reach = radius * 2.0;
		List<Entity> affected = getEntities(null, new AABB(x - reach - 1, y - reach - 1, z - reach - 1, x + reach + 1, y + reach + 1, z + reach + 1),
				entity -> entity.position().distanceTo(explosion.center()) <= reach);
		NeoForge.EVENT_BUS.post(new ExplosionEvent.Detonate(this, explosion, affected));
		for (Entity entity : affected) {
			double impact = 1.0 - entity.position().distanceTo(explosion.center()) / reach;
			float amount = (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0);
			entity.hurtServer(this, damage, amount);
		}
		return explosion;
	}

	public ServerExplosion explode(Entity source, double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
		return explode(source, null, x, y, z, radius, fire, interaction);
	}

	public ServerExplosion explode(Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
		return explode(source, x, y, z, radius, false, interaction);
	}

	/**
	 * One game tick of this level: for every entity EntityTickEvent.Pre (cancel to skip it), its tick (a player's wrapped in
	 * PlayerTickEvent.Pre and Post), EntityTickEvent.Post; removed entities then leave the level. The End then ticks its fight's
	 * respawn sequence.
	 */
	public void tick() {
		gameTime++;
		for (Entity entity : List.copyOf(entities)) {
			if (entity.isRemoved() || entity.level() != this)
				continue;
			if (NeoForge.EVENT_BUS.post(new EntityTickEvent.Pre(entity)).isCanceled())
				continue;
			if (entity instanceof Player player) {
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Pre(player));
				player.tick();
				NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(player));
			} else {
				entity.tick();
			}
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(entity));
		}
		entities.removeIf(entity -> entity.isRemoved() || entity.level() != this);
		if (dragonFight != null)
			dragonFight.tickRespawn();
	}
}
