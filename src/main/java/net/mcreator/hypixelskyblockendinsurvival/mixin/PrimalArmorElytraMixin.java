/*
 * Lets players glide without an elytra by injecting at the head of two LivingEntity glide checks
 * and forcing them to return true. canGlideUsing answers true for the primal dragon chestplate in
 * the chest slot. canGlide answers true for a player wearing the full primal dragon set. In every
 * other case the original check runs unchanged.
 */
package net.mcreator.hypixelskyblockendinsurvival.mixin;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.procedures.PrimalArmorAbilityProcedure;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class PrimalArmorElytraMixin {

	@Inject(method = "canGlideUsing", at = @At("HEAD"), cancellable = true)
	private static void hypixelSkyblockEndInSurvival$primalGlidingItem(ItemStack stack, EquipmentSlot slot, CallbackInfoReturnable<Boolean> cir) {
		if (slot == EquipmentSlot.CHEST && stack.is(HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_CHESTPLATE.get())) {
			cir.setReturnValue(true);
		}
	}

	@Inject(method = "canGlide", at = @At("HEAD"), cancellable = true)
	private void hypixelSkyblockEndInSurvival$primalCanGlide(CallbackInfoReturnable<Boolean> cir) {
		// The double cast turns the mixin's this into the target LivingEntity, because the mixin
		// class itself is not a LivingEntity at compile time.
		LivingEntity entity = (LivingEntity) (Object) this;
		if (entity instanceof Player player && PrimalArmorAbilityProcedure.hasFullPrimalDragonSet(player)) {
			cir.setReturnValue(true);
		}
	}
}
