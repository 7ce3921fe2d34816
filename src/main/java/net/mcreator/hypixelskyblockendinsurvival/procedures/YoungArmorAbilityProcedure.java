/*
 * Every tick, any living entity wearing all four young dragon pieces gets a movement speed bonus
 * while its health is above half its maximum, and loses the bonus otherwise. The modifier is
 * transient and has one fixed id, so re-adding it each tick updates it instead of stacking it.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import javax.annotation.Nullable;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class YoungArmorAbilityProcedure {

	/**
	 * The same id is used both to add and to remove the bonus.
	 */
	private static final Identifier YOUNG_SPEED = Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "young_dragon_speed");

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (!(entity instanceof LivingEntity living))
			return;

		AttributeInstance speed = living.getAttribute(Attributes.MOVEMENT_SPEED);
		if (speed == null)
			return;

		boolean fullSet = living.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_HELMET.get())
				&& living.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_CHESTPLATE.get())
				&& living.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_LEGGINGS.get())
				&& living.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_BOOTS.get());

		// The health check is strictly greater than half. With 20 max health, 10.5 qualifies but
		// exactly 10 does not.
		if (fullSet && living.getHealth() > living.getMaxHealth() / 2.0F) {
			// ADD_MULTIPLIED_BASE with amount 1 adds the full base speed again, so a base of 0.1
			// gains +0.1.
			speed.addOrUpdateTransientModifier(new AttributeModifier(YOUNG_SPEED, 1, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
		} else {
			// This removal by id runs on every tick the condition fails.
			speed.removeModifier(YOUNG_SPEED);
		}
	}
}
