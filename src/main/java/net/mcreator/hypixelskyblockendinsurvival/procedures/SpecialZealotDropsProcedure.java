/*
 * When a "Special" Enderman dies, adds exactly one Summoning Eye item entity to its drops. The
 * roll for the Awakened version happens only when the damage source's entity is a player. The
 * chance is 4% times the killer's Superior armor multiplier times (1 + 0.05 per Looting level on
 * the main-hand item). The Enderman's owner string, if set, is copied onto the dropped item under
 * the same key. A player killer also gets a styled chat message and a sound; with no player killer
 * the eye still drops, but there is no message and no sound.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Optional;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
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

/**
 * Handles drops for Special Zealot mobs.
 * Always drops a Summoning Eye, which becomes an Awakened Summoning Eye
 * with a 4% base chance when killed by a player.
 * Looting and the Superior armor multiplier increase that chance.
 */
@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class SpecialZealotDropsProcedure {
	private static final String OWNER_UUID_KEY = "specialZealotOwner";
	private static final double AWAKENED_EYE_BASE_CHANCE = 0.04; // 4% chance for Awakened Summoning Eye
	private static final double LOOTING_CHANCE_BONUS = 0.05; // +5% of the chance per Looting level

	@SubscribeEvent
	public static void onLivingDrops(LivingDropsEvent event) {
		if (event.getEntity() instanceof EnderMan enderman) {
			if (!enderman.getPersistentData().getStringOr("endermanType", "").equals("Special")) return;

			// getEntity on a damage source is the entity responsible for the damage, so a player's
			// projectile still counts as a player kill.
			Player killerPlayer = event.getSource().getEntity() instanceof Player player ? player : null;
			// An empty string means no owner is recorded, and then nothing is copied to the drop.
			String ownerUUID = enderman.getPersistentData().getStringOr(OWNER_UUID_KEY, "");
			boolean droppedAwakenedEye = false;

			if (killerPlayer != null) {
				int lootingLevel = getLootingLevel(killerPlayer, killerPlayer.getMainHandItem());
				double passiveMultiplier = SuperiorArmorAbilityProcedure.getRareDropChanceMultiplier(killerPlayer);
				// For example, Looting III with a multiplier of 1.0 gives 0.04 × 1.0 × (1 + 3 ×
				// 0.05) = 0.046, a 4.6% chance.
				double chance = AWAKENED_EYE_BASE_CHANCE * passiveMultiplier * (1.0 + lootingLevel * LOOTING_CHANCE_BONUS);
				// nextDouble returns a value in [0, 1), so the Awakened eye drops when the roll is
				// below the chance.
				droppedAwakenedEye = enderman.level().getRandom().nextDouble() < chance;
			}

			ItemStack eyeStack = new ItemStack(droppedAwakenedEye
											   ? HypixelSkyblockEndInSurvivalModItems.AWAKENED_SUMMONING_EYE.get()
											   : HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get());

			// Create and configure item entity
			ItemEntity droppedEye = new ItemEntity(
					enderman.level(), enderman.getX(), enderman.getY(), enderman.getZ(), eyeStack
			);

			// Set owner UUID and pickup delay
			if (!ownerUUID.isEmpty()) {
				droppedEye.getPersistentData().putString(OWNER_UUID_KEY, ownerUUID);
			}
			droppedEye.setDefaultPickUpDelay();

			// Adding the item to the event's drop list makes it spawn together with the Enderman's
			// other drops.
			event.getDrops().add(droppedEye);

			// Without a player killer the eye has already been added, so the return only skips the
			// message and the sound.
			if (killerPlayer == null) return;

			// Send drop message with styled text to the killer
			Component message = droppedAwakenedEye
								? Component.literal("CRAZY RARE DROP! ").withStyle(ChatFormatting.LIGHT_PURPLE)
										  .withStyle(style -> style.withBold(true))
										  .append(Component.literal("Awakened Summoning Eye").withStyle(ChatFormatting.GOLD)
										  .withStyle(style -> style.withBold(false)))
								: Component.literal("RARE DROP! ").withStyle(ChatFormatting.GOLD)
										   .withStyle(style -> style.withBold(true))
										   .append(Component.literal("Summoning Eye").withStyle(ChatFormatting.DARK_PURPLE)
										   .withStyle(style -> style.withBold(false)));

			killerPlayer.sendSystemMessage(message);
			killerPlayer.level().playSound(
					null, killerPlayer.blockPosition(),
					HypixelSkyblockEndInSurvivalModSounds.RARE_DROP_CELEBRATION.get(),
					SoundSource.MASTER, 1f, 1f
			);
		}
	}

	private static int getLootingLevel(Player player, ItemStack weapon) {
		// An empty main hand counts as Looting 0.
		if (weapon.isEmpty()) return 0;

		// Looting is looked up as a registry holder. If the enchantment is not present in the
		// registry, the level is treated as 0.
		Optional<Holder.Reference<Enchantment>> looting = player.level()
															   .registryAccess()
															   .lookupOrThrow(Registries.ENCHANTMENT)
															   .get(Enchantments.LOOTING);

		if (looting.isEmpty()) return 0;
		// Returns the Looting level on the weapon, which is 0 when the weapon is not enchanted
		// with it.
		return EnchantmentHelper.getTagEnchantmentLevel(looting.get(), weapon);
	}
}
