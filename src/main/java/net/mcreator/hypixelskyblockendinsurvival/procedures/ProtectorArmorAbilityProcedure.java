/*
 * Strengthens armor damage reduction for a living entity wearing all four Protector Dragon pieces,
 * and scales it up as the wearer loses health. onIncomingDamage checks the set and measures the
 * missing share of health. It then registers a modifier on the ARMOR reduction step of the damage
 * container. The tick hook forwards each entity to execute.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import javax.annotation.Nullable;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class ProtectorArmorAbilityProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	@SubscribeEvent
	public static void onIncomingDamage(LivingIncomingDamageEvent event) {
		LivingEntity entity = event.getEntity();
		if (!hasFullProtectorSet(entity)) {
			return;
		}

		double maxHealth = entity.getMaxHealth();
		// With a non-positive maximum the health ratio would be undefined, so no modifier is
		// added.
		if (maxHealth <= 0) {
			return;
		}

		double health = entity.getHealth();
		// This is the fraction of health missing, clamped to 0..1; health above the maximum gives
		// 0. Example: 25 of 100 health gives 0.75.
		double missingHealthFraction = Math.max(0, Math.min(1.0, 1.0 - (health / maxHealth)));

		// The modifier multiplies the armor reduction the game computed by 1 + fraction. At 0.75 a
		// base reduction of 8 becomes 14. It is capped at the original damage, so the reduction
		// never exceeds the hit.
		event.addReductionModifier(DamageContainer.Reduction.ARMOR, (container, baseReduction) -> {
			float boostedReduction = baseReduction * (float) (1.0 + missingHealthFraction);
			return Math.min(boostedReduction, container.getOriginalDamage());
		});
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity instanceof LivingEntity) {

		}
	}

	/**
	 * True only when head, chest, legs and feet each hold the matching Protector Dragon item.
	 */
	private static boolean hasFullProtectorSet(LivingEntity entity) {
		return entity.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_HELMET.get())
				&& entity.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_CHESTPLATE.get())
				&& entity.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_LEGGINGS.get())
				&& entity.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_BOOTS.get());
	}
}
