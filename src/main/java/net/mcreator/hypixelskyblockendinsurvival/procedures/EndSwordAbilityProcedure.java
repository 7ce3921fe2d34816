/*
 * Doubles the damage that endermen, endermites and ender dragons take when the attacking living
 * entity holds an End Sword in its main hand. The new damage in LivingDamageEvent.Pre is
 * multiplied, so any change made earlier to that value is doubled too.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class EndSwordAbilityProcedure {
	@SubscribeEvent
	public static void onLivingDamage(LivingDamageEvent.Pre event) {
		if (!isEnderMob(event.getEntity())) {
			return;
		}

		// This is the causing entity, so the shooter of a projectile counts when that shooter
		// holds the sword at that moment.
		if (!(event.getSource().getEntity() instanceof LivingEntity attacker)) {
			return;
		}

		ItemStack mainHand = attacker.getItemBySlot(EquipmentSlot.MAINHAND);
		if (!mainHand.is(HypixelSkyblockEndInSurvivalModItems.END_SWORD.get())) {
			return;
		}

		// For example, 7 damage becomes 14.
		event.setNewDamage(event.getNewDamage() * 2.0F);
	}

	private static boolean isEnderMob(LivingEntity entity) {
		return entity instanceof EnderMan || entity instanceof Endermite || entity instanceof EnderDragon;
	}
}
