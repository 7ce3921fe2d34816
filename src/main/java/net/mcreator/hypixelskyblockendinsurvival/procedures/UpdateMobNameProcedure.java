/*
 * Sets each server-side mob's visible custom name on every tick to its type, its rounded health
 * and maximum health, and a heart. Endermen and dragons are renamed only when their persistent
 * data carries a type tag; untagged ones keep their current name. The public execute(Entity) lets
 * other code refresh a name outside the tick.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class UpdateMobNameProcedure {
	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null) {
			return;
		}

		if (entity.level().isClientSide()) {
			return;
		}

		if (!(entity instanceof Mob mob)) {
			return;
		}

		String mobTypeName;

		if (mob instanceof EnderMan enderman) {
			// "Zealot" and "Special" get their own names; any other non-empty tag shows as
			// "Enderman".
			String endermanType = enderman.getPersistentData().getStringOr("endermanType", "");

			if (endermanType.isEmpty()) {
				return;
			}

			if (endermanType.equals("Zealot")) {
				mobTypeName = "Zealot";
			} else if (endermanType.equals("Special")) {
				mobTypeName = "Special Zealot";
			} else {
				mobTypeName = "Enderman";
			}
		} else if (mob instanceof EnderDragon dragon) {
			String dragonType = dragon.getPersistentData().getStringOr("dragonType", "");
			if (dragonType.isEmpty()) {
				return;
			}
			// The dragon's tag text is used as a prefix, followed by " Dragon".
			mobTypeName = dragonType + " Dragon";
		} else {
			mobTypeName = mob.getType().getDescription().getString();
		}

		// Health is clamped at zero so it never shows as negative.
		double health = Math.max(0F, mob.getHealth());
		double maxHealth = mob.getMaxHealth();

		ChatFormatting healthColor;
		// Example: with maximum 100, health 10 shows yellow, while 10.5 shows green and is
		// displayed as 11.
		if (health <= maxHealth * 0.1) {
			healthColor = ChatFormatting.YELLOW;
		} else {
			healthColor = ChatFormatting.GREEN;
		}

		// Layout: red type name, health in yellow or green, a gray slash, green maximum, then a
		// red heart.
		Component formattedName = Component.literal(mobTypeName + " ").withStyle(ChatFormatting.RED).append(Component.literal("" + Math.round(health)).withStyle(healthColor)).append(Component.literal("/").withStyle(ChatFormatting.GRAY)).append(Component.literal("" + Math.round(maxHealth)).withStyle(ChatFormatting.GREEN)).append(Component.literal("♥").withStyle(ChatFormatting.RED));

		mob.setCustomName(formattedName);
		// The name is shown at all times, not only when the player looks at the mob.
		mob.setCustomNameVisible(true);
	}
}
