/*
 * Client-side effect for an ender node: each call spawns 100 portal particles around the block
 * centre, each with a small random drift.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Random;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.level.LevelAccessor;

public class EnderNodeOnRandomClientDisplayTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		Random random = new Random();
		for (int i = 0; i < 100; i++) {
			// Offsets span ±0.9 around the block centre (coordinate + 0.5), so particles fill a
			// 1.8-block cube slightly larger than the block; the motion below spans ±0.0075 per
			// axis.
			double particleX = x + 0.5 + (random.nextDouble() - 0.5) * 1.8;
			double particleY = y + 0.5 + (random.nextDouble() - 0.5) * 1.8;
			double particleZ = z + 0.5 + (random.nextDouble() - 0.5) * 1.8;
			double motionX = (random.nextDouble() - 0.5) * 0.015;
			double motionY = (random.nextDouble() - 0.5) * 0.015;
			double motionZ = (random.nextDouble() - 0.5) * 0.015;
			world.addParticle(ParticleTypes.PORTAL, particleX, particleY, particleZ, motionX, motionY, motionZ);
		}
	}
}
