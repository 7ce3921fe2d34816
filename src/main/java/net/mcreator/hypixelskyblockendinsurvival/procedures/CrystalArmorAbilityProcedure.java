/*
 * Scales five player attributes by the light at the player's position while a full Crystal armor
 * set is worn. On each server player tick, every attribute's modifier, keyed by a fixed id, is
 * removed and then added again with a value derived from current block and sky light. Because of
 * this every tick the bonus follows the light, and the bonus disappears on the first tick the set
 * is incomplete. The modifier uses ADD_MULTIPLIED_BASE, so a value m adds m times the attribute's
 * base value.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LightLayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class CrystalArmorAbilityProcedure {
   private static final double MAX_STAT_MULTIPLIER = 2.0;
   /**
    * Each attribute has its own fixed id, so its modifier can be found and replaced every tick.
    */
   private static final Identifier MAX_HEALTH_ID = Identifier.fromNamespaceAndPath(
      "hypixel_skyblock_end_in_survival", "crystal_armor_max_health"
   );
   private static final Identifier ARMOR_ID = Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "crystal_armor");
   private static final Identifier ARMOR_TOUGHNESS_ID = Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "crystal_armor_toughness");
   private static final Identifier KNOCKBACK_RESISTANCE_ID = Identifier.fromNamespaceAndPath(
      "hypixel_skyblock_end_in_survival", "crystal_armor_knockback_resistance"
   );
   private static final Identifier ATTACK_DAMAGE_ID = Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "crystal_armor_attack_damage");

   @SubscribeEvent
   public static void onPlayerTick(PlayerTickEvent.Pre event) {
      Player player = event.getEntity();
      // Runs on the server only; the client receives the resulting attribute values.
      if (!player.level().isClientSide()) {
         updateAttribute(player, Attributes.MAX_HEALTH, MAX_HEALTH_ID);
         updateAttribute(player, Attributes.ARMOR, ARMOR_ID);
         updateAttribute(player, Attributes.ARMOR_TOUGHNESS, ARMOR_TOUGHNESS_ID);
         updateAttribute(player, Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_RESISTANCE_ID);
         updateAttribute(player, Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_ID);
      }
   }

   private static void updateAttribute(Player player, Holder<Attribute> attribute, Identifier modifierId) {
      AttributeInstance instance = player.getAttribute(attribute);
      // A player without this attribute is skipped.
      if (instance != null) {
         AttributeModifier existing = instance.getModifier(modifierId);
         if (!hasFullCrystalArmor(player)) {
            if (existing != null) {
               // Removing the modifier as soon as any piece is missing ends the bonus without a
               // tick's delay.
               instance.removeModifier(modifierId);
            }
         } else {
            double multiplier = getLightMultiplier(player);
            if (existing != null) {
               // The old value is removed first, so in full darkness no outdated modifier stays
               // behind.
               instance.removeModifier(modifierId);
            }

            // A multiplier of 0, total darkness, adds nothing and leaves the stat at its base.
            if (!(multiplier <= 0.0)) {
               // Example: base max health 20 at multiplier 1.0 gains 20, for 40 in all.
               instance.addOrUpdateTransientModifier(
                  new AttributeModifier(modifierId, multiplier, AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
               );
            }
         }
      }
   }

   // Block light plus visible sky light (at most 30) scaled to a 0..2 multiplier
   private static double getLightMultiplier(Player player) {
      // Example: block light 15 outdoors with sky light 15 gives 30 / 30 × 2 = 2.0; block light 7
      // under a roof gives about 0.47.
      int blockLight = player.level().getBrightness(LightLayer.BLOCK, player.blockPosition());
      // Sky light only counts where the position can see the sky.
      int skyLight = player.level().canSeeSky(player.blockPosition()) ? player.level().getBrightness(LightLayer.SKY, player.blockPosition()) : 0;
      return (blockLight + skyLight) / 30.0 * 2.0;
   }

   public static boolean hasFullCrystalArmor(Player player) {
      // True only when all four armor slots hold the matching Crystal piece.
      return player.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_HELMET.get())
         && player.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_CHESTPLATE.get())
         && player.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_LEGGINGS.get())
         && player.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_ARMOR_BOOTS.get());
   }
}
