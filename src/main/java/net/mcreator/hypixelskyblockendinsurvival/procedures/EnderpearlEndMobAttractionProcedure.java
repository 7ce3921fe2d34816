/*
 * Makes endermen in the End target a player whose thrown ender pearl lands. On each projectile
 * impact it keeps only server-side ender pearls in the End that are not tagged silentPearl and
 * were thrown by a player. It then collects endermen within 16 blocks of the pearl, excluding
 * those tagged Special, and sets between one and four of them, chosen at random, to target the
 * thrower.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;

@EventBusSubscriber
public class EnderpearlEndMobAttractionProcedure {

	private static final double ATTRACT_RADIUS = 16.0;
	private static final String SILENT_PEARL_TAG = "silentPearl";

	@SubscribeEvent
	public static void onProjectileImpact(ProjectileImpactEvent event) {
		Projectile projectile = event.getProjectile();
		if (!projectile.getType().equals(EntityType.ENDER_PEARL))
			return;

		// Checa se a pérola foi marcada como silenciosa
		if (projectile.getPersistentData().getBoolean(SILENT_PEARL_TAG).orElse(false))
			return;

		Level level = projectile.level();
		if (level.isClientSide() || !level.dimension().equals(Level.END))
			return;

		Entity owner = projectile.getOwner();
		if (!(owner instanceof Player player))
			return;

		// Escaneia endermen ao redor, ignora os do tipo "Special"
		List<EnderMan> endermen = new ArrayList<>(level.getEntitiesOfClass(EnderMan.class, projectile.getBoundingBox().inflate(ATTRACT_RADIUS)));
		endermen.removeIf(enderman -> {
			String type = enderman.getPersistentData().getStringOr("endermanType", "");
			return type.equals("Special");
		});

		if (endermen.isEmpty())
			return;

		Collections.shuffle(endermen);
		// Example: nextInt(4) gives 0 to 3, so 1 to 4 targets; with only two endermen nearby a
		// roll of 4 is capped at 2. Because the list was shuffled, the first entries are a random
		// choice.
		int amount = Math.min(1 + level.getRandom().nextInt(4), endermen.size());
		for (int i = 0; i < amount; i++) {
			endermen.get(i).setTarget(player);
		}
	}
}
