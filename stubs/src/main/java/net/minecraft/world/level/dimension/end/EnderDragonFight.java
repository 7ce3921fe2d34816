// Stand-in for the host: the End's dragon fight: the first dragon, respawn sequences (a fixed 100 ticks, stopped when one of their
// crystals is destroyed), and whether a dragon was ever killed.
package net.minecraft.world.level.dimension.end;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

public class EnderDragonFight {
	private final ServerLevel level;
	private UUID dragonUUID;
	private boolean dragonKilled;
	private boolean previouslyKilled;
	private List<EndCrystal> respawnCrystals;
	private int respawnTime;

	public EnderDragonFight(ServerLevel level) {
		this.level = level;
	}

	public boolean hasPreviouslyKilledDragon() {
		return previouslyKilled;
	}

	public UUID getDragonUUID() {
		return dragonUUID;
	}

	/** Creates the first dragon when none was ever killed and the fight's dragon is not alive. */
	public void tick() {
		if (!previouslyKilled && (dragonUUID == null || level.getEntity(dragonUUID) == null))
			createNewDragon();
	}

	/** Starts the sequence that summons the next dragon; the crystals that called it stay for the caller to clear. */
	private void respawnDragon(List<EndCrystal> crystals) {
		if (dragonKilled && respawnCrystals == null && (dragonUUID == null || level.getEntity(dragonUUID) == null)) {
			respawnCrystals = crystals;
			respawnTime = 0;
		}
	}

	/** Ticked by the level: a running respawn sequence summons the dragon at its end. */
	public void tickRespawn() {
		if (respawnCrystals != null && ++respawnTime >= 100) {
			respawnCrystals = null;
			createNewDragon();
		}
	}

	/** A destroyed crystal of the running respawn sequence stops it. */
	public void onCrystalDestroyed(EndCrystal crystal, DamageSource source) {
		if (respawnCrystals != null && respawnCrystals.contains(crystal))
			respawnCrystals = null;
	}

	private EnderDragon createNewDragon() {
		EnderDragon dragon = EntityType.ENDER_DRAGON.create(level, EntitySpawnReason.EVENT);
		dragon.snapTo(0.0, 128.0, 0.0, level.getRandom().nextFloat() * 360.0F, 0.0F);
		dragon.setDragonFight(this);
		dragonUUID = dragon.getUUID();
		dragonKilled = false;
		level.addFreshEntity(dragon);
		return dragon;
	}

	/** The game refreshes the boss bar of the fight's dragon here; the stand-in shows none. */
	public void updateDragon(EnderDragon dragon) {
	}

	/** The fight's dragon is dead: the fight is won and the exit portal opens at the top of the island. */
	public void setDragonKilled(EnderDragon dragon) {
		if (!dragon.getUUID().equals(dragonUUID))
			return;
		dragonKilled = true;
		previouslyKilled = true;
		for (int x = -1; x <= 1; x++)
			for (int z = -1; z <= 1; z++)
				level.setBlock(new BlockPos(x, Level.END_FLOOR_Y, z), Blocks.END_PORTAL.defaultBlockState(), 3);
	}
}
