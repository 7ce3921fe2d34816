package net.mcreator.hypixelskyblockendinsurvival.client;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EndCrystalRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.EndCrystalRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Renderer for the End Crystal with invisibility on summoning crystal spawn positions.
 */
public class SummoningCrystalRenderer extends EndCrystalRenderer {
	public SummoningCrystalRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	/**
	 * Check if end crystal should be rendered.
	 */
	@Override
	public boolean shouldRender(EndCrystal endCrystal, Frustum frustum, double camX, double camY, double camZ) {
		// Hide End crystals that are summoning crystals
		if (isSummoningCrystal(endCrystal)) {
			// Returning false skips the crystal entirely, including its beam and bounding-box
			// culling path.
			return false;
		}
		return super.shouldRender(endCrystal, frustum, camX, camY, camZ);
	}

	/**
	 * Check if the end crystal is one of the 4 summoning crystal spawn positions.
	 */
	private static boolean isSummoningCrystal(EndCrystal endCrystal) {
		// Y is ignored, so a crystal at any height over one of these columns is hidden. The four
		// spots are three blocks from (0.5, 0.5) along each axis.
		double x = endCrystal.getX();
		double z = endCrystal.getZ();

		// Check each of the 4 summoning crystal positions
		if (isAtPosition(x, z, 0.5, -2.5))
			return true;
		if (isAtPosition(x, z, 3.5, 0.5))
			return true;
		if (isAtPosition(x, z, 0.5, 3.5))
			return true;
		if (isAtPosition(x, z, -2.5, 0.5))
			return true;

		return false;
	}

	/**
	 * Helper method to check if a position matches within a tolerance.
	 */
	private static boolean isAtPosition(double x, double z, double targetX, double targetZ) {
		// Strict check in blocks: x = 0.53 matches 0.5 (off by 0.03), x = 0.56 does not (off by
		// 0.06).
		double tolerance = 0.05;
		return Math.abs(x - targetX) < tolerance && Math.abs(z - targetZ) < tolerance;
	}

	@Override
	public void extractRenderState(EndCrystal entity, EndCrystalRenderState state, float partialTick) {
		super.extractRenderState(entity, state, partialTick);
	}

	@Override
	public void submit(EndCrystalRenderState state, PoseStack poseStack, SubmitNodeCollector submitNodeCollector, CameraRenderState cameraState) {
		super.submit(state, poseStack, submitNodeCollector, cameraState);
	}

	public static void registerRenderer(EntityRenderersEvent.RegisterRenderers event) {
		// Replaces the renderer for every End Crystal; crystals not at the four spots still render
		// through super.
		event.registerEntityRenderer(EntityType.END_CRYSTAL, SummoningCrystalRenderer::new);
	}
}
