// Stand-in for the host: the End's dragon fight.
package net.minecraft.world.level.dimension.end;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;

public class EnderDragonFight {
	private final ServerLevel level;
	private boolean previouslyKilled;

	public EnderDragonFight(ServerLevel level) {
		this.level = level;
	}

	public boolean hasPreviouslyKilledDragon() {
		return previouslyKilled;
	}

	public void tick() {
	}

	private void respawnDragon(List<EndCrystal> crystals) {
	}
}
