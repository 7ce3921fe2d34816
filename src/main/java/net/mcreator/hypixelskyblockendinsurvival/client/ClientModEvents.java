/*
 * Client-only mod entry point whose constructor hooks the custom End Crystal renderer registration
 * onto the mod event bus.
 */
package net.mcreator.hypixelskyblockendinsurvival.client;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod(value = "hypixel_skyblock_end_in_survival", dist = Dist.CLIENT)
public class ClientModEvents {
	public ClientModEvents(IEventBus modEventBus) {
		modEventBus.addListener(SummoningCrystalRenderer::registerRenderer);
	}
}
