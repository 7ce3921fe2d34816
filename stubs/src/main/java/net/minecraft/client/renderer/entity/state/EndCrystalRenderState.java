// Stand-in for the host: what is drawn of an end crystal.
package net.minecraft.client.renderer.entity.state;

public class EndCrystalRenderState extends EntityRenderState {
	public boolean showsBottom;
}
