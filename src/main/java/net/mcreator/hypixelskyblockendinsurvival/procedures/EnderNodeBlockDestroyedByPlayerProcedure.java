/*
 * Tracks which player last started breaking each ender node block, and when execute is called for
 * that position it turns the block into end stone, lowers the saved node count, and rolls loot for
 * that player. Loot comes from one to three distinct pools out of thirteen, each with a chance
 * scaled by the player's Fortune (rare pools also by SuperiorArmorAbilityProcedure's multiplier),
 * and each success is announced in chat with a sound only that player hears. Endermite rolls go
 * into a queue that the server tick handler drains one at a time. Each spawned endermite's UUID
 * goes into a set that cancels any enderman trying to target it.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModBlocks;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class EnderNodeBlockDestroyedByPlayerProcedure {
	/**
	 * One shared generator drives every roll, amount, shuffle and spawn offset in this class.
	 */
	private static final Random RANDOM = new Random();
	/**
	 * Each chance is a base probability before multipliers, e.g. 120/210 ≈ 0.571, which Fortune
	 * III raises to about 0.657.
	 */
	private static final double ENCHANTED_ENDER_PEARL_CHANCE = 120.0D / 210.0D;
	private static final double EXPERIENCE_BOTTLE_CHANCE = 50.0D / 292.0D;
	private static final double ENDERMITE_CHANCE = 0.3333333333333333D;
	private static final double ABSOLUTE_ENDER_PEARL_CHANCE = 8.0D / 64.0D;
	private static final double ENCHANTED_EYE_OF_ENDER_CHANCE = 2.0D / 20.0D;
	private static final double SILENT_PEARL_CHANCE = 4.0D / 48.0D;
	private static final double SUMMONING_EYE_CHANCE = 1.0D / 20.0D;
	private static final double NORMAL_DRAGON_FRAGMENT_CHANCE = 1.0D / 40.0D;
	private static final double HOLY_DRAGON_FRAGMENT_CHANCE = 1.0D / 80.0D;
	private static final double STRONG_DRAGON_FRAGMENT_CHANCE = 1.0D / 80.0D;
	private static final double SUPERIOR_DRAGON_FRAGMENT_CHANCE = 1.0D / 160.0D;
	private static final double PRIMAL_DRAGON_FRAGMENT_CHANCE = 1.0D / 320.0D;
	/**
	 * FIFO queue, filled by execute's endermite pool and emptied by onServerTick.
	 */
	private static final List<PendingEndermiteSpawn> PENDING_ENDERMITE_SPAWNS = new ArrayList<>();
	/**
	 * Per level, maps a packed BlockPos long to the player who last started left-clicking that
	 * node; execute removes the entry when it uses it.
	 */
	private static final Map<ServerLevel, Map<Long, Player>> END_NODE_BREAKERS = new HashMap<>();
	/**
	 * UUIDs of endermites spawned here, checked by onLivingChangeTarget so endermen ignore them.
	 */
	private static final Set<UUID> PROTECTED_ENDERMITE_UUIDS = new HashSet<>();

	@SubscribeEvent
	public static void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
		if (event.getLevel().isClientSide())
			return;
		// Only the START of a click is recorded, so a later click by another player replaces the
		// stored breaker for that position.
		if (event.getAction() != PlayerInteractEvent.LeftClickBlock.Action.START)
			return;
		if (!(event.getLevel() instanceof ServerLevel level))
			return;
		BlockPos pos = event.getPos();
		if (!level.getBlockState(pos).is(HypixelSkyblockEndInSurvivalModBlocks.ENDER_NODE.get()))
			return;
		// The map is keyed by level as well as by position, so equal coordinates in different
		// dimensions don't collide.
		END_NODE_BREAKERS.computeIfAbsent(level, l -> new HashMap<>()).put(pos.asLong(), event.getEntity());
	}

	@SubscribeEvent
	public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
		if (!(event.getEntity() instanceof EnderMan))
			return;
		// Only endermen switching to a listed endermite are cancelled; every other targeting
		// change goes through.
		if (!(event.getNewAboutToBeSetTarget() instanceof Endermite target))
			return;
		if (!PROTECTED_ENDERMITE_UUIDS.contains(target.getUUID()))
			return;
		event.setCanceled(true);
	}

	// Spawns at most one queued endermite per server tick
	@SubscribeEvent
	public static void onServerTick(ServerTickEvent.Post event) {
		if (PENDING_ENDERMITE_SPAWNS.isEmpty())
			return;
		// Removing index 0 keeps spawns in the order they were queued; a roll of 8 mites therefore
		// appears over 8 ticks.
		PendingEndermiteSpawn pending = PENDING_ENDERMITE_SPAWNS.remove(0);
		spawnEndermite(pending.serverLevel, pending.x, pending.y, pending.z, pending.player);
	}

	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (!(world instanceof ServerLevel level))
			return;
		BlockPos pos = BlockPos.containing(x, y, z);
		// The node counter lives in server-wide saved data and is created empty on first access;
		// removeNode will not go below zero.
		EnderNodeDataProcedure nodeData = level.getServer().getDataStorage().computeIfAbsent(EnderNodeDataProcedure.TYPE);
		nodeData.removeNode();
		Map<Long, Player> breakers = END_NODE_BREAKERS.get(level);
		// Looks up and removes the breaker in one step, so a stale player cannot be credited for a
		// later node at the same spot.
		Player player = breakers == null ? null : breakers.remove(pos.asLong());
		// Drops the per-level map once empty so levels with no pending breakers leave no entry
		// behind.
		if (breakers != null && breakers.isEmpty())
			END_NODE_BREAKERS.remove(level);
		// With no recorded breaker the node still becomes end stone, but no loot is rolled,
		// announced or played.
		if (player == null) {
			level.setBlock(pos, Blocks.END_STONE.defaultBlockState(), Block.UPDATE_ALL);
			return;
		}
		level.setBlock(pos, Blocks.END_STONE.defaultBlockState(), Block.UPDATE_ALL);
		List<Integer> pools = new ArrayList<>();
		// Pool indices 0–12 match the switch cases below; shuffling and taking the first
		// poolsToRoll entries gives distinct pools with no repeats.
		for (int i = 0; i <= 12; i++)
			pools.add(i);
		Collections.shuffle(pools, RANDOM);
		// randomAmount(1, 3) is 1 + nextInt(3), so one, two or three pools are tried.
		int poolsToRoll = randomAmount(1, 3);
		boolean receivedLoot = false;
		for (int i = 0; i < poolsToRoll; i++) {
			int pool = pools.get(i);
			boolean success = false;
			switch (pool) {
				// Pool 0 always succeeds whenever it is picked, dropping 1–4 end stone.
				case 0 -> {
					int amount = randomAmount(1, 4);
					ItemStack stack = new ItemStack(Items.END_STONE, amount);
					dropItem(level, x, y, z, Items.END_STONE, amount);
					announceNormalDrop(player, stack);
					success = true;
				}
				case 1 -> {
					if (roll(ENCHANTED_ENDER_PEARL_CHANCE, player)) {
						int amount = randomAmount(1, 6);
						Item item = HypixelSkyblockEndInSurvivalModItems.ENCHANTED_ENDER_PEARL.get();
						ItemStack stack = new ItemStack(item, amount);
						dropItem(level, x, y, z, item, amount);
						announceNormalDrop(player, stack);
						success = true;
					}
				}
				case 2 -> {
					if (roll(EXPERIENCE_BOTTLE_CHANCE, player)) {
						int amount = randomAmount(1, 32);
						ItemStack stack = new ItemStack(Items.EXPERIENCE_BOTTLE, amount);
						dropItem(level, x, y, z, Items.EXPERIENCE_BOTTLE, amount);
						announceNormalDrop(player, stack);
						success = true;
					}
				}
				case 3 -> {
					// Holding the STONK item in the main hand skips this pool entirely, so no roll
					// is made and it counts as no success.
					if (!player.getMainHandItem().is(HypixelSkyblockEndInSurvivalModItems.STONK.get())
							&& roll(ENDERMITE_CHANCE, player)) {
						int amount = randomAmount(2, 8);
						for (int j = 0; j < amount; j++)
							PENDING_ENDERMITE_SPAWNS.add(new PendingEndermiteSpawn(level, x, y, z, player));
						announceEndermiteInfestation(player);
						playPersonalSound(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.ENDERMITE_HURT), SoundSource.HOSTILE, 1.2F, 0.1F);
						success = true;
					}
				}
				case 4 -> {
					if (roll(ABSOLUTE_ENDER_PEARL_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.ABSOLUTE_ENDER_PEARL.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceNormalDrop(player, stack);
						success = true;
					}
				}
				case 5 -> {
					if (roll(ENCHANTED_EYE_OF_ENDER_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.ENCHANTED_EYE_OF_ENDER.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceNormalDrop(player, stack);
						success = true;
					}
				}
				case 6 -> {
					if (roll(SILENT_PEARL_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.SILENT_PEARL.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceNormalDrop(player, stack);
						success = true;
					}
				}
				case 7 -> {
					if (rollRare(SUMMONING_EYE_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.SUMMONING_EYE.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceRareDrop(player, stack);
						success = true;
					}
				}
				case 8 -> {
					if (rollRare(NORMAL_DRAGON_FRAGMENT_CHANCE, player)) {
						// nextInt(5) picks one of five fragment types with equal odds, after the
						// fragment roll itself has succeeded.
						Item item = switch (RANDOM.nextInt(5)) {
							case 0 -> HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_FRAGMENT.get();
							case 1 -> HypixelSkyblockEndInSurvivalModItems.PROTECTOR_DRAGON_FRAGMENT.get();
							case 2 -> HypixelSkyblockEndInSurvivalModItems.YOUNG_DRAGON_FRAGMENT.get();
							case 3 -> HypixelSkyblockEndInSurvivalModItems.UNSTABLE_DRAGON_FRAGMENT.get();
							default -> HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_FRAGMENT.get();
						};
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceRareDrop(player, stack);
						success = true;
					}
				}
				case 9 -> {
					if (rollRare(HOLY_DRAGON_FRAGMENT_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.HOLY_DRAGON_FRAGMENT.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceRareDrop(player, stack);
						success = true;
					}
				}
				case 10 -> {
					if (rollRare(STRONG_DRAGON_FRAGMENT_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.STRONG_DRAGON_FRAGMENT.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceRareDrop(player, stack);
						success = true;
					}
				}
				case 11 -> {
					if (rollRare(SUPERIOR_DRAGON_FRAGMENT_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.SUPERIOR_DRAGON_FRAGMENT.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceRareDrop(player, stack);
						success = true;
					}
				}
				case 12 -> {
					if (rollRare(PRIMAL_DRAGON_FRAGMENT_CHANCE, player)) {
						Item item = HypixelSkyblockEndInSurvivalModItems.PRIMAL_DRAGON_FRAGMENT.get();
						ItemStack stack = new ItemStack(item);
						dropItem(level, x, y, z, item, 1);
						announceRareDrop(player, stack);
						success = true;
					}
				}
			}
			if (success) {
				receivedLoot = true;
				// Endermite and rare pools play their own sounds
				if (pool != 3 && pool != 7 && pool != 8 && pool != 9 && pool != 10 && pool != 11 && pool != 12)
					playPersonalSound(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.AMETHYST_BLOCK_CHIME), SoundSource.BLOCKS, 3.0F, 0.8F + player.getRandom().nextFloat() * 0.4F);
			}
		}
		// If none of the chosen pools succeeded, the player still gets 1–4 end stone, with a
		// quieter chime (volume 1.5 instead of 3.0).
		if (!receivedLoot) {
			int amount = randomAmount(1, 4);
			ItemStack stack = new ItemStack(Items.END_STONE, amount);
			dropItem(level, x, y, z, Items.END_STONE, amount);
			announceNormalDrop(player, stack);
			playPersonalSound(player, BuiltInRegistries.SOUND_EVENT.wrapAsHolder(SoundEvents.AMETHYST_BLOCK_CHIME), SoundSource.BLOCKS, 1.5F, 0.8F + player.getRandom().nextFloat() * 0.4F);
		}
	}

	private static void spawnEndermite(ServerLevel level, double x, double y, double z, Player player) {
		// A breaker who died or left before the queued tick gets no endermite.
		if (player == null || !player.isAlive())
			return;
		// Offsets are within ±1 block of the block's centre on X and Z and one block above, e.g.
		// nextDouble 0.9 gives x + 0.5 + 0.8 = x + 1.3.
		double spawnX = x + 0.5D + (RANDOM.nextDouble() - 0.5D) * 2.0D;
		double spawnY = y + 1.0D;
		double spawnZ = z + 0.5D + (RANDOM.nextDouble() - 0.5D) * 2.0D;
		Endermite mite = EntityType.ENDERMITE.create(level, null, BlockPos.containing(spawnX, spawnY, spawnZ), EntitySpawnReason.TRIGGERED, false, false);
		if (mite == null)
			return;
		// create only received a BlockPos, so the exact fractional position is set afterwards.
		mite.setPos(spawnX, spawnY, spawnZ);
		mite.setYRot(RANDOM.nextFloat() * 360.0F);
		mite.setXRot(0.0F);
		// The UUID is registered before the mite enters the world, so endermen are blocked from
		// the first tick it exists.
		PROTECTED_ENDERMITE_UUIDS.add(mite.getUUID());
		mite.setTarget(player);
		level.addFreshEntity(mite);
	}

	private static void announceNormalDrop(Player player, ItemStack stack) {
		if (player == null || stack.isEmpty())
			return;
		Component name = stack.getHoverName();
		// Names without a colour of their own are shown in white; coloured names (e.g. by rarity)
		// keep their colour.
		if (name.getStyle().getColor() == null) {
			name = name.copy().withStyle(style -> style.withColor(ChatFormatting.WHITE).withBold(false));
		}
		var message = Component.literal("ENDER NODE!").withStyle(ChatFormatting.BLUE).withStyle(style -> style.withBold(true))
				.append(Component.literal(" "))
				.append(name);
		// A count suffix such as " x4" is added only for stacks above one.
		if (stack.getCount() > 1)
			message.append(Component.literal(" x" + stack.getCount()).withStyle(style -> style.withColor(ChatFormatting.LIGHT_PURPLE).withBold(false)));
		player.sendSystemMessage(message);
	}

	private static void announceRareDrop(Player player, ItemStack stack) {
		if (player == null || stack.isEmpty())
			return;
		Component name = stack.getHoverName();
		if (name.getStyle().getColor() == null) {
			name = name.copy().withStyle(style -> style.withColor(ChatFormatting.WHITE).withBold(false));
		}
		var message = Component.literal("RARE DROP!").withStyle(ChatFormatting.GOLD).withStyle(style -> style.withBold(true))
				.append(Component.literal(" "))
				.append(name);
		if (stack.getCount() > 1)
			message.append(Component.literal(" x" + stack.getCount()).withStyle(style -> style.withColor(ChatFormatting.LIGHT_PURPLE).withBold(false)));
		player.sendSystemMessage(message);
		// Rare drops always add the celebration sound on top of the chat message, which is why
		// execute plays no chime for those pools.
		playPersonalSound(player,
				BuiltInRegistries.SOUND_EVENT.wrapAsHolder(HypixelSkyblockEndInSurvivalModSounds.RARE_DROP_CELEBRATION.get()),
				SoundSource.MASTER,
				1.0F,
				1.0F
		);
	}

	private static void announceEndermiteInfestation(Player player) {
		if (player == null)
			return;
		player.sendSystemMessage(Component.literal("UH OH! ").withStyle(ChatFormatting.RED).withStyle(style -> style.withBold(true))
				.append(Component.literal("Endermite infestation").withStyle(style -> style.withColor(ChatFormatting.DARK_PURPLE).withBold(false))));
	}

	private static void playPersonalSound(Player player, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
		if (!(player instanceof ServerPlayer serverPlayer) || sound == null)
			return;
		// The packet goes straight to this player's connection at their own position, so nearby
		// players hear nothing; non-server players are skipped.
		serverPlayer.connection.send(new ClientboundSoundPacket(sound, source, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), volume, pitch,
				serverPlayer.getRandom().nextLong()));
	}

	private static boolean roll(double chance, Player player) {
		// The scaled chance is capped at 1.0, so the multipliers can make a roll certain but never
		// push it past certainty.
		return RANDOM.nextDouble() < Math.min(chance * getFortuneMultiplier(player), 1.0D);
	}

	private static boolean rollRare(double chance, Player player) {
		double superiorMultiplier = SuperiorArmorAbilityProcedure.getRareDropChanceMultiplier(player);
		// Both multipliers stack, e.g. SUMMONING_EYE 1/20 with Fortune III and a multiplier of 1
		// gives 0.05 × 1.15 = 0.0575.
		return RANDOM.nextDouble() < Math.min(chance * superiorMultiplier * getFortuneMultiplier(player), 1.0D);
	}

	private static int getFortuneLevel(Player player) {
		// An empty main hand returns 0 before the registry lookup; getOrThrow throws if Fortune is
		// missing from the enchantment registry.
		if (player == null || player.getMainHandItem().isEmpty())
			return 0;
		Holder.Reference<Enchantment> fortune = player.level().holderLookup(Registries.ENCHANTMENT).getOrThrow(Enchantments.FORTUNE);
		return EnchantmentHelper.getItemEnchantmentLevel(fortune, player.getMainHandItem());
	}

	private static double getFortuneMultiplier(Player player) {
		// Each Fortune level adds 5%: level 0 gives 1.0 and level 3 gives 1.15.
		return 1.0D + getFortuneLevel(player) * 0.05D;
	}

	private static int randomAmount(int min, int max) {
		// Both bounds are inclusive: randomAmount(2, 8) is 2 + nextInt(7), giving 2–8.
		return min + RANDOM.nextInt((max - min) + 1);
	}

	private static void dropItem(ServerLevel level, double x, double y, double z, Item item, int amount) {
		if (item == null)
			return;
		var entity = new net.minecraft.world.entity.item.ItemEntity(level, x + 0.5D, y + 0.5D, z + 0.5D, new ItemStack(item, amount));
		// Gives the item a small random sideways push of at most ±0.075 and an upward pop of
		// 0.2–0.35 so drops scatter from the block centre.
		entity.setDeltaMovement((RANDOM.nextDouble() - 0.5D) * 0.15D, 0.2D + RANDOM.nextDouble() * 0.15D, (RANDOM.nextDouble() - 0.5D) * 0.15D);
		level.addFreshEntity(entity);
	}

	/**
	 * Holds a strong reference to the level and player until the queued tick spawns the endermite.
	 */
	private static class PendingEndermiteSpawn {
		private final ServerLevel serverLevel;
		private final double x;
		private final double y;
		private final double z;
		private final Player player;

		private PendingEndermiteSpawn(ServerLevel serverLevel, double x, double y, double z, Player player) {
			this.serverLevel = serverLevel;
			this.x = x;
			this.y = y;
			this.z = z;
			this.player = player;
		}
	}
}
