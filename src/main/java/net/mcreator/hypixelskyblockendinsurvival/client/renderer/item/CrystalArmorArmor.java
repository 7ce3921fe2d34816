/*
 * Supplies a fixed armor texture for each of the four crystal armor pieces on the client. One
 * anonymous IClientItemExtensions is registered per item when RegisterClientExtensionsEvent fires,
 * and each overrides getArmorTexture to return its own preset texture whatever layer, layer type
 * or default is passed in. Helmet, chestplate and boots point at crystal_layer_1, leggings at
 * crystal_layer_2.
 */
package net.mcreator.hypixelskyblockendinsurvival.client.renderer.item;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.client.resources.model.EquipmentClientInfo;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

/**
 * Registered only on the physical client, so these extensions never load on a dedicated server.
 */
@EventBusSubscriber(value = Dist.CLIENT)
public class CrystalArmorArmor {

	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		// Items are resolved with get() here, so they must already be registered when this event
		// fires.
		event.registerItem(new IClientItemExtensions() {
			// Parsed once when the extension is created, so each render call returns the same
			// Identifier without parsing again.
			private final Identifier armorTexture = Identifier.parse("hypixel_skyblock_end_in_survival:textures/models/armor/crystal_layer_1.png");

			@Override
			public Identifier getArmorTexture(ItemStack itemStack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier _default) {
				// Ignores the requested layer and _default, so every layer of this piece draws
				// this one texture.
				return armorTexture;
			}
		}, HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_HELMET.get());
		event.registerItem(new IClientItemExtensions() {
			private final Identifier armorTexture = Identifier.parse("hypixel_skyblock_end_in_survival:textures/models/armor/crystal_layer_1.png");

			@Override
			public Identifier getArmorTexture(ItemStack itemStack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier _default) {
				return armorTexture;
			}
		}, HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_CHESTPLATE.get());
		event.registerItem(new IClientItemExtensions() {
			// Leggings are the only piece here that uses the layer_2 texture.
			private final Identifier armorTexture = Identifier.parse("hypixel_skyblock_end_in_survival:textures/models/armor/crystal_layer_2.png");

			@Override
			public Identifier getArmorTexture(ItemStack itemStack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier _default) {
				return armorTexture;
			}
		}, HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_LEGGINGS.get());
		event.registerItem(new IClientItemExtensions() {
			private final Identifier armorTexture = Identifier.parse("hypixel_skyblock_end_in_survival:textures/models/armor/crystal_layer_1.png");

			@Override
			public Identifier getArmorTexture(ItemStack itemStack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier _default) {
				return armorTexture;
			}
		}, HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_BOOTS.get());
	}
}
