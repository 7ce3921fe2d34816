/*
 * Runs on every living entity's tick and updates attribute modifiers. While the entity is in the
 * End, each Ender Armor piece worn adds armor and 1 toughness. A Void Sword in the main hand
 * multiplies attack damage by the number of Ender Armor pieces worn. Each bonus uses a fixed
 * modifier id, so a tick updates the modifier in place rather than stacking it, and the modifier
 * is removed once its condition fails. The public execute(Entity) runs the same update without an
 * event.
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
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class EnderArmorAbilityProcedure {
	/**
	 * Namespace for the modifier ids. Each slot has its own armor and toughness ids, so pieces
	 * never overwrite each other's modifiers.
	 */
	private static final String MOD_ID = "hypixel_skyblock_end_in_survival";

	private static final Identifier HELMET_ARMOR = id("ender_armor_helmet");
	private static final Identifier CHESTPLATE_ARMOR = id("ender_armor_chestplate");
	private static final Identifier LEGGINGS_ARMOR = id("ender_armor_leggings");
	private static final Identifier BOOTS_ARMOR = id("ender_armor_boots");
	private static final Identifier HELMET_TOUGHNESS = id("ender_armor_helmet_toughness");
	private static final Identifier CHESTPLATE_TOUGHNESS = id("ender_armor_chestplate_toughness");
	private static final Identifier LEGGINGS_TOUGHNESS = id("ender_armor_leggings_toughness");
	private static final Identifier BOOTS_TOUGHNESS = id("ender_armor_boots_toughness");
	private static final Identifier VOID_SWORD_DAMAGE = id("void_sword_damage");

	private static Identifier id(String path) {
		return Identifier.fromNamespaceAndPath(MOD_ID, path);
	}

	@SubscribeEvent
	public static void onEntityTick(EntityTickEvent.Pre event) {
		execute(event, event.getEntity());
	}

	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (!(entity instanceof LivingEntity living)) {
			return;
		}

		// Only the dimension key decides this; a piece worn in another dimension gets its
		// modifiers removed.
		boolean inEnd = living.level().dimension() == Level.END;

		// Base armor per piece is 2, 5, 4 and 2, so a full set in the End adds 13 armor and 4
		// toughness.
		handlePiece(living, EquipmentSlot.HEAD, HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_HELMET.get(), 2.0D,
				HELMET_ARMOR, HELMET_TOUGHNESS, inEnd);
		handlePiece(living, EquipmentSlot.CHEST, HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_CHESTPLATE.get(), 5.0D,
				CHESTPLATE_ARMOR, CHESTPLATE_TOUGHNESS, inEnd);
		handlePiece(living, EquipmentSlot.LEGS, HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_LEGGINGS.get(), 4.0D,
				LEGGINGS_ARMOR, LEGGINGS_TOUGHNESS, inEnd);
		handlePiece(living, EquipmentSlot.FEET, HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_BOOTS.get(), 2.0D,
				BOOTS_ARMOR, BOOTS_TOUGHNESS, inEnd);
		handleVoidSword(living);
	}

	private static void handlePiece(LivingEntity entity, EquipmentSlot slot, Item item, double baseArmor,
			Identifier armorId, Identifier toughnessId, boolean inEnd) {
		ItemStack stack = entity.getItemBySlot(slot);
		AttributeInstance armor = entity.getAttribute(Attributes.ARMOR);
		AttributeInstance toughness = entity.getAttribute(Attributes.ARMOR_TOUGHNESS);
		// An entity missing either attribute is skipped completely, with nothing added or removed.
		if (armor == null || toughness == null) {
			return;
		}

		// addOrUpdateTransientModifier replaces any modifier with the same id, so calling it every
		// tick keeps the value constant. Transient modifiers are not saved with the entity.
		if (inEnd && stack.is(item)) {
			armor.addOrUpdateTransientModifier(new AttributeModifier(armorId, baseArmor, AttributeModifier.Operation.ADD_VALUE));
			toughness.addOrUpdateTransientModifier(new AttributeModifier(toughnessId, 1.0D, AttributeModifier.Operation.ADD_VALUE));
		} else {
			// Removing an id that is not present has no effect, so this can run every tick.
			armor.removeModifier(armorId);
			toughness.removeModifier(toughnessId);
		}
	}

	private static void handleVoidSword(LivingEntity entity) {
		AttributeInstance attackDamage = entity.getAttribute(Attributes.ATTACK_DAMAGE);
		if (attackDamage == null) {
			return;
		}

		// The sword bonus does not depend on the dimension, only on the held item and the armor
		// worn.
		if (!entity.getItemBySlot(EquipmentSlot.MAINHAND).is(HypixelSkyblockEndInSurvivalModItems.VOID_SWORD.get())) {
			attackDamage.removeModifier(VOID_SWORD_DAMAGE);
			return;
		}

		int armorPieces = 0;
		if (entity.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_HELMET.get())) {
			armorPieces++;
		}
		if (entity.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_CHESTPLATE.get())) {
			armorPieces++;
		}
		if (entity.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_LEGGINGS.get())) {
			armorPieces++;
		}
		if (entity.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.ENDER_ARMOR_BOOTS.get())) {
			armorPieces++;
		}

		// 0.5 per piece. With ADD_MULTIPLIED_TOTAL, one piece multiplies the final attack damage
		// by 1.5 and a full set by 3.0.
		double multiplier = armorPieces * 0.5D;
		if (multiplier > 0.0D) {
			attackDamage.addOrUpdateTransientModifier(new AttributeModifier(VOID_SWORD_DAMAGE, multiplier, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
		} else {
			attackDamage.removeModifier(VOID_SWORD_DAMAGE);
		}
	}
}
