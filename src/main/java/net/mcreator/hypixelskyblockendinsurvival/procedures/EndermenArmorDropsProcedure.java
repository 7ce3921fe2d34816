/*
 * Gives ordinary endermen killed by a player a rare chance to drop one of five Ender items. On
 * each living-drops event it ignores non-endermen, endermen tagged Zealot or Special, and deaths
 * not credited to a player. The base chance is 1 percent, multiplied by the player's rare-drop
 * multiplier and raised 5 percent per Looting level on the main-hand item. A hit picks one of four
 * armor pieces or the Void Sword with equal odds, adds it to the event's drops, and sends the
 * player a chat message and a private sound.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class EndermenArmorDropsProcedure {

	@SubscribeEvent
	public static void onLivingDrops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof EnderMan enderman)) {
			return;
		}

		// A missing tag becomes an empty string, which passes this filter.
		String type = enderman.getPersistentData().getStringOr("endermanType", "");
		if (type.equals("Zealot") || type.equals("Special")) {
			return;
		}

		if (!(event.getSource().getEntity() instanceof Player player)) {
			return;
		}

		// Example: Looting III with a multiplier of 1 gives 0.01 × 1.15 = 0.0115, about 1 in 87;
		// here Looting scales the chance up instead of shrinking a denominator.
		double chance = 0.01 * SuperiorArmorAbilityProcedure.getRareDropChanceMultiplier(player) * (1.0 + getLootingLevel(player) * 0.05);
		// Uses the player's random source, and the item choice below draws from the same source
		// again.
		if (player.getRandom().nextDouble() >= chance) {
			return;
		}

		ItemStack dropStack;
		String dropName;
		// nextInt(5) returns 0 to 4, so each of the five items has a 1 in 5 share, with 4 reaching
		// the default branch.
		switch (player.getRandom().nextInt(5)) {
			case 0 -> {
				dropStack = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_HELMET.get());
				dropName = "Ender Helmet";
			}
			case 1 -> {
				dropStack = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_CHESTPLATE.get());
				dropName = "Ender Chestplate";
			}
			case 2 -> {
				dropStack = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_LEGGINGS.get());
				dropName = "Ender Leggings";
			}
			case 3 -> {
				dropStack = new ItemStack(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_BOOTS.get());
				dropName = "Ender Boots";
			}
			default -> {
				dropStack = new ItemStack(HypixelSkyblockEndInSurvivalModItems.VOID_SWORD.get());
				dropName = "Void Sword";
			}
		}

		// Placed at the enderman's position and passed on through the event's drop list rather
		// than spawned here.
		ItemEntity drop = new ItemEntity(enderman.level(), enderman.getX(), enderman.getY(), enderman.getZ(), dropStack);
		drop.setDefaultPickUpDelay();
		event.getDrops().add(drop);

		player.sendSystemMessage(Component.literal("RARE DROP! ").withStyle(ChatFormatting.GOLD).withStyle(style -> style.withBold(true)).append(Component.literal(dropName).withStyle(ChatFormatting.DARK_PURPLE).withStyle(style -> style.withBold(false))));

		playPersonalSound(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(HypixelSkyblockEndInSurvivalModSounds.RARE_DROP_CELEBRATION.get()), SoundSource.MASTER, 1.0F, 1.0F);
	}

	/**
	 * Sent only to this player's connection, so others nearby hear nothing; a player that is not a
	 * ServerPlayer gets no sound.
	 */
	private static void playPersonalSound(Player player, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.send(new ClientboundSoundPacket(sound, source, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), volume, pitch, serverPlayer.getRandom().nextLong()));
		}
	}

	/**
	 * Main-hand Looting level; an empty hand returns 0, and getOrThrow throws if the enchantment
	 * is absent from the lookup.
	 */
	private static int getLootingLevel(Player player) {
		ItemStack weapon = player.getMainHandItem();
		if (weapon.isEmpty()) {
			return 0;
		}

		Holder.Reference<Enchantment> looting = player.level().holderLookup(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING);
		return EnchantmentHelper.getItemEnchantmentLevel(looting, weapon);
	}
}
