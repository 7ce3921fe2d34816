/*
 * Draws the nearest ender dragon's custom name in white at the top center of the HUD before each
 * GUI render, choosing the dragon closest to the player by squared distance.
 */
package net.mcreator.hypixelskyblockendinsurvival.client.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival", value = Dist.CLIENT)
public class DragonHealthBossOverlay {
	/**
	 * Inflates the player's box on every side, so the search area is a cube, not a sphere.
	 */
	private static final double SEARCH_RADIUS = 64.0;

	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void eventHandler(RenderGuiEvent.Pre event) {
		Minecraft minecraft = Minecraft.getInstance();
		if (minecraft.player == null || minecraft.level == null)
			return;

		// Find the nearest dragon around the player
		net.minecraft.world.entity.boss.enderdragon.EnderDragon dragon = null;
		double closestDistanceSqr = Double.MAX_VALUE;
		net.minecraft.world.phys.AABB searchBox = minecraft.player.getBoundingBox().inflate(SEARCH_RADIUS);

		for (net.minecraft.world.entity.boss.enderdragon.EnderDragon candidate : minecraft.level.getEntitiesOfClass(net.minecraft.world.entity.boss.enderdragon.EnderDragon.class, searchBox)) {
			double distanceSqr = minecraft.player.distanceToSqr(candidate);
			// Strict less-than keeps the earlier candidate when two are equally close.
			if (distanceSqr < closestDistanceSqr) {
				closestDistanceSqr = distanceSqr;
				dragon = candidate;
			}
		}

		if (dragon == null)
			return;
		Component dragonName = dragon.getCustomName();
		// Only the nearest dragon is checked; if it lacks a custom name, nothing is drawn.
		if (dragonName == null)
			return;
		int screenWidth = event.getGuiGraphics().guiWidth();
		// Integer division: a width of 427 gives centerX 213, where the text is centered at y 10.
		int centerX = screenWidth / 2;

		// Draw the boss name text
		event.getGuiGraphics().centeredText(minecraft.font, dragonName, centerX, 10, 0xFFFFFFFF);
	}
}
