// Stand-in for the host: draws end crystals.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.EndCrystalRenderState;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;

/**
 * Leaves showsBottom unset, unlike the game's renderer.
 */
public class EndCrystalRenderer extends EntityRenderer<EndCrystal, EndCrystalRenderState> {
	public EndCrystalRenderer(EntityRendererProvider.Context context) {
		super(context);
	}

	@Override
	public EndCrystalRenderState createRenderState() {
		return new EndCrystalRenderState();
	}
}
