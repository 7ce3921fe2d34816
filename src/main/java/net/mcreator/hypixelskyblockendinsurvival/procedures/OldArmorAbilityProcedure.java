/*
 * Applies armour enchantment effects to entities wearing all four Old Dragon pieces, using each
 * enchantment's level summed over the four slots and mostly doubled. Handlers act only while that
 * full set is worn, checked through hasFullOldDragonSet. The speed bonuses are transient attribute
 * modifiers under three fixed identifiers; the server-side player tick removes and re-adds them
 * each tick so they follow current conditions, and strips all three once the set is incomplete.
 * Frost walking runs every fifth tick.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Map;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.ArmorHurtEvent;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerXpEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber
public class OldArmorAbilityProcedure {
	/**
	 * Fixed ids let the tick code remove its own earlier modifier before adding a new one, so
	 * bonuses do not pile up across ticks.
	 */
	private static final Identifier DEPTH_STRIDER_SPEED_MODIFIER = Identifier.fromNamespaceAndPath("hypixelskyblockendinsurvival", "old_dragon_depth_strider_speed");
	private static final Identifier SOUL_SPEED_MODIFIER = Identifier.fromNamespaceAndPath("hypixelskyblockendinsurvival", "old_dragon_soul_speed");
	private static final Identifier SWIFT_SNEAK_MODIFIER = Identifier.fromNamespaceAndPath("hypixelskyblockendinsurvival", "old_dragon_swift_sneak");

	/**
	 * Looks up the enchantment holder through the entity's level registries and throws if the key
	 * is not registered.
	 */
	private static Holder<Enchantment> getEnchantment(LivingEntity entity, ResourceKey<Enchantment> enchantment) {
		return entity.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(enchantment);
	}

	private static int getEnchantmentLevel(LivingEntity entity, ItemStack stack, ResourceKey<Enchantment> enchantment) {
		return stack.getEnchantmentLevel(getEnchantment(entity, enchantment));
	}

	private static ItemStack[] getArmor(LivingEntity entity) {
		return new ItemStack[] { entity.getItemBySlot(EquipmentSlot.HEAD), entity.getItemBySlot(EquipmentSlot.CHEST), entity.getItemBySlot(EquipmentSlot.LEGS), entity.getItemBySlot(EquipmentSlot.FEET) };
	}

	private static boolean hasFullOldDragonSet(LivingEntity entity) {
		return entity.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_HELMET.get()) && entity.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_CHESTPLATE.get()) && entity.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_LEGGINGS.get()) && entity.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.OLD_DRAGON_BOOTS.get());
	}

	/**
	 * Sums one enchantment's level over helmet, chestplate, leggings and boots; e.g. levels 3, 4,
	 * 0 and 2 give 9.
	 */
	private static int getTotalLevel(LivingEntity entity, ResourceKey<Enchantment> enchantment) {
		int total = 0;
		for (ItemStack stack : getArmor(entity)) {
			total += getEnchantmentLevel(entity, stack, enchantment);
		}
		return total;
	}

	@SubscribeEvent
	public static void onBreathe(LivingBreatheEvent event) {
		LivingEntity entity = event.getEntity();
		if (!hasFullOldDragonSet(entity)) {
			return;
		}
		int level = getTotalLevel(entity, Enchantments.RESPIRATION);
		// Acts only while the event reports that the entity cannot breathe.
		if (level > 0 && !event.canBreathe() && entity.getRandom().nextInt(level * 2 + 1) != 0) {
			// Respiration at twice the total: no air is lost this tick with chance 2L/(2L+1), e.g. 6
			// in 7 for a total of 3.
			event.setConsumeAirAmount(0);
		}
	}

	@SubscribeEvent
	public static void onIncomingDamage(LivingIncomingDamageEvent event) {
		LivingEntity entity = event.getEntity();
		if (!hasFullOldDragonSet(entity)) {
			return;
		}
		// Protection counts for all damage; fire, blast and projectile protection are added only
		// when the source carries the matching tag.
		int total = getTotalLevel(entity, Enchantments.PROTECTION);
		if (event.getSource().is(DamageTypeTags.IS_FIRE)) {
			total += getTotalLevel(entity, Enchantments.FIRE_PROTECTION);
		}
		if (event.getSource().is(DamageTypeTags.IS_EXPLOSION)) {
			total += getTotalLevel(entity, Enchantments.BLAST_PROTECTION);
		}
		if (event.getSource().is(DamageTypeTags.IS_PROJECTILE)) {
			total += getTotalLevel(entity, Enchantments.PROJECTILE_PROTECTION);
		}
		// Each summed level is doubled and worth 4%, capped at 80%; e.g. a total of 6 gives
		// 6*2*0.04 = 0.48.
		float reduction = Math.min(total * 2 * 0.04F, 0.8F);
		if (reduction > 0.0F) {
			// Keeps whichever is larger: the armour reduction passed in, or this fraction of the
			// current damage.
			event.addReductionModifier(DamageContainer.Reduction.ARMOR, (container, base) -> Math.max(base, container.getNewDamage() * reduction));
		}
	}

	@SubscribeEvent
	public static void onFall(LivingFallEvent event) {
		LivingEntity entity = event.getEntity();
		if (!hasFullOldDragonSet(entity)) {
			return;
		}
		int level = getTotalLevel(entity, Enchantments.FEATHER_FALLING);
		if (level > 0) {
			// Each doubled level removes 12% of fall damage, capped at 80%; e.g. a total of 2
			// multiplies the existing multiplier by 1 - 0.48 = 0.52.
			event.setDamageMultiplier(event.getDamageMultiplier() * (1.0F - Math.min(level * 2 * 0.12F, 0.8F)));
		}
	}

	@SubscribeEvent
	public static void onDamagePost(LivingDamageEvent.Post event) {
		LivingEntity entity = event.getEntity();
		// Only damage whose source has a living attacking entity is reflected.
		if (!hasFullOldDragonSet(entity) || !(event.getSource().getEntity() instanceof LivingEntity target)) {
			return;
		}
		int level = getTotalLevel(entity, Enchantments.THORNS) * 2;
		if (level <= 0) {
			return;
		}
		// The chance is 15% per doubled level and becomes certain from a doubled level of 7; e.g.
		// a total of 2 gives level 4, a 60% chance and 1 to 4 damage.
		if (entity.getRandom().nextFloat() < Math.min(level * 0.15F, 1.0F)) {
			target.hurt(entity.damageSources().thorns(entity), 1 + entity.getRandom().nextInt(level));
		}
	}

	@SubscribeEvent
	public static void onArmorHurt(ArmorHurtEvent event) {
		LivingEntity entity = event.getEntity();
		if (!hasFullOldDragonSet(entity)) {
			return;
		}
		for (Map.Entry<EquipmentSlot, ArmorHurtEvent.ArmorEntry> entry : event.getArmorMap().entrySet()) {
			EquipmentSlot slot = entry.getKey();
			// Only humanoid armour slots count, and each slot uses its own Unbreaking level rather
			// than the set total, giving a 2L/(2L+1) chance that the hit costs that piece no
			// durability.
			if (slot.getType() != EquipmentSlot.Type.HUMANOID_ARMOR) {
				continue;
			}
			int level = getEnchantmentLevel(entity, entity.getItemBySlot(slot), Enchantments.UNBREAKING);
			if (level > 0 && entity.getRandom().nextInt(level * 2 + 1) != 0) {
				event.setNewDamage(slot, 0.0F);
			}
		}
	}

	@SubscribeEvent
	public static void onPickupXp(PlayerXpEvent.PickupXp event) {
		Player player = event.getEntity();
		if (!hasFullOldDragonSet(player)) {
			return;
		}
		int amount = event.getOrb().getValue();
		if (amount <= 0) {
			return;
		}
		for (ItemStack stack : getArmor(player)) {
			if (!stack.isDamaged()) {
				continue;
			}
			int level = getEnchantmentLevel(player, stack, Enchantments.MENDING);
			if (level > 0) {
				int repair = Math.min(stack.getDamageValue(), amount * 2 * level * 2);
				if (repair > 0) {
					stack.setDamageValue(stack.getDamageValue() - repair);
					break;
				}
			}
		}
	}

	@SubscribeEvent
	public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
		Player player = event.getEntity();
		if (hasFullOldDragonSet(player) && getTotalLevel(player, Enchantments.AQUA_AFFINITY) > 0 && player.isUnderWater()) {
			// Divides the submerged mining speed back out of the event's original speed, dropping
			// changes by earlier handlers, only while underwater.
			event.setNewSpeed(event.getOriginalSpeed() / (float) player.getAttributeValue(Attributes.SUBMERGED_MINING_SPEED));
		}
	}

	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Pre event) {
		Player player = event.getEntity();
		// Attribute and block changes are made on the server only.
		if (player.level().isClientSide()) {
			return;
		}
		if (!hasFullOldDragonSet(player)) {
			// Taking off any piece strips all three modifiers.
			removeModifier(player, Attributes.MOVEMENT_SPEED, DEPTH_STRIDER_SPEED_MODIFIER);
			removeModifier(player, Attributes.MOVEMENT_SPEED, SOUL_SPEED_MODIFIER);
			removeModifier(player, Attributes.SNEAKING_SPEED, SWIFT_SNEAK_MODIFIER);
			return;
		}
		updateDepthStrider(player);
		updateSoulSpeed(player);
		updateSwiftSneak(player);
		// Frost walking runs only on every fifth tick.
		if (player.tickCount % 5 == 0) {
			updateFrostWalker(player);
		}
	}

	private static void updateDepthStrider(Player player) {
		int level = getTotalLevel(player, Enchantments.DEPTH_STRIDER);
		AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
		if (speed == null) {
			return;
		}
		// Removed before any early return, so the bonus ends as soon as the player leaves water or
		// loses the enchantment.
		speed.removeModifier(DEPTH_STRIDER_SPEED_MODIFIER);
		if (level <= 0 || !player.isInWater()) {
			return;
		}
		// The doubled total, divided by 3 and minus 1, becomes a multiplier on base speed; e.g. a
		// total of 3 gives 6/3.0 - 1 = 1.0, doubling base speed, while a total of 1 gives nothing.
		double amount = Math.max(0.0, (level * 2 / 3.0) - 1.0);
		if (amount > 0.0) {
			speed.addTransientModifier(new AttributeModifier(DEPTH_STRIDER_SPEED_MODIFIER, amount, AttributeModifier.Operation.ADD_MULTIPLIED_BASE));
		}
	}

	private static void updateSoulSpeed(Player player) {
		int level = getTotalLevel(player, Enchantments.SOUL_SPEED);
		AttributeInstance speed = player.getAttribute(Attributes.MOVEMENT_SPEED);
		if (speed == null) {
			return;
		}
		speed.removeModifier(SOUL_SPEED_MODIFIER);
		if (level <= 0 || !player.onGround()) {
			return;
		}
		// Reads the block the player stands on.
		BlockState ground = player.level().getBlockState(player.getOnPos());
		if (!ground.is(Blocks.SOUL_SAND) && !ground.is(Blocks.SOUL_SOIL)) {
			return;
		}
		// A flat 0.0405 plus 0.0105 per doubled level beyond the first; e.g. a total of 2 gives
		// 0.0405 + 3*0.0105 = 0.072.
		double amount = 0.0405 + (Math.max(0, level * 2 - 1) * 0.0105);
		speed.addTransientModifier(new AttributeModifier(SOUL_SPEED_MODIFIER, amount, AttributeModifier.Operation.ADD_VALUE));
	}

	private static void updateSwiftSneak(Player player) {
		int level = getTotalLevel(player, Enchantments.SWIFT_SNEAK);
		AttributeInstance speed = player.getAttribute(Attributes.SNEAKING_SPEED);
		if (speed == null) {
			return;
		}
		speed.removeModifier(SWIFT_SNEAK_MODIFIER);
		if (level <= 0 || !player.isCrouching()) {
			return;
		}
		// Adds 0.3 sneaking speed per summed level while crouching; e.g. a total of 3 adds 0.9.
		speed.addTransientModifier(new AttributeModifier(SWIFT_SNEAK_MODIFIER, level * 2 * 0.15, AttributeModifier.Operation.ADD_VALUE));
	}

	private static void updateFrostWalker(Player player) {
		int level = getTotalLevel(player, Enchantments.FROST_WALKER);
		if (level <= 0 || !player.onGround() || player.isPassenger()) {
			return;
		}
		// The radius is 2 plus twice the summed level, e.g. 6 for a total of 2, and covers a disc
		// one layer below the player's block position.
		int radius = 2 + level * 2;
		Level world = player.level();
		BlockPos center = player.blockPosition();
		for (int x = -radius; x <= radius; x++) {
			for (int z = -radius; z <= radius; z++) {
				if (x * x + z * z <= radius * radius) {
					BlockPos pos = new BlockPos(center.getX() + x, center.getY() - 1, center.getZ() + z);
					// Only water with air directly above it becomes frosted ice.
					if (world.getBlockState(pos).is(Blocks.WATER) && world.getBlockState(pos.above()).isAir()) {
						world.setBlock(pos, Blocks.FROSTED_ICE.defaultBlockState(), Block.UPDATE_ALL);
					}
				}
			}
		}
	}

	/**
	 * Players without the attribute are left unchanged.
	 */
	private static void removeModifier(Player player, Holder<Attribute> attribute, Identifier id) {
		AttributeInstance instance = player.getAttribute(attribute);
		if (instance != null) {
			instance.removeModifier(id);
		}
	}
}
