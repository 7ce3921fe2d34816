package net.mcreator.hypixelskyblockendinsurvival.client.model;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.resources.Identifier;

/**
 * Model layer of the ender helmet. Its geometry is art that is not part of the source, so the layer
 * is a blank placeholder: an empty mesh on a 64 by 64 texture.
 */
public class Modelender_helmet {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "modelender_helmet"), "main");

	public static LayerDefinition createBodyLayer() {
		return LayerDefinition.create(new MeshDefinition(), 64, 64);
	}
}
