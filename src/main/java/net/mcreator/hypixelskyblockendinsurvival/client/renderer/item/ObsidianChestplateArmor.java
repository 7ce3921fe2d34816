/*
 * Gives the obsidian chestplate item a fixed client-side armor texture by registering one
 * IClientItemExtensions when RegisterClientExtensionsEvent fires.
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

@EventBusSubscriber(value = Dist.CLIENT)
public class ObsidianChestplateArmor {

	@SubscribeEvent
	public static void registerItemExtensions(RegisterClientExtensionsEvent event) {
		// get() resolves the registered item, so item registration must be complete before this
		// event.
		event.registerItem(new IClientItemExtensions() {
			// Parsed once per extension instance; the same Identifier is returned on every render.
			private final Identifier armorTexture = Identifier.parse("hypixel_skyblock_end_in_survival:textures/models/armor/obsidian_chestplate_layer_1.png");

			@Override
			public Identifier getArmorTexture(ItemStack itemStack, EquipmentClientInfo.LayerType type, EquipmentClientInfo.Layer layer, Identifier _default) {
				// Returns this texture for any layer type or layer, never falling back to
				// _default.
				return armorTexture;
			}
		}, HypixelSkyblockEndInSurvivalModItems.OBSIDIAN_CHESTPLATE_CHESTPLATE.get());
	}
}
