/*
 * Entry point that the mod loader builds once and hands the mod's event bus. The constructor
 * attaches the block, item, sound and tab deferred registers to that bus, so their entries are
 * created during registration rather than at class load.
 */
package net.mcreator.hypixelskyblockendinsurvival;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModSounds;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;

@Mod("hypixel_skyblock_end_in_survival")
public class HypixelSkyblockEndInSurvivalMod {
	public static final String MODID = "hypixel_skyblock_end_in_survival";

	public HypixelSkyblockEndInSurvivalMod(IEventBus modEventBus) {
		// Each register adds its entries when the registry event for its type fires on this bus.
		HypixelSkyblockEndInSurvivalModBlocks.REGISTRY.register(modEventBus);
		HypixelSkyblockEndInSurvivalModItems.REGISTRY.register(modEventBus);
		HypixelSkyblockEndInSurvivalModSounds.REGISTRY.register(modEventBus);
		HypixelSkyblockEndInSurvivalModTabs.REGISTRY.register(modEventBus);
	}
}
