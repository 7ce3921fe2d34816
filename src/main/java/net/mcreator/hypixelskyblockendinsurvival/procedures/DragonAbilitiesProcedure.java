/*
 * Runs the per-tick behaviour of typed Ender Dragons and of mobs flagged as dragon-summoned, and
 * passes damage, target-change and death events on to other procedures. On the server each tick, a
 * flagged mob gets only its own tick. A living dragon with a non-empty dragonType runs the ability
 * system. When no ability is active and the cooldown is over, it then tries the contact step and,
 * for Unstable dragons, the approach step, stopping at the first that acts. Every path a typed
 * dragon takes ends with the height cap.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class DragonAbilitiesProcedure {
   /**
    * The height limit: any dragon above Y 111 is pushed down.
    */
   private static final double MAX_DRAGON_Y = 111.0;
   /**
    * The downward speed is kept between 0.35 and 2.0.
    */
   private static final double HEIGHT_LIMIT_MIN_DOWNWARD_SPEED = 0.35;
   private static final double HEIGHT_LIMIT_MAX_DOWNWARD_SPEED = 2.0;

    @SubscribeEvent
   public static void onEntityTick(EntityTickEvent.Pre event) {
      execute(event, event.getEntity());
   }

    @SubscribeEvent
   public static void onLivingIncomingDamage(LivingIncomingDamageEvent event) {
      DragonDamageProcedure.handleIncomingDamage(event);
   }

    @SubscribeEvent
   public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
      DragonSummonedMobProcedure.handleChangeTarget(event);
   }

    @SubscribeEvent
   public static void onLivingDeath(LivingDeathEvent event) {
      DragonUnstableImplosionProcedure.handleDeath(event);
   }

   /**
    * Entry point without an event; it runs the same logic as the tick handler.
    */
   public static void execute(Entity entity) {
      execute(null, entity);
   }

   private static void execute(@Nullable Event event, Entity entity) {
      if (entity == null || entity.level().isClientSide()) {
         return;
      }

      // The summoned-mob check comes before the dragon check and returns after its tick.
      if (entity instanceof Mob summonedMob && summonedMob.getPersistentData().getBooleanOr("dragonSummonedMob", false)) {
         DragonSummonedMobProcedure.tickSummonedMob(summonedMob);
         return;
      }

      if (entity instanceof EnderDragon dragon) {
         String dragonType = dragon.getPersistentData().getStringOr("dragonType", "");
         // Dragons with no type, or dead ones, get nothing, not even the height cap.
         if (dragonType.isEmpty() || !dragon.isAlive()) {
            return;
         }

         // The cap is applied again after the ability steps, so upward motion set by them is
         // replaced while the dragon is above the limit.
         enforceDragonHeightLimit(dragon);

         int currentAbility = dragon.getPersistentData().getIntOr("dragonAbility", 0);
         if (currentAbility != 0) {
            DragonAbilityCoreProcedure.tickAbilitySystem(dragon, dragonType);
            // Rush collision is suppressed if the ability was 1 before this tick or is 1 after it.
            if (currentAbility == 1 || dragon.getPersistentData().getIntOr("dragonAbility", 0) == 1) {
               DragonRushAbilityProcedure.suppressRushCollision(dragon);
            }
            enforceDragonHeightLimit(dragon);
            return;
         }

         int abilityCooldown = dragon.getPersistentData().getIntOr("dragonAbilityCooldown", 0);
         // During cooldown only the ability system ticks; the contact and approach steps are
         // skipped.
         if (abilityCooldown > 0) {
            DragonAbilityCoreProcedure.tickAbilitySystem(dragon, dragonType);
            enforceDragonHeightLimit(dragon);
            return;
         }

         // With no active ability and no cooldown, this tick may start a new ability, which is
         // read back below.
         DragonAbilityCoreProcedure.tickAbilitySystem(dragon, dragonType);
         int newAbility = dragon.getPersistentData().getIntOr("dragonAbility", 0);
         if (newAbility != 0) {
            if (newAbility == 1) {
               DragonRushAbilityProcedure.suppressRushCollision(dragon);
            }
            enforceDragonHeightLimit(dragon);
            return;
         }

         // A true result means the contact step acted this tick, so the approach step does not
         // run.
         if (DragonContactProcedure.tick(dragon, dragonType)) {
            enforceDragonHeightLimit(dragon);
            return;
         }

         if (dragonType.equals("Unstable") && DragonUnstableApproachProcedure.tick(dragon)) {
            enforceDragonHeightLimit(dragon);
            return;
         }
         enforceDragonHeightLimit(dragon);
      }
   }

   // Pushes the dragon back down when it flies above the height limit, faster the higher it is
   private static void enforceDragonHeightLimit(EnderDragon dragon) {
      double heightAboveLimit = dragon.getY() - MAX_DRAGON_Y;
      if (heightAboveLimit <= 0.0) {
         return;
      }

      // At Y 115 (4 above) the speed is 1.0. At Y 112 the computed 0.25 is raised to 0.35, and at
      // Y 121 the computed 2.5 is capped to 2.0. Horizontal motion is kept.
      double downwardSpeed = Math.min(HEIGHT_LIMIT_MAX_DOWNWARD_SPEED, Math.max(HEIGHT_LIMIT_MIN_DOWNWARD_SPEED, heightAboveLimit * 0.25));
      Vec3 movement = dragon.getDeltaMovement();
      dragon.setDeltaMovement(movement.x, -downwardSpeed, movement.z);
   }
}
