// Stand-in for the host: draws one kind of entity: whether to draw it, what to take from it, and the submission.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;

public abstract class EntityRenderer<T extends Entity, S extends EntityRenderState> {
	protected EntityRenderer(EntityRendererProvider.Context context) {
	}

	public abstract S createRenderState();

	/**
	 * Skips invisible entities and ignores distance, unlike the game.
	 */
	public boolean shouldRender(T entity, Frustum frustum, double camX, double camY, double camZ) {
		return !entity.isInvisible() && frustum.isVisible(entity.getBoundingBox());
	}

	/**
	 * Ignores partialTick, where the game interpolates from the last tick.
	 */
	public void extractRenderState(T entity, S state, float partialTick) {
		state.x = entity.getX();
		state.y = entity.getY();
		state.z = entity.getZ();
	}

	public void submit(S state, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState cameraState) {
		collector.submit(state);
	}
}
