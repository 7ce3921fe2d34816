/*
 * Changes the damage of arrow hits and cleans up arrows shot from a set of custom bows. The damage
 * handler looks at the weapon recorded on the arrow. One bow replaces the damage with a fixed
 * value; the others add a flat bonus to the damage already computed, and against an Ender Dragon
 * the total also gains a dragon bonus and is scaled down by a factor chosen from the dragon's
 * "dragonRush" flag. The tick handler counts how long a custom-bow arrow has lain on the ground in
 * its persistent data. After 600 ticks it removes the arrow, handing an arrow item back to the
 * owner unless the bow has Infinity.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantments;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class BowArrowHitsDragonProcedure {
   /**
    * Replaces the damage outright; it is set in its own branch, so it skips the flat bonus and the
    * dragon scaling.
    */
   private static final float DANTE_SHORTBOW_DAMAGE = 2.14748365E9F;
   private static final float ARTISANAL_SHORTBOW_DAMAGE = 5.0F;
   private static final float DRAGON_SHORTBOW_DAMAGE = 2.0F;
   private static final float DRAGON_SHORTBOW_DRAGON_DAMAGE = 20.0F;
   private static final float HURRICANE_BOW_DAMAGE = 10.0F;
   private static final float RUNAANS_BOW_DAMAGE = 15.0F;
   private static final float JUJU_SHORTBOW_DAMAGE = 20.0F;
   private static final float ENDER_BOW_DAMAGE = 10.0F;
   private static final float TERMINATOR_DAMAGE = 30.0F;
   /**
    * Both multipliers scale the whole summed damage against the dragon, not just the bonus.
    */
   private static final float REGULAR_DRAGON_DAMAGE_MULTIPLIER = 0.1F;
   private static final float RUSH_DRAGON_DAMAGE_MULTIPLIER = 0.25F;
   /**
    * Ticks on the ground before cleanup, 30 seconds.
    */
   private static final int ARROW_RETURN_TIME = 600;

   @SubscribeEvent
   public static void onLivingDamage(LivingDamageEvent.Pre event) {
      LivingEntity target = event.getEntity();
      // Only hits whose direct source is an arrow are changed; other damage is left as it is.
      if (event.getSource().getDirectEntity() instanceof AbstractArrow arrow) {
         // Arrows lying on the ground deal no damage
         if (arrow.onGround()) {
            // This applies to any arrow, not only those from custom bows.
            event.setNewDamage(0.0F);
         } else {
            ItemStack weapon = arrow.getWeaponItem();
            // Arrows with no recorded weapon keep their normal damage.
            if (weapon != null && !weapon.isEmpty()) {
               if (weapon.is(HypixelSkyblockEndInSurvivalModItems.DANTE_SHORTBOW.get())) {
                  event.setNewDamage(DANTE_SHORTBOW_DAMAGE);
               } else {
                  float flatDamage = getBonusDamage(weapon);
                  // A bonus of 0 means the bow is not in the list, and the damage is left
                  // unchanged.
                  if (flatDamage != 0.0F) {
                     // Example: a Dragon shortbow hit worth 6 on a dragon gives 6 + 2 + 20 = 28,
                     // then 2.8 normally or 7 while the rush flag is set.
                     float totalDamage = event.getNewDamage() + flatDamage;
                     if (target instanceof EnderDragon dragon) {
                        totalDamage += getDragonBonusDamage(weapon);
                        // A missing flag reads as false, so the regular multiplier is used.
                        boolean rush = dragon.getPersistentData().getBoolean("dragonRush").orElse(false);
                        totalDamage *= rush ? RUSH_DRAGON_DAMAGE_MULTIPLIER : REGULAR_DRAGON_DAMAGE_MULTIPLIER;
                     }

                     event.setNewDamage(totalDamage);
                  }
               }
            }
         }
      }
   }

   @SubscribeEvent
   public static void onEntityTick(EntityTickEvent.Post event) {
      if (event.getEntity() instanceof AbstractArrow arrow) {
         ItemStack weapon = arrow.getWeaponItem();
         if (isCustomBow(weapon)) {
            // The timer is cleared whenever the arrow is in flight, so only unbroken time on the
            // ground counts.
            if (!arrow.onGround()) {
               arrow.getPersistentData().remove("customBowArrowReturnTimer");
            } else {
               // After lying on the ground long enough the arrow goes back to its owner
               int timer = arrow.getPersistentData().getIntOr("customBowArrowReturnTimer", 0) + 1;
               arrow.getPersistentData().putInt("customBowArrowReturnTimer", timer);
               if (timer >= ARROW_RETURN_TIME) {
                  // With Infinity no item is given back; the arrow is simply removed.
                  if (hasInfinity(arrow, weapon)) {
                     arrow.discard();
                  } else {
                     // Only a server player owner receives the arrow; with any other owner, or
                     // none, the arrow is just removed.
                     if (arrow.getOwner() instanceof ServerPlayer player) {
                        ItemStack returnedArrow = new ItemStack(Items.ARROW);
                        // If the inventory cannot take it, the arrow is dropped at the player
                        // instead.
                        if (!player.getInventory().add(returnedArrow)) {
                           player.drop(returnedArrow, false);
                        }
                     }

                     arrow.discard();
                  }
               }
            }
         }
      }
   }

   private static boolean hasInfinity(AbstractArrow arrow, ItemStack weapon) {
      if (weapon != null && !weapon.isEmpty()) {
         // Looks up the Infinity holder in the level's enchantment registry and checks for a level
         // above zero.
         return weapon.getEnchantmentLevel(
            arrow.level().registryAccess().lookupOrThrow(Registries.ENCHANTMENT).getOrThrow(Enchantments.INFINITY)
         ) > 0;
      } else {
         return false;
      }
   }

   private static boolean isCustomBow(ItemStack weapon) {
      if (weapon != null && !weapon.isEmpty()) {
         // The eight bows whose arrows get the ground timer and return.
         return weapon.is(HypixelSkyblockEndInSurvivalModItems.DANTE_SHORTBOW.get())
            || weapon.is(HypixelSkyblockEndInSurvivalModItems.ARTISANAL_SHORTBOW.get())
            || weapon.is(HypixelSkyblockEndInSurvivalModItems.DRAGON_SHORTBOW.get())
            || weapon.is(HypixelSkyblockEndInSurvivalModItems.HURRICANE_BOW.get())
            || weapon.is(HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get())
            || weapon.is(HypixelSkyblockEndInSurvivalModItems.JUJU_SHORTBOW.get())
            || weapon.is(HypixelSkyblockEndInSurvivalModItems.ENDER_BOW.get())
            || weapon.is(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get());
      } else {
         return false;
      }
   }

   public static float getBonusDamage(ItemStack weapon) {
      // Null or empty stacks and any unlisted item give 0, which the damage handler treats as "no
      // change".
      if (weapon != null && !weapon.isEmpty()) {
         if (weapon.is(HypixelSkyblockEndInSurvivalModItems.DANTE_SHORTBOW.get())) {
            return DANTE_SHORTBOW_DAMAGE;
         } else if (weapon.is(HypixelSkyblockEndInSurvivalModItems.ARTISANAL_SHORTBOW.get())) {
            return ARTISANAL_SHORTBOW_DAMAGE;
         } else if (weapon.is(HypixelSkyblockEndInSurvivalModItems.DRAGON_SHORTBOW.get())) {
            return DRAGON_SHORTBOW_DAMAGE;
         } else if (weapon.is(HypixelSkyblockEndInSurvivalModItems.HURRICANE_BOW.get())) {
            return HURRICANE_BOW_DAMAGE;
         } else if (weapon.is(HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get())) {
            return RUNAANS_BOW_DAMAGE;
         } else if (weapon.is(HypixelSkyblockEndInSurvivalModItems.JUJU_SHORTBOW.get())) {
            return JUJU_SHORTBOW_DAMAGE;
         } else if (weapon.is(HypixelSkyblockEndInSurvivalModItems.ENDER_BOW.get())) {
            return ENDER_BOW_DAMAGE;
         } else {
            return weapon.is(HypixelSkyblockEndInSurvivalModItems.TERMINATOR.get()) ? TERMINATOR_DAMAGE : 0.0F;
         }
      } else {
         return 0.0F;
      }
   }

   public static float getDragonBonusDamage(ItemStack weapon) {
      // Only the Dragon shortbow has a dragon-only bonus; every other weapon gives 0.
      return weapon != null && !weapon.isEmpty() && weapon.is(HypixelSkyblockEndInSurvivalModItems.DRAGON_SHORTBOW.get()) ? DRAGON_SHORTBOW_DRAGON_DAMAGE : 0.0F;
   }
}
