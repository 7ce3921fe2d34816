/*
 * Gives ordinary endermen killed by a player a rare Judgement Core drop. On each living-drops
 * event it skips non-endermen, endermen tagged Zealot or Special in persistent data, and deaths
 * not credited to a player. It then rolls a chance of 1 in (500 minus 50 per Looting level),
 * scaled by the rare-drop multiplier from SuperiorArmorAbilityProcedure. A hit adds the core to
 * the event's drops, sends the player a chat message and plays a celebration sound to that player
 * alone.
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
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class EndermanCoreDropsProcedure {

	/**
	 * Base chance is 1 in 500 without Looting; each Looting level subtracts
	 * LOOTING_DENOMINATOR_REDUCTION from this denominator.
	 */
	private static final double JUDGEMENT_CORE_CHANCE_DENOMINATOR = 500.0;
	private static final double LOOTING_DENOMINATOR_REDUCTION = 50.0;

	@SubscribeEvent
	public static void onLivingDrops(LivingDropsEvent event) {
		if (!(event.getEntity() instanceof EnderMan enderman)) {
			return;
		}

		// A missing tag reads as an empty string, so untagged endermen count as ordinary and stay
		// eligible.
		String endermanType = enderman.getPersistentData().getStringOr("endermanType", "");
		if (endermanType.equals("Zealot") || endermanType.equals("Special")) {
			return;
		}

		// The damage source's entity is the one credited with the kill, so a player's arrow still
		// counts, while deaths with no causing player give no drop.
		if (!(event.getSource().getEntity() instanceof Player player)) {
			return;
		}

		int lootingLevel = getLootingLevel(player);
		// Example: Looting III gives 500 - 150 = 350, so 1/350 before the multiplier; Math.max
		// keeps the denominator at least 1, which only matters from Looting X upward.
		double adjustedDenominator = Math.max(1.0, JUDGEMENT_CORE_CHANCE_DENOMINATOR - lootingLevel * LOOTING_DENOMINATOR_REDUCTION);
		double chance = (1.0 / adjustedDenominator) * SuperiorArmorAbilityProcedure.getRareDropChanceMultiplier(player);

		// nextDouble lies in [0, 1), so a scaled chance of 1 or more always drops the core.
		if (enderman.getRandom().nextDouble() >= chance) {
			return;
		}

		ItemEntity drop = new ItemEntity(enderman.level(), enderman.getX(), enderman.getY(), enderman.getZ(), new ItemStack(HypixelSkyblockEndInSurvivalModItems.JUDGEMENT_CORE.get()));
		drop.setDefaultPickUpDelay();
		// The drop is added to the event's list, not spawned directly, so it is handled together
		// with the enderman's other drops.
		event.getDrops().add(drop);

		player.sendSystemMessage(Component.literal("CRAZY RARE DROP! ").withStyle(ChatFormatting.LIGHT_PURPLE).withStyle(style -> style.withBold(true)).append(Component.literal("Judgement Core").withStyle(ChatFormatting.GOLD).withStyle(style -> style.withBold(false))));

		playPersonalSound(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(HypixelSkyblockEndInSurvivalModSounds.RARE_DROP_CELEBRATION.get()), SoundSource.MASTER, 1.0F, 1.0F);
	}

	/**
	 * The packet goes only to this player's connection, so nearby players do not hear it; a player
	 * that is not a ServerPlayer gets nothing.
	 */
	private static void playPersonalSound(Player player, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.send(new ClientboundSoundPacket(sound, source, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), volume, pitch, serverPlayer.getRandom().nextLong()));
		}
	}

	/**
	 * Reads Looting only from the main-hand item; an empty hand returns 0 without a registry
	 * lookup.
	 */
	private static int getLootingLevel(Player player) {
		ItemStack weapon = player.getMainHandItem();
		if (weapon.isEmpty()) {
			return 0;
		}

		// Looting is resolved through the level's enchantment registry, and getOrThrow throws if
		// the entry is absent.
		Holder<Enchantment> looting = player.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING);
		return weapon.getEnchantmentLevel(looting);
	}
}
