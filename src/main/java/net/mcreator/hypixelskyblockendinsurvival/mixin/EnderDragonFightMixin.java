/*
 * Exposes EnderDragonFight's respawnDragon method through a Mixin invoker interface, so callers
 * can cast an EnderDragonFight to this interface and start a dragon respawn with a list of end
 * crystals.
 */
package net.mcreator.hypixelskyblockendinsurvival.mixin;

import java.util.List;

import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.level.dimension.end.EnderDragonFight;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(EnderDragonFight.class)
public interface EnderDragonFightMixin {
	@Invoker("respawnDragon")
	void hypixelSkyblockEndInSurvival$respawnDragon(List<EndCrystal> endCrystals);
}
