/*
 * Tracks Zealot kills per player and sometimes rewards a kill with a special Zealot tied to that
 * player. When a player kills an enderman tagged as a Zealot, the server increments that player's
 * kill counter and rolls a small chance. On a hit it spawns a tougher enderman nearby, tags it
 * with the player's UUID and resets the counter. It then announces the spawn in chat and plays a
 * sound and shows a title to the killer. The same owner key limits who may damage that special
 * Zealot and, on a dropped Summoning Eye, who may pick it up.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Random;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.TriState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.player.ItemEntityPickupEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class IncrementZealotKillsProcedure {

	/**
	 * Shared random source for the spawn roll, the spawn position and the facing.
	 */
	private static final Random RANDOM = new Random();
	private static final String ZEALOT_TYPE_KEY = "endermanType";
	private static final String OWNER_UUID_KEY = "specialZealotOwner";

	@SubscribeEvent
	public static void onEntityDeath(LivingDeathEvent event) {
		Entity deadEntity = event.getEntity();

		if (!(deadEntity instanceof EnderMan enderman))
			return;

		// Only endermen whose persistent data marks them as Zealot count; untagged ones read as
		// the empty default and are ignored.
		String entityType = enderman.getPersistentData().getStringOr(ZEALOT_TYPE_KEY, "");

		if (!entityType.equals("Zealot"))
			return;

		// getEntity is the responsible entity, so a kill by a player's arrow also credits the
		// shooter.
		Entity sourceEntity = event.getSource().getEntity();

		if (!(sourceEntity instanceof Player player))
			return;

		if (!(player.level() instanceof ServerLevel level))
			return;

		// The counter is read with a default of zero and saved before the roll, so every
		// qualifying kill is kept even when no special Zealot appears.
		int killCount = player.getPersistentData().getInt("zealot_kills_progress").orElse(0) + 1;
		player.getPersistentData().putInt("zealot_kills_progress", killCount);
		double chanceMultiplier = SuperiorArmorAbilityProcedure.getSpecialZealotChanceMultiplier(player);
		int lootingLevel = getLootingLevel(player);
		// Example: with a multiplier of 1 and Looting III, 0.005 × 1 × 1.15 = 0.00575, about a
		// 0.6% chance; with no Looting it stays at 0.5%.
		double specialZealotChance = 0.005D
				* chanceMultiplier
				* (1.0D + (lootingLevel * 0.05D));
		// The chance scales with the superior armor multiplier and looting; kills are
		// counted either way.

		if (RANDOM.nextDouble() >= specialZealotChance)
			return;

		// Picks a random point on a ring 8 to 12 blocks from the dead Zealot at the same height;
		// an angle of 0 and a distance of 10 place it 10 blocks along +X.
		double angle = RANDOM.nextDouble() * Math.PI * 2;
		double distance = 8.0D + RANDOM.nextDouble() * 4.0D;
		double spawnX = enderman.getX() + Math.cos(angle) * distance;
		double spawnY = enderman.getY();
		double spawnZ = enderman.getZ() + Math.sin(angle) * distance;
		// If create returns null nothing spawns, and the incremented counter stays as saved.
		EnderMan specialZealot = EntityType.ENDERMAN.create(level, EntitySpawnReason.EVENT);

		if (specialZealot == null)
			return;

		specialZealot.snapTo(spawnX, spawnY, spawnZ, RANDOM.nextFloat() * 360.0f, 0.0f);
		specialZealot.getPersistentData().putString(ZEALOT_TYPE_KEY, "Special");
		// Stores the killer's UUID as a string; the damage and pickup handlers compare against
		// this same string form.
		specialZealot.getPersistentData().putString(OWNER_UUID_KEY, player.getUUID().toString());

		if (specialZealot.getAttribute(Attributes.MAX_HEALTH) != null) {
			// Multiplies base max health by 2.5 and fills current health to match, so a base of 40
			// becomes 100.
			double specialHealth = specialZealot.getAttribute(Attributes.MAX_HEALTH).getBaseValue() * 2.5D;
			specialZealot.getAttribute(Attributes.MAX_HEALTH).setBaseValue(specialHealth);
			specialZealot.setHealth((float) specialHealth);
		}

		specialZealot.setItemSlot(EquipmentSlot.MAINHAND, Items.END_PORTAL_FRAME.getDefaultInstance());
		// The end portal frame is held for show and never dropped.
		specialZealot.setDropChance(EquipmentSlot.MAINHAND, 0.0f);
		specialZealot.setTarget(null);
		level.addFreshEntity(specialZealot);
		// The counter resets only after a successful spawn, while the chat message still reports
		// the pre-reset killCount.
		player.getPersistentData().putInt("zealot_kills_progress", 0);
		playPersonalSound(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.WITHER_SPAWN), SoundSource.MASTER, 1.0F, 1.0F);
		level.getServer().getPlayerList()
				.broadcastSystemMessage(Component.literal("A special ").withStyle(ChatFormatting.GREEN).append(Component.literal("Zealot").withStyle(ChatFormatting.DARK_PURPLE))
						.append(Component.literal(" has spawned nearby! ").withStyle(ChatFormatting.GREEN))
						.append(Component.literal("(" + killCount + " kills)").withStyle(ChatFormatting.GRAY)), false);
		Component title = Component.literal("SPECIAL ZEALOT").withStyle(ChatFormatting.RED);

		// Title timings in ticks: 10 to fade in, 40 shown, 10 to fade out; the animation is sent
		// before the text so the title uses these timings.
		ClientboundSetTitlesAnimationPacket animation = new ClientboundSetTitlesAnimationPacket(10, 40, 10);
		ClientboundSetTitleTextPacket titlePacket = new ClientboundSetTitleTextPacket(title);

		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.send(animation);
			serverPlayer.connection.send(titlePacket);
		}
	}

	/**
	 * Sends the sound straight to one player's connection at their own position, so only that
	 * player hears it; a player who is not a ServerPlayer gets nothing.
	 */
	private static void playPersonalSound(Player player, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		if (player instanceof ServerPlayer serverPlayer) {
			serverPlayer.connection.send(new ClientboundSoundPacket(
					sound, source, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), volume, pitch, serverPlayer.getRandom().nextLong()
			));
		}
	}

	/**
	 * Reads Looting from the main-hand item, and an empty hand gives 0. getOrThrow throws if the
	 * level's enchantment registry has no Looting entry.
	 */
	private static int getLootingLevel(Player player) {
		ItemStack weapon = player.getMainHandItem();
		if (weapon.isEmpty())
			return 0;
		Holder.Reference<Enchantment> looting = player.level().holderLookup(
				Registries.ENCHANTMENT).getOrThrow(Enchantments.LOOTING);
		return EnchantmentHelper.getItemEnchantmentLevel(looting, weapon);
	}

	/**
	 * Makes a special Zealot vulnerable only to its owner. Damage is kept when the owner hits it
	 * directly or with a projectile they own. Every other source deals zero, including non-player
	 * damage and any hit on a special Zealot with no stored owner.
	 */
	@SubscribeEvent
	public static void onSpecialZealotDamaged(LivingDamageEvent.Pre event) {
		if (event.getEntity() instanceof EnderMan specialZealot) {
			String entityType = specialZealot.getPersistentData().getStringOr(ZEALOT_TYPE_KEY, "");
			if (!entityType.equals("Special"))
				return;
			String ownerUUID = specialZealot.getPersistentData().getStringOr(OWNER_UUID_KEY, "");
			if (ownerUUID.isEmpty()) {
				event.setNewDamage(0);
				return;
			}

			Entity source = event.getSource().getEntity();
			if (source instanceof Player player) {
				if (player.getUUID().toString().equals(ownerUUID))
					return;
				// Anyone who is not the summoner deals no damage.
				event.setNewDamage(0);
				return;
			}
			// Reached when the responsible entity is not a player; the projectile's owner is a
			// second way to match the summoner.
			Entity directEntity = event.getSource().getDirectEntity();
			if (directEntity instanceof Projectile projectile) {
				Entity projectileOwner = projectile.getOwner();
				if (projectileOwner instanceof Player ownerPlayer) {
					if (ownerPlayer.getUUID().toString().equals(ownerUUID))
						return;
					event.setNewDamage(0);
					return;
				}
			}
			event.setNewDamage(0);
		}
	}

	/**
	 * Keeps a Summoning Eye that carries an owner UUID for its owner alone: other players are
	 * refused pickup, while eyes without the key stay free for anyone.
	 */
	@SubscribeEvent
	public static void onSummoningEyePickup(ItemEntityPickupEvent.Pre event) {
		Player player = event.getPlayer();
		ItemEntity itemEntity = event.getItemEntity();

		if (!itemEntity.getItem().is(HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get()))
			return;
		String ownerUUID = itemEntity.getPersistentData().getStringOr(OWNER_UUID_KEY, "");
		if (ownerUUID.isEmpty())
			return;
		if (!player.getUUID().toString().equals(ownerUUID)) {
			event.setCanPickup(TriState.FALSE);
		}
	}

	public static void execute() {

	}
}
