/*
 * Teleports a player forward along their look direction when they right-click with any of four
 * sword items, on the server only. The right-click handler sweeps the player's bounding box along
 * the path and refuses the jump if anything collides. After a successful jump it records the
 * player in FALL_PROTECTED_PLAYERS with a tick count, and the server tick handler then counts that
 * down, holding vertical speed at zero and clearing fall distance until gravity is restored. All
 * four items share one cooldown: it is checked and set on every one of them, and a full Wise
 * Dragon armor set skips both the check and the setting.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class AspectsTeleportAbilityProcedure {
   private static final double BASE_TELEPORT_DISTANCE = 8.0;
   /**
    * Added only to the vertical part of the jump, so a level look from y 64 lands at y 65.
    */
   private static final double Y_OFFSET = 1.0;
   /**
    * In ticks, so 60 ticks is three seconds of Speed; the amplifier 1 given below means Speed II.
    */
   private static final int SPEED_DURATION = 60;
   /**
    * With 1, the first server tick after the jump already counts down to 0 and restores gravity.
    */
   private static final int FALL_PROTECTION_TICKS = 1;
   // Players kept weightless after a teleport, with the ticks left before gravity returns
   private static final Map<UUID, Integer> FALL_PROTECTED_PLAYERS = new HashMap<>();

   @SubscribeEvent
   public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
      // On the client the event is left alone.
      if (!event.getEntity().level().isClientSide()) {
         Player player = event.getEntity();
         ItemStack stack = event.getItemStack();
         int cooldown;
         if (stack.is(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get())) {
            // Cooldown in ticks per item: 60, 20, 40, and 0 for the last one, which never starts
            // the shared cooldown.
            cooldown = 60;
         } else if (stack.is(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_VOID.get())) {
            cooldown = 20;
         } else if (stack.is(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_END.get())) {
            cooldown = 40;
         } else {
            if (!stack.is(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_VOID.get())) {
               // Any other item returns before cancelling, so its normal use still runs.
               return;
            }

            cooldown = 0;
         }

         // Cancelled with SUCCESS even when the jump is then refused or on cooldown, so the
         // sword's normal use never runs.
         event.setCancellationResult(InteractionResult.SUCCESS);
         event.setCanceled(true);
         // A full Wise Dragon set ignores the shared cooldown
         if (hasFullWiseSet(player) || !isAspectOnCooldown(player)) {
            // The bonus comes from the player's other gear; with no bonus the jump is 8 blocks.
            double distance = BASE_TELEPORT_DISTANCE + StrongArmorAbilityProcedure.getTeleportBonusBlocks(player);
            Vec3 start = player.position();
            // Normalised so that distance is measured in blocks along the look direction.
            Vec3 look = player.getLookAngle().normalize();
            // Example: looking level along +x from (0, 64, 0) with distance 8 gives (8, 65, 0).
            Vec3 destination = start.add(look.x * distance, look.y * distance + Y_OFFSET, look.z * distance);
            // A refused jump costs no durability and starts no cooldown; only a message and a
            // lower-pitched sound play.
            if (!isTeleportPathSafe(player, start, destination)) {
               player.sendSystemMessage(Component.literal("There are blocks in the way!").withStyle(ChatFormatting.RED));
               player.level().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.5F, 0.5F);
            } else {
               player.teleportTo(destination.x, destination.y, destination.z);
               // Fall distance and vertical speed are cleared so the player does not take fall
               // damage or keep falling on arrival.
               player.resetFallDistance();
               Vec3 velocity = player.getDeltaMovement();
               player.setDeltaMovement(velocity.x, 0.0, velocity.z);
               // Flags the velocity change so it is sent to the client.
               player.hurtMarked = true;
               player.setNoGravity(true);
               // put overwrites any pending count, so a second jump restarts the protection.
               FALL_PROTECTED_PLAYERS.put(player.getUUID(), FALL_PROTECTION_TICKS);
               player.addEffect(new MobEffectInstance(MobEffects.SPEED, SPEED_DURATION, 1));
               // Durability damage goes to the item in the hand that was used.
               EquipmentSlot slot = event.getHand() == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND;
               stack.hurtAndBreak(1, player, slot);
               // The cooldown is set on all four items so that isAspectOnCooldown blocks every one
               // of them.
               if (!hasFullWiseSet(player) && cooldown > 0) {
                  player.getCooldowns().addCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get()), cooldown);
                  player.getCooldowns().addCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_VOID.get()), cooldown);
                  player.getCooldowns().addCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_END.get()), cooldown);
                  player.getCooldowns().addCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_VOID.get()), cooldown);
               }

               player.level().playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 1.0F, 1.0F);
            }
         }
      }
   }

   @SubscribeEvent
   public static void onServerTick(ServerTickEvent.Post event) {
      // Skips walking the player list when nobody is protected.
      if (!FALL_PROTECTED_PLAYERS.isEmpty()) {
         for (Player player : event.getServer().getPlayerList().getPlayers()) {
            UUID uuid = player.getUUID();
            Integer remaining = FALL_PROTECTED_PLAYERS.get(uuid);
            if (remaining != null) {
               player.resetFallDistance();
               Vec3 velocity = player.getDeltaMovement();
               player.setDeltaMovement(velocity.x, 0.0, velocity.z);
               player.setNoGravity(true);
               // Trace with FALL_PROTECTION_TICKS 1: the stored 1 becomes 0 here, so this same
               // tick restores gravity and removes the entry.
               remaining = remaining - 1;
               if (remaining <= 0) {
                  // On the last tick gravity returns, and vertical speed and fall distance are
                  // cleared once more so the landing starts from rest.
                  player.setNoGravity(false);
                  Vec3 finalVelocity = player.getDeltaMovement();
                  player.setDeltaMovement(finalVelocity.x, 0.0, finalVelocity.z);
                  player.resetFallDistance();
                  FALL_PROTECTED_PLAYERS.remove(uuid);
               } else {
                  FALL_PROTECTED_PLAYERS.put(uuid, remaining);
               }
            }
         }
      }
   }

   /**
    * True only when all four armor slots hold the matching Wise Dragon piece.
    */
   private static boolean hasFullWiseSet(Player player) {
      return player.getItemBySlot(EquipmentSlot.HEAD).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_HELMET.get())
         && player.getItemBySlot(EquipmentSlot.CHEST).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_CHESTPLATE.get())
         && player.getItemBySlot(EquipmentSlot.LEGS).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_LEGGINGS.get())
         && player.getItemBySlot(EquipmentSlot.FEET).is(HypixelSkyblockEndInSurvivalModItems.WISE_DRAGON_BOOTS.get());
   }

   // Sweeps the player's bounding box along the path in quarter-block steps
   private static boolean isTeleportPathSafe(Player player, Vec3 start, Vec3 destination) {
      double distance = start.distanceTo(destination);
      // At least one step. Example: a level 8-block jump also rises 1 block, so the distance is
      // about 8.06, and 8.06 / 0.25 rounds up to 33 steps.
      int steps = Math.max(1, (int)Math.ceil(distance / 0.25));
      AABB originalBox = player.getBoundingBox();

      // Starts at i = 1, so the starting spot is not tested; the last step, progress 1.0, tests
      // the destination itself.
      for (int i = 1; i <= steps; i++) {
         double progress = i / (double)steps;
         double x = start.x + (destination.x - start.x) * progress;
         double y = start.y + (destination.y - start.y) * progress;
         double z = start.z + (destination.z - start.z) * progress;
         // The box is moved by an offset rather than rebuilt, so it keeps the player's size.
         AABB testBox = originalBox.move(x - start.x, y - start.y, z - start.z);
         // Any collision at any step refuses the whole jump.
         if (!player.level().noCollision(player, testBox)) {
            return false;
         }
      }

      return true;
   }

   private static boolean isAspectOnCooldown(Player player) {
      // True if any one of the four items is cooling down; the new stacks only identify the item.
      return player.getCooldowns().isOnCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_END.get()))
         || player.getCooldowns().isOnCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.ASPECT_OF_THE_VOID.get()))
         || player.getCooldowns().isOnCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_END.get()))
         || player.getCooldowns().isOnCooldown(new ItemStack(HypixelSkyblockEndInSurvivalModItems.WARPED_ASPECT_OF_THE_VOID.get()));
   }
}
