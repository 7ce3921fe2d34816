/*
 * Queues the mod's one custom sound event in a deferred sound register under the mod's namespace.
 */
package net.mcreator.hypixelskyblockendinsurvival.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class HypixelSkyblockEndInSurvivalModSounds {
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "hypixel_skyblock_end_in_survival");
	/**
	 * A variable-range event's hearing distance grows with playback volume instead of staying
	 * fixed. The id given here must match the register name.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> RARE_DROP_CELEBRATION = REGISTRY.register("rare_drop_celebration",
			() -> SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "rare_drop_celebration")));
}
