/*
 * Blocks ender dragon damage to players unless it comes through dealCustomMobDamage, and tells the
 * victim in chat about ability hits. handleIncomingDamage finds the attacking dragon from the
 * source or direct entity, including body parts. It cancels the hit unless that dragon's
 * "dragonCustomDamage" flag is set, and dealCustomMobDamage sets the flag only around its own hurt
 * call.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AreaEffectCloud;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.enderdragon.EnderDragonPart;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public class DragonDamageProcedure {

	public static void handleIncomingDamage(LivingIncomingDamageEvent event) {
		if (!(event.getEntity() instanceof Player)) {
			return;
		}

		Player player = (Player) event.getEntity();
		Entity sourceEntity = event.getSource().getEntity();
		Entity directEntity = event.getSource().getDirectEntity();

		// Any area effect cloud hitting a player produces a "Fireball" message and is left
		// uncanceled, before any dragon lookup.
		if (directEntity instanceof AreaEffectCloud) {
			sendAbilityDamageMessage(player, event.getAmount(), "Fireball");
			return;
		}

		EnderDragon dragon = null;
		if (sourceEntity instanceof EnderDragon attackingDragon) {
			dragon = attackingDragon;
		} else if (sourceEntity instanceof EnderDragonPart attackingPart) {
			// Hits that land through a body part are traced to the parent dragon, so the same flag
			// check applies.
			dragon = (EnderDragon) attackingPart.getParent();
		} else if (directEntity instanceof EnderDragon directDragon) {
			dragon = directDragon;
		} else if (directEntity instanceof EnderDragonPart directPart) {
			dragon = (EnderDragon) directPart.getParent();
		}

		if (dragon == null) {
			return;
		}
		// Dragon hits only go through while dealCustomMobDamage or the Unstable Implosion has set the flag
		if (dragon.getPersistentData().getBooleanOr("dragonCustomDamage", false)) {
			return;
		}

		event.setCanceled(true);
	}

	public static void dealCustomMobDamage(EnderDragon dragon, Player target, ServerLevel level, float amount, String abilityName) {
		dragon.getPersistentData().putBoolean("dragonCustomDamage", true);
		try {
			target.hurtServer(level, dragon.damageSources().mobAttack(dragon), amount);
			sendAbilityDamageMessage(target, amount, abilityName);
		} finally {
			dragon.getPersistentData().putBoolean("dragonCustomDamage", false);
		}
	}

	public static void sendAbilityDamageMessage(Player player, float amount, String abilityName) {
		// Whole amounts print without decimals and others with two, e.g. 6.0 shows "6" and 6.25
		// shows "6.25".
		String damageText = amount == Math.round(amount)
				? String.format(Locale.ROOT, "%.0f", amount)
				: String.format(Locale.ROOT, "%.2f", amount);
		MutableComponent message = Component.literal("You took ").withStyle(ChatFormatting.GRAY);
		message.append(Component.literal(damageText).withStyle(ChatFormatting.RED));
		message.append(Component.literal(" damage from ").withStyle(ChatFormatting.GRAY));
		message.append(Component.literal(abilityName).withStyle(ChatFormatting.RED));
		player.sendSystemMessage(message);
	}
}
