/*
 * Handles server-side ender dragon deaths, splitting dragons tagged "dragonRush" from other
 * dragons carrying a "dragonType". Rush dragons go to DragonRushProcedure and get loot when typed.
 * Only the final primal one dies normally: it resets the summoning altar, clears mobs and is
 * registered with the vanilla dragon fight. Every other rush dragon has its death cancelled and is
 * removed. Non-rush typed dragons get loot, an altar reset and the mob cleanup, and untyped ones
 * are left alone.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EndPortalFrameBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.end.EnderDragonFight;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class DragonDeathProcedure {
	private static final int MAIN_ISLAND_CLEANUP_RADIUS = 128;
	/**
	 * X and Z offsets of the four altar frames, three blocks from the origin along each axis.
	 */
	private static final int[][] ALTAR_POSITIONS = new int[][]{
			{0, -3},
			{3, 0},
			{0, 3},
			{-3, 0}
	};

	public static void execute() {
	}

	@SubscribeEvent
	public static void onDragonDeath(LivingDeathEvent event) {
		if (event == null || !(event.getEntity() instanceof EnderDragon dragon)) {
			return;
		}
		if (!(dragon.level() instanceof ServerLevel serverLevel)) {
			return;
		}

		boolean isDragonRushDragon = dragon.getPersistentData().getBooleanOr("dragonRush", false);
		boolean isPrimalDragon = dragon.getPersistentData().getBooleanOr("dragonRushPrimal", false);

		if (isDragonRushDragon) {
			DragonRushProcedure.handleDragonRushDragonDeath(event);
			// Both "dragonRushPrimal" and "dragonRushFinalPrimal" must be true for the death to go
			// through and end the fight.
			boolean shouldKillEnderDragonToo = isPrimalDragon && dragon.getPersistentData().getBooleanOr("dragonRushFinalPrimal", false);
			String dragonType = dragon.getPersistentData().getStringOr("dragonType", "");
			if (!dragonType.isEmpty()) {
				DragonLootProcedure.generateDragonLoot(serverLevel, dragon, dragonType);
			}

			if (shouldKillEnderDragonToo) {
				resetSummoningAltar(serverLevel);
				cleanupMainEndIslandMobs(serverLevel);
				EnderDragonFight fight = serverLevel.getDragonFight();
				if (fight != null) {
					fight.updateDragon(dragon);
					fight.setDragonKilled(dragon);
				}
				return;
			}

			// Cancelling stops the normal death, and the discard then removes the entity; the
			// isRemoved check avoids discarding it twice.
			event.setCanceled(true);
			if (!dragon.isRemoved()) {
				dragon.discard();
			}
			return;
		}

		String dragonType = dragon.getPersistentData().getStringOr("dragonType", "");
		if (dragonType.isEmpty()) {
			return;
		}

		DragonLootProcedure.generateDragonLoot(serverLevel, dragon, dragonType);
		resetSummoningAltar(serverLevel);
		cleanupMainEndIslandMobs(serverLevel);
	}

	private static void resetSummoningAltar(ServerLevel level) {
		DragonSummoningSystemProcedure.resetSummoningState();

		for (int[] offset : ALTAR_POSITIONS) {
			BlockPos framePos = findAltarFrame(level, offset[0], offset[1]);
			if (framePos == null) {
				continue;
			}
			BlockState state = level.getBlockState(framePos);
			if (state.is(Blocks.END_PORTAL_FRAME) && state.hasProperty(EndPortalFrameBlock.HAS_EYE)) {
				level.setBlock(framePos, state.setValue(EndPortalFrameBlock.HAS_EYE, false), Block.UPDATE_ALL);
			}
		}

		// A crystal counts as a summoning crystal if it is tagged or sits over one of the frames,
		// so untagged crystals at those spots are removed too.
		AABB area = new AABB(-6, level.getMinY(), -6, 6, level.getMaxY(), 6);
		for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, area)) {
			if (crystal.isRemoved()) {
				continue;
			}
			boolean isSummoningCrystal = crystal.getPersistentData().getBooleanOr("summoningCrystal", false)
					|| isAtSummoningCrystalPosition(crystal);
			if (isSummoningCrystal) {
				crystal.discard();
			}
		}
	}

	private static boolean isAtSummoningCrystalPosition(EndCrystal crystal) {
		double x = crystal.getX();
		double z = crystal.getZ();
		// Targets are block centres over the frame columns, e.g. (0.5, -2.5) is the centre of
		// column x 0, z -3; a crystal matches within 0.75 on both axes.
		return isNear(x, z, 0.5, -2.5)
				|| isNear(x, z, 3.5, 0.5)
				|| isNear(x, z, 0.5, 3.5)
				|| isNear(x, z, -2.5, 0.5);
	}

	private static boolean isNear(double x, double z, double targetX, double targetZ) {
		return Math.abs(x - targetX) < 0.75 && Math.abs(z - targetZ) < 0.75;
	}

	private static BlockPos findAltarFrame(ServerLevel level, int x, int z) {
		// Scans upward from the lowest build height, so the lowest frame block in the column is
		// returned.
		for (int y = level.getMinY(); y <= level.getMaxY(); y++) {
			BlockPos pos = new BlockPos(x, y, z);
			if (level.getBlockState(pos).is(Blocks.END_PORTAL_FRAME)) {
				return pos;
			}
		}
		return null;
	}

	private static void cleanupMainEndIslandMobs(ServerLevel level) {
		int radius = MAIN_ISLAND_CLEANUP_RADIUS;
		AABB area = new AABB(-radius, level.getMinY(), -radius, radius + 1, level.getMaxY() + 1, radius + 1);
		// The box covers every column within 128 of the origin. Players are not Mob, so they are
		// untouched; dragons and endermen tagged "Special" (any case) are kept, and every other
		// mob, untagged endermen included, is discarded.
		for (Mob mob : level.getEntitiesOfClass(Mob.class, area)) {
			if (mob.isRemoved()) {
				continue;
			}
			if (mob instanceof EnderDragon) {
				continue;
			}
			if (mob instanceof EnderMan enderMan) {
				String endermanType = enderMan.getPersistentData().getStringOr("endermanType", "");
				if (endermanType.equalsIgnoreCase("Special")) {
					continue;
				}
			}
			mob.discard();
		}
	}
}
