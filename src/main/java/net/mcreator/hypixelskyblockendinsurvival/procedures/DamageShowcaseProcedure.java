/*
 * Shows floating damage numbers. For each server-side damage event with positive damage, it picks
 * a text colour from the damage source and spawns an invisible armor stand near the target, with
 * the number as its visible name. A tick handler counts down a life value in the stand's
 * persistent data and removes the stand after twenty ticks. Hits traced to a player (directly or
 * through an owned projectile) and melee from non-player mobs are grey below 10 and a starred
 * white-to-red gradient from 10 up. Fall damage is grey, wither black, poison green, fire gold,
 * and drowning and suffocation aqua. Other sources show nothing.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class DamageShowcaseProcedure {
   /**
    * Life in ticks, written onto the stand at spawn and counted down by onIndicatorTick.
    */
   private static final int DISPLAY_LIFETIME = 20;
   private static final double FORWARD_DISTANCE = 0.75;
   /**
    * Random horizontal jitter, up to ±0.45 on each of X and Z.
    */
   private static final double RANDOM_HORIZONTAL = 0.45;
   /**
    * Negative, so the stand's position sits 0.35 below the target's Y.
    */
   private static final double INDICATOR_HEIGHT = -0.35;

    @SubscribeEvent
   public static void onEntityAttacked(LivingDamageEvent.Pre event) {
      if (event.getEntity().level() instanceof ServerLevel level) {
         float damage = event.getNewDamage();
         // A hit whose damage has been reduced to zero or below shows no number.
         if (damage <= 0.0F) {
            return;
         }
         displayDamage(level, event.getEntity(), event.getSource(), damage);
      }
   }

   public static void execute() {
   }

   private static void displayDamage(ServerLevel level, LivingEntity target, DamageSource source, float damage) {
      // Rounds to a whole number with comma grouping, for example 12345.6 becomes "12,346".
      String damageText = String.format(Locale.ROOT, "%,.0f", damage);
      Player attacker = getPlayerAttacker(source);
      // A source traced to a player wins over every type check below, so a player's hit of any
      // type uses the grey or gradient style.
      if (attacker != null) {
         spawnIndicator(
            level,
            target,
            damage < 10.0F ? Component.literal(damageText).withStyle(ChatFormatting.GRAY) : createMulticolorDamage("✧" + damageText + "✧"),
            attacker
         );
         return;
      }
      if (source.is(DamageTypes.FALL)) {
         spawnIndicator(level, target, Component.literal(damageText).withStyle(ChatFormatting.GRAY), source.getEntity());
         return;
      }
      // Wither and wither skull damage skip these checks and go to the black branch below.
      if (!source.is(DamageTypes.WITHER) && !source.is(DamageTypes.WITHER_SKULL)) {
         if (source.is(Tags.DamageTypes.IS_POISON)) {
            spawnIndicator(level, target, Component.literal(damageText).withStyle(ChatFormatting.GREEN), source.getEntity());
            return;
         }
         if (source.is(DamageTypes.LAVA)
            || source.is(DamageTypes.ON_FIRE)
            || source.is(DamageTypes.IN_FIRE)
            || source.is(DamageTypes.HOT_FLOOR)
            || source.is(DamageTypeTags.IS_FIRE)) {
            spawnIndicator(level, target, Component.literal(damageText).withStyle(ChatFormatting.GOLD), source.getEntity());
            return;
         }
         if (source.is(DamageTypes.DROWN) || source.is(DamageTypes.IN_WALL)) {
            spawnIndicator(level, target, Component.literal(damageText).withStyle(ChatFormatting.AQUA), source.getEntity());
            return;
         }
         // Only melee from a non-player living entity shows a number. Any source not matched above
         // falls through with no indicator.
         if ((source.is(DamageTypes.MOB_ATTACK) || source.is(DamageTypes.MOB_ATTACK_NO_AGGRO)) && source.getEntity() instanceof LivingEntity mob && !(mob instanceof Player)) {
            spawnIndicator(
               level,
               target,
               damage < 10.0F ? Component.literal(damageText).withStyle(ChatFormatting.GRAY) : createMulticolorDamage("✧" + damageText + "✧"),
               mob
            );
         }
      } else {
         spawnIndicator(level, target, Component.literal(damageText).withStyle(ChatFormatting.BLACK), source.getEntity());
      }
   }

   private static Player getPlayerAttacker(DamageSource source) {
      if (source.getEntity() instanceof Player player) {
         return player;
      }
      return source.getDirectEntity() instanceof Projectile projectile && projectile.getOwner() instanceof Player player ? player : null;
   }

   // Colours each character by its position along the text: white, yellow, gold, then red
   private static MutableComponent createMulticolorDamage(String text) {
      MutableComponent result = Component.empty();
      int length = text.length();
      for (int i = 0; i < length; i++) {
         // For "✧12✧" (length 4) the positions are 0, 0.333…, 0.667 and 1.0, giving white, yellow,
         // gold and red. A single character gets position 0, which avoids dividing by zero.
         double position = length <= 1 ? 0.0 : (double)i / (length - 1);
         ChatFormatting color;
         if (position < 0.3333) {
            color = ChatFormatting.WHITE;
         } else if (position < 0.6666) {
            color = ChatFormatting.YELLOW;
         } else if (position < 0.8333) {
            color = ChatFormatting.GOLD;
         } else {
            color = ChatFormatting.RED;
         }
         result.append(Component.literal(String.valueOf(text.charAt(i))).withStyle(style -> style.withColor(color).withBold(false)));
      }
      return result;
   }

   private static void spawnIndicator(ServerLevel level, LivingEntity target, Component text, Entity attacker) {
      double x = target.getX();
      double z = target.getZ();
      // Shift the indicator towards the attacker so it is visible from their side
      if (attacker != null) {
         double dx = attacker.getX() - target.getX();
         double dz = attacker.getZ() - target.getZ();
         double distance = Math.sqrt(dx * dx + dz * dz);
         // When the attacker stands at almost the same X and Z, the direction is undefined, so
         // only the jitter applies.
         if (distance > 0.001) {
            // Moves 0.75 blocks along the unit direction: an attacker 3 east and 4 north (dz = -4)
            // is 5 away, so X shifts by 0.45 and Z by -0.6.
            x += dx / distance * FORWARD_DISTANCE;
            z += dz / distance * FORWARD_DISTANCE;
         }
      }
      x += (level.getRandom().nextDouble() * 2.0 - 1.0) * RANDOM_HORIZONTAL;
      z += (level.getRandom().nextDouble() * 2.0 - 1.0) * RANDOM_HORIZONTAL;
      ArmorStand indicator = new ArmorStand(EntityType.ARMOR_STAND, level);
      indicator.setPos(x, target.getY() + INDICATOR_HEIGHT, z);
      // The stand is invisible, has no gravity, cannot be hurt and makes no sound, so only its
      // name shows and it stays where it was placed.
      indicator.setInvisible(true);
      indicator.setNoGravity(true);
      indicator.setInvulnerable(true);
      indicator.setSilent(true);
      indicator.setCustomName(text.copy().withStyle(style -> style.withBold(false)));
      indicator.setCustomNameVisible(true);
      // This key marks the stand for onIndicatorTick; other armor stands lack it.
      indicator.getPersistentData().putInt("damageIndicatorLife", DISPLAY_LIFETIME);
      level.addFreshEntity(indicator);
   }

    @SubscribeEvent
   public static void onIndicatorTick(EntityTickEvent.Pre event) {
      if (!(event.getEntity() instanceof ArmorStand indicator)) {
         return;
      }

      int life = indicator.getPersistentData().getIntOr("damageIndicatorLife", 0);
      // Stands without the key read 0 and are left alone.
      if (life <= 0) {
         return;
      }
      // Motion is zeroed every tick to keep the number in place.
      indicator.setDeltaMovement(0.0, 0.0, 0.0);
      indicator.getPersistentData().putInt("damageIndicatorLife", life - 1);
      // Starting from 20, the stand is discarded on the tick it reads 1, after 20 handled ticks.
      if (life <= 1) {
         indicator.discard();
      }
   }
}
