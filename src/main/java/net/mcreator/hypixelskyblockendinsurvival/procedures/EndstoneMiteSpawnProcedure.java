/*
 * Spawns hostile endermites when certain blocks are broken and keeps endermen from attacking them.
 * The break handler passes the position and player to execute unless the player holds the Stonk
 * item. execute spawns an endermite one block above broken End stone (1 in 15) or obsidian (1 in
 * 10), sets it to target the player and records its UUID in a static set. The target-change
 * handler cancels any enderman's attempt to target an endermite whose UUID is in that set.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.level.block.BreakBlockEvent;

@EventBusSubscriber
public class EndstoneMiteSpawnProcedure {

	// UUIDs de endermites spawnados programaticamente que não devem ser atacados por endermen
	private static final Set<UUID> PROTECTED_ENDERMITE_UUIDS = new HashSet<>();

	@SubscribeEvent
	public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
		// Cancela endermen que tentam atacar endermites spawnados programaticamente
		if (event.getEntity() instanceof EnderMan) {
			// getNewAboutToBeSetTarget is the target about to be set, and cancelling the event
			// stops it from being applied.
			if (event.getNewAboutToBeSetTarget() instanceof Endermite target) {
				if (PROTECTED_ENDERMITE_UUIDS.contains(target.getUUID())) {
					event.setCanceled(true);
				}
			}
		}
	}

	@SubscribeEvent
	public static void onBlockBreak(BreakBlockEvent event) {
		Player player = event.getPlayer();
		// Breaking a block with the Stonk in the main hand never spawns an endermite.
		if (player != null && player.getMainHandItem().is(HypixelSkyblockEndInSurvivalModItems.STONK.get()))
			return;
		execute(event, event.getLevel(), event.getPos().getX(), event.getPos().getY(), event.getPos().getZ(), player);
	}

	/**
	 * Entry without an event or player: an endermite may still spawn, but it is given no target.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z) {
		execute(null, world, x, y, z, null);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, @Nullable Player player) {
		// Chance de 1 em 15 (end stone) ou 1 em 10 (obsidiana) de spawnar endermite
		BlockPos pos = BlockPos.containing(x, y, z);
		// Only End stone and obsidian continue; every other block returns before any roll.
		Block block = world.getBlockState(pos).getBlock();
		int chance;
		if (block == Blocks.END_STONE) {
			chance = 15;
		} else if (block == Blocks.OBSIDIAN) {
			chance = 10;
		} else {
			return;
		}
		// A fresh RandomSource is created per call; nextInt(15) == 0 gives the 1 in 15 chance.
		if (RandomSource.create().nextInt(chance) == 0) {
			if (world instanceof ServerLevel level) {
				// Spawned one block above the broken block; if spawn returns null, nothing is
				// recorded or targeted.
				Endermite endermite = EntityType.ENDERMITE.spawn(level, BlockPos.containing(x, y + 1, z), EntitySpawnReason.MOB_SUMMONED);
				if (endermite == null)
					return;
				PROTECTED_ENDERMITE_UUIDS.add(endermite.getUUID());

				// Ataca o jogador que quebrou o bloco
				if (player != null) {
					endermite.setTarget(player);
				}

				// Clears any starting velocity so the endermite begins at rest.
				endermite.setDeltaMovement(0, 0, 0);
			}
		}
	}
}
