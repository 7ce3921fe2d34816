/*
 * Keeps a circle of radius 10 around x=0, z=0 in the End from being changed by players who are not
 * in creative mode. Right-click handling cancels block and bucket use in the circle, and end
 * crystal use in a wider square. Break handling cancels block breaking in the circle, except for
 * dragon eggs and ender nodes. Every server tick, end stone brick and brick slab items lying in
 * the circle are removed. Nearby players see a pulsing dust ring that marks the edge. The handlers
 * share no mutable state, only the constants and the isInsideAltarZone test.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class PreventThingsNearAltarProcedure {
	/**
	 * Radius in blocks of the protected circle. The zone test, the item sweep box and the ring all
	 * use it.
	 */
	private static final double PROTECTED_RADIUS = 10.0D;
	/**
	 * The crystal ban uses a square of block coordinates from -50 to 50 inclusive on both axes,
	 * which is wider than the circle.
	 */
	private static final int END_CRYSTAL_MIN_X = -50;
	private static final int END_CRYSTAL_MAX_X = 50;
	private static final int END_CRYSTAL_MIN_Z = -50;
	private static final int END_CRYSTAL_MAX_Z = 50;

	/**
	 * Number of evenly spaced angle slots on the ring, one per degree.
	 */
	private static final int RING_POINTS = 360;
	/**
	 * The ring is drawn only on ticks where the player's tick count is divisible by this value.
	 */
	private static final int PARTICLE_INTERVAL = 2;
	/**
	 * How far past the circle's edge a player can be and still receive ring particles: 10 + 32 =
	 * 42 blocks from the origin.
	 */
	private static final double PARTICLE_VISIBILITY_DISTANCE = 32.0D;
	/**
	 * Length in ticks of one fade-out and fade-in cycle of the ring.
	 */
	private static final int PULSE_LENGTH = 40;

	/**
	 * Dust colour as a packed RGB int, with particle scale 1.
	 */
	private static final DustParticleOptions ALTAR_PARTICLE = new DustParticleOptions(0xA020F0, 1.0F);

	@SubscribeEvent
	public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
		Player player = event.getEntity();

		if (player.isCreative()) {
			return;
		}

		Level level = player.level();

		if (!level.dimension().equals(Level.END)) {
			return;
		}

		if (event.getItemStack().isEmpty()) {
			return;
		}

		if (event.getItemStack().is(Items.END_CRYSTAL)) {
			BlockPos placementPos = event.getPos();

			// With hit info, the crystal target is the block on the clicked face. Clicking the top
			// of (50,64,3) targets (50,65,3), which is banned. Clicking its east face targets
			// (51,64,3), which is allowed.
			if (event.getHitVec() != null) {
				placementPos = event.getPos().relative(event.getHitVec().getDirection());
			}

			int x = placementPos.getX();
			int z = placementPos.getZ();

			if (x >= END_CRYSTAL_MIN_X && x <= END_CRYSTAL_MAX_X && z >= END_CRYSTAL_MIN_Z && z <= END_CRYSTAL_MAX_Z) {
				event.setCancellationResult(InteractionResult.FAIL);
				event.setCanceled(true);

				// Cancelling happens on both sides, but only the server copy sends the message and
				// sound, so the player gets them once.
				if (level instanceof ServerLevel) {
					player.sendSystemMessage(
							Component.literal("A magical force is not letting you do that here").withStyle(ChatFormatting.RED)
					);
					playBlockedSound(player);
				}

				return;
			}
		}

		// Clicks on a dragon egg are never blocked, whatever item is held.
		if (level.getBlockState(event.getPos()).is(Blocks.DRAGON_EGG)) {
			return;
		}

		// Off-hand use is let through when the main hand holds a block or bucket. The decision is
		// left to the main-hand event.
		if (event.getHand() == InteractionHand.OFF_HAND) {
			if (player.getMainHandItem().getItem() instanceof BlockItem || player.getMainHandItem().getItem() instanceof BucketItem) {
				return;
			}
		}

		// Only block items and buckets are restricted here. Tools, food and other items pass.
		if (!(event.getItemStack().getItem() instanceof BlockItem) && !(event.getItemStack().getItem() instanceof BucketItem)) {
			return;
		}

		// Unlike the crystal check, the zone test uses block centres: the clicked block's and the
		// one on the clicked face, where a block or fluid would go.
		BlockPos placementPos = event.getPos().relative(event.getHitVec().getDirection());
		// Use is blocked if either centre is inside. Clicking the east face of (10,64,0) gives
		// centres at 10.5 and 11.5, both outside, so it is allowed. Clicking its west face puts
		// the new block at 9.5, and 9.5² = 90.25 ≤ 100, so it is blocked.
		if (!isInsideAltarZone(event.getPos().getX() + 0.5D, event.getPos().getZ() + 0.5D)
				&& !isInsideAltarZone(placementPos.getX() + 0.5D, placementPos.getZ() + 0.5D)) {
			return;
		}

		event.setCancellationResult(InteractionResult.FAIL);
		event.setCanceled(true);

		if (level instanceof ServerLevel) {
			player.sendSystemMessage(
					Component.literal("A magical force is not letting you do that here").withStyle(ChatFormatting.RED)
			);
			playBlockedSound(player);
		}
	}

	@SubscribeEvent
	public static void onBreakBlock(BreakBlockEvent event) {
		Player player = event.getPlayer();

		// Breaking is judged only on the server, so the message is sent once.
		if (player.level().isClientSide()) {
			return;
		}

		if (player.isCreative()) {
			return;
		}

		if (player.level() instanceof ServerLevel level && level.dimension().equals(Level.END)) {
			BlockPos pos = event.getPos();

			// Dragon eggs and ender node blocks can still be broken inside the zone.
			if (level.getBlockState(pos).is(Blocks.DRAGON_EGG)) {
				return;
			}

			if (level.getBlockState(pos).is(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get())) {
				return;
			}

			// For example, block (7,y,7) has centre 7.5, and 2·7.5² = 112.5 > 100, so it is
			// breakable. Block (6,y,6) gives 84.5, so it is protected.
			if (!isInsideAltarZone(pos.getX() + 0.5D, pos.getZ() + 0.5D)) {
				return;
			}

			event.setCanceled(true);
			player.sendSystemMessage(
					Component.literal("A magical force is not letting you break blocks here").withStyle(ChatFormatting.RED)
			);
			playBlockedSound(player);
		}
	}

	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		ServerLevel level = event.getServer().getLevel(Level.END);

		if (level == null) {
			return;
		}

		// The sweep runs every tick whether or not players are near, and regardless of game mode.
		removeForbiddenDroppedItems(level);
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Pre event) {
		Player player = event.getEntity();

		if (player.level().isClientSide()) {
			return;
		}

		if (player.isCreative()) {
			return;
		}

		if (!(player.level() instanceof ServerLevel level) || !level.dimension().equals(Level.END)) {
			return;
		}

		if (player.tickCount % PARTICLE_INTERVAL != 0) {
			return;
		}

		double maxPlayerDistance = (PROTECTED_RADIUS + PARTICLE_VISIBILITY_DISTANCE);

		// Only horizontal distance from the origin counts. A player beyond 42 blocks gets no ring.
		if ((player.getX() * player.getX()) + (player.getZ() * player.getZ()) > maxPlayerDistance * maxPlayerDistance) {
			return;
		}

		// Strength falls linearly from 1 at pulse tick 0 to 0.05 at tick 19, then rises from 0 at
		// tick 20 to 0.95 at tick 39.
		int pulseTick = player.tickCount % PULSE_LENGTH;
		double pulseStrength;

		if (pulseTick < PULSE_LENGTH / 2) {
			pulseStrength = 1.0D - ((double) pulseTick / (PULSE_LENGTH / 2.0D));
		} else {
			pulseStrength = (pulseTick - PULSE_LENGTH / 2.0D) / (PULSE_LENGTH / 2.0D);
		}

		int particlesToSpawn = (int) Math.round(RING_POINTS * pulseStrength);

		// At pulse tick 20 the strength is 0, so nothing is drawn that tick.
		if (particlesToSpawn <= 0) {
			return;
		}

		// Integer spacing makes the drawn count 360/spacing rounded up, not the requested count.
		// Pulse tick 14 gives strength 0.3, so 108 are requested, spacing is 3, and 120 are drawn.
		int spacing = Math.max(1, RING_POINTS / particlesToSpawn);

		for (int i = 0; i < RING_POINTS; i += spacing) {
			double angle = (Math.PI * 2.0D * i) / RING_POINTS;
			double x = Math.cos(angle) * PROTECTED_RADIUS;
			double z = Math.sin(angle) * PROTECTED_RADIUS;

			// Each particle sits just above the top motion-blocking block of its column, so the
			// ring follows the terrain. Each player is sent only their own ring.
			int surfaceY = level.getHeight(
					Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
					(int) Math.floor(x),
					(int) Math.floor(z)
			);

			// The level is a ServerLevel, so the player here is a ServerPlayer. A count of 1 with
			// zero spread and speed puts one still particle at the point.
			level.sendParticles(
					(ServerPlayer) player,
					ALTAR_PARTICLE,
					false,
					false,
					x,
					surfaceY + 0.05D,
					z,
					1,
					0.0D,
					0.0D,
					0.0D,
					0.0D
			);
		}
	}

	/**
	 * The box is 20 blocks square and spans the full build height. The circle test then drops
	 * items in its corners.
	 */
	private static void removeForbiddenDroppedItems(ServerLevel level) {
		double radius = PROTECTED_RADIUS;

		int minY = level.dimensionType().minY();
		int maxY = minY + level.dimensionType().height();

		AABB area = new AABB(
				-radius,
				minY,
				-radius,
				radius,
				maxY,
				radius
		);

		for (ItemEntity item : level.getEntitiesOfClass(ItemEntity.class, area)) {
			if (!isInsideAltarZone(item.getX(), item.getZ())) {
				continue;
			}

			// Only end stone bricks and brick slabs are removed. Other dropped items stay.
			if (item.getItem().is(Blocks.END_STONE_BRICKS.asItem())) {
				item.discard();
				continue;
			}

			if (item.getItem().is(Blocks.END_STONE_BRICK_SLAB.asItem())) {
				item.discard();
			}
		}
	}

	/**
	 * Horizontal test only, with y ignored. The edge is inclusive, so (10, 0) is inside.
	 */
	private static boolean isInsideAltarZone(double x, double z) {
		return (x * x) + (z * z) <= PROTECTED_RADIUS * PROTECTED_RADIUS;
	}

	private static void playBlockedSound(Player player) {
		// The sound goes only to this player, at volume 0.5 and pitch 0.5, with a random seed.
		// Others nearby do not hear it.
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.send(
					new ClientboundSoundPacket(
							Holder.direct(SoundEvents.ENDERMAN_TELEPORT),
							SoundSource.PLAYERS,
							player.getX(),
							player.getY(),
							player.getZ(),
							0.5F,
							0.5F,
							player.getRandom().nextLong()
					)
			);
		}
	}

	public static void execute() {
		// The actual procedure runs automatically from the event handlers above.
	}
}
