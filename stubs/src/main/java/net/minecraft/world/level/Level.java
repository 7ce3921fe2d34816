// Stand-in for the host: a level: blocks over a default shape, entities, and a record of sounds and particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements LevelAccessor {
	public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
	public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("the_end"));
	/** The top of the End's end stone floor, which lies within END_ISLAND_RADIUS of the origin. */
	public static final int END_FLOOR_Y = 60;
	public static final int END_ISLAND_RADIUS = 200;
	public final RandomSource random = RandomSource.create();
	public final List<PlayedSound> playedSounds = new ArrayList<>();
	public final List<ShownParticle> particles = new ArrayList<>();
	protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
	protected final List<Entity> entities = new ArrayList<>();
	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;
	private final boolean isClientSide;
	private final DamageSources damageSources;
	protected long gameTime;
	/** No block above this y differs from air, so column scans can start here. */
	private int highestBlockY = 63;

	protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
		this.dimension = dimension;
		this.isClientSide = isClientSide;
		this.dimensionType = dimension == END ? new DimensionType(false, false, 0, 256) : new DimensionType(true, false, -64, 384);
		this.damageSources = new DamageSources(registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE));
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public DimensionType dimensionType() {
		return dimensionType;
	}

	@Override
	public boolean isClientSide() {
		return isClientSide;
	}

	@Override
	public RandomSource getRandom() {
		return random;
	}

	public long getGameTime() {
		return gameTime;
	}

	public RegistryAccess registryAccess() {
		return RegistryAccess.get();
	}

	public <T> Registry<T> holderLookup(ResourceKey<? extends Registry<? extends T>> key) {
		return registryAccess().lookupOrThrow(key);
	}

	public DamageSources damageSources() {
		return damageSources;
	}

	public int getMinY() {
		return dimensionType.minY();
	}

	public int getMaxY() {
		return dimensionType.minY() + dimensionType.height() - 1;
	}

	// ---- blocks

	/** The block a position holds before anything changed it: the End's end stone floor, the overworld's stone below y 64. */
	protected BlockState defaultBlockState(BlockPos pos) {
		if (dimension == END) {
			long x = pos.getX(), z = pos.getZ();
			boolean island = x * x + z * z <= (long) END_ISLAND_RADIUS * END_ISLAND_RADIUS;
			return island && pos.getY() <= END_FLOOR_Y && pos.getY() > END_FLOOR_Y - 20 ? Blocks.END_STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
		}
		if (pos.getY() == getMinY())
			return Blocks.BEDROCK.defaultBlockState();
		return pos.getY() < 64 && pos.getY() > getMinY() ? Blocks.STONE.defaultBlockState() : Blocks.AIR.defaultBlockState();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// Out-of-range positions give plain air here; the host gives void air.
		if (pos.getY() < getMinY() || pos.getY() > getMaxY())
			return Blocks.AIR.defaultBlockState();
		BlockState state = blocks.get(pos);
		return state != null ? state : defaultBlockState(pos);
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (pos.getY() < getMinY() || pos.getY() > getMaxY() || getBlockState(pos).equals(state))
			return false;
		blocks.put(pos.immutable(), state);
		if (!state.isAir())
			highestBlockY = Math.max(highestBlockY, pos.getY());
		return true;
	}

	public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
		return setBlock(pos, state, 3);
	}

	/**
	 * This always leaves air and ignores isMoving; the host leaves the position's fluid, so water
	 * stays where a waterlogged block was.
	 */
	public boolean removeBlock(BlockPos pos, boolean isMoving) {
		return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
	}

	public boolean isEmptyBlock(BlockPos pos) {
		return getBlockState(pos).isAir();
	}

	/** The y above the highest non-air block of the column (the highest solid one for the motion-blocking kinds). */
	public int getHeight(Heightmap.Types type, int x, int z) {
		// Fluids never count for the motion-blocking kinds here, whereas the host's
		// motion-blocking heightmap counts them.
		boolean solidOnly = type == Heightmap.Types.MOTION_BLOCKING || type == Heightmap.Types.MOTION_BLOCKING_NO_LEAVES;
		for (int y = Math.min(getMaxY(), highestBlockY); y >= getMinY(); y--) {
			BlockState state = getBlockState(new BlockPos(x, y, z));
			if (solidOnly ? state.isSolid() : !state.isAir())
				return y + 1;
		}
		return getMinY();
	}

	public BlockPos getHeightmapPos(Heightmap.Types type, BlockPos pos) {
		return new BlockPos(pos.getX(), getHeight(type, pos.getX(), pos.getZ()), pos.getZ());
	}

	/** Whether no solid block stands above the position. */
	public boolean canSeeSky(BlockPos pos) {
		return getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ()) <= pos.getY();
	}

	/** Sky light is 15 under open sky where the dimension has sky light; block light falls by one per block from each light source within 15 blocks. */
	public int getBrightness(LightLayer layer, BlockPos pos) {
		if (layer == LightLayer.SKY)
			return dimensionType.hasSkyLight() && canSeeSky(pos) ? 15 : 0;
		int light = getBlockState(pos).getLightEmission();
		// Distance is counted straight through blocks and sky light is only 15 or 0; in the host,
		// opaque blocks stop light and sky light fades under cover.
		for (Map.Entry<BlockPos, BlockState> entry : blocks.entrySet()) {
			int emission = entry.getValue().getLightEmission();
			if (emission > light) {
				BlockPos source = entry.getKey();
				int distance = Math.abs(source.getX() - pos.getX()) + Math.abs(source.getY() - pos.getY()) + Math.abs(source.getZ() - pos.getZ());
				light = Math.max(light, emission - distance);
			}
		}
		return light;
	}

	// ---- entities

	public List<Entity> getAllEntities() {
		return List.copyOf(entities);
	}

	public Entity getEntity(UUID uuid) {
		for (Entity entity : entities)
			if (entity.getUUID().equals(uuid) && !entity.isRemoved())
				return entity;
		return null;
	}

	public Entity getEntity(int id) {
		for (Entity entity : entities)
			if (entity.getId() == id && !entity.isRemoved())
				return entity;
		return null;
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
		List<T> found = new ArrayList<>();
		for (Entity entity : entities)
			if (!entity.isRemoved() && type.isInstance(entity) && entity.getBoundingBox().intersects(box) && filter.test(type.cast(entity)))
				found.add(type.cast(entity));
		return found;
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		return getEntitiesOfClass(Entity.class, box, entity -> entity != except && filter.test(entity));
	}

	public List<Entity> getEntities(Entity except, AABB box) {
		return getEntities(except, box, entity -> true);
	}

	/** Whether the box is clear of solid blocks. */
	public boolean noCollision(Entity entity, AABB box) {
		// Each solid block counts as a full cube and the entity argument is ignored; the host
		// tests real block shapes, the world border and entities that collide.
		for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++)
			for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
				for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++)
					if (getBlockState(new BlockPos(x, y, z)).isSolid())
						return false;
		return true;
	}

	/** The nearest player within the distance (any distance when negative), spectators left out, and creative ones too when asked. */
	public Player getNearestPlayer(double x, double y, double z, double distance, boolean noCreative) {
		Player nearest = null;
		double best = Double.MAX_VALUE;
		for (Player player : players()) {
			if (player.isSpectator() || noCreative && player.isCreative())
				continue;
			double d = player.distanceToSqr(x, y, z);
			if ((distance < 0 || d < distance * distance) && d < best) {
				best = d;
				nearest = player;
			}
		}
		return nearest;
	}

	public Player getNearestPlayer(Entity entity, double distance) {
		return getNearestPlayer(entity.getX(), entity.getY(), entity.getZ(), distance, false);
	}

	// ---- sounds and particles, recorded

	public void playSound(Entity except, double x, double y, double z, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		playedSounds.add(new PlayedSound(except, new Vec3(x, y, z), sound.value(), source, volume, pitch));
	}

	public void playSound(Entity except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, x, y, z, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(sound), source, volume, pitch);
	}

	public void playSound(Entity except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		particles.add(new ShownParticle(particle, new Vec3(x, y, z), 1, new Vec3(xSpeed, ySpeed, zSpeed)));
	}

	public record PlayedSound(Entity except, Vec3 position, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	public record ShownParticle(ParticleOptions particle, Vec3 position, int count, Vec3 speed) {
	}

	public enum ExplosionInteraction {
		NONE, BLOCK, MOB, TNT, TRIGGER
	}
}
