/*
 * Gives a chance-based Crystal Fragment item when a player breaks an End Crystal, whether by
 * hitting it, by hitting it with a projectile the player owns, or by an explosion whose direct
 * source is the player. All three event handlers pass into processCrystalDestruction. It skips the
 * client side and altar or pillar crystals, prunes a shared static map of recently handled crystal
 * UUIDs, and lets each crystal roll only once. A winning roll sends a chat message, plays a sound
 * to that player alone, and adds the item to the inventory, dropping any leftover on the ground.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModSounds;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ServerExplosion;
import net.minecraft.world.phys.EntityHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class CrystalFragmentProcedureProcedure {
   /**
    * Base probability per crystal; giveFragment multiplies it by the player's rare drop multiplier
    * and caps the result at 1.0.
    */
   private static final double CRYSTAL_FRAGMENT_CHANCE = 0.2;
   /**
    * Maps a crystal UUID to the game time when it was first handled. All three handlers share it,
    * and it is only touched after the client-side check.
    */
   private static final Map<UUID, Long> PROCESSED_CRYSTALS = new HashMap<>();
   /**
    * Entries older than 200 ticks are pruned, after which the same UUID could roll again.
    */
   private static final long PROCESSED_CRYSTAL_TIMEOUT = 200L;

    @SubscribeEvent
   public static void onPlayerAttack(AttackEntityEvent event) {
      if (event.getTarget() instanceof EndCrystal crystal) {
         processCrystalDestruction(event.getEntity(), crystal);
      }
   }

    @SubscribeEvent
   public static void onProjectileImpact(ProjectileImpactEvent event) {
      // A mob-fired or ownerless projectile gives nothing, because only a player owner is passed
      // on.
      if (event.getProjectile() instanceof Projectile projectile
         && event.getRayTraceResult() instanceof EntityHitResult entityHit
         && entityHit.getEntity() instanceof EndCrystal crystal) {
         if (projectile.getOwner() instanceof Player player) {
            processCrystalDestruction(player, crystal);
         }
      }
   }

    @SubscribeEvent
   public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
      ServerExplosion explosion = event.getExplosion();
      // Each crystal in the affected list is handled separately, so one blast can roll for several
      // crystals.
      if (explosion.getDirectSourceEntity() instanceof Player player) {
         for (Entity entity : event.getAffectedEntities()) {
            if (entity instanceof EndCrystal crystal) {
               processCrystalDestruction(player, crystal);
            }
         }
      }
   }

   private static void processCrystalDestruction(Player player, EndCrystal crystal) {
      // Only the server rolls, so the client's copy of a hit neither awards nor marks the crystal.
      if (player.level().isClientSide() || isSummoningAltarCrystal(crystal)) {
         return;
      }
      long gameTime = player.level().getGameTime();
      // Pruning runs before the lookup so an expired entry does not block a new roll: an entry
      // marked at tick 1000 is kept at tick 1200 (difference 200) and removed at tick 1201.
      cleanupProcessedCrystals(gameTime);
      UUID uuid = crystal.getUUID();
      // Each crystal only rolls for a fragment once, even if several events report it
      if (!PROCESSED_CRYSTALS.containsKey(uuid)) {
         // The crystal is marked before the roll, so a failed roll still counts as its one chance.
         PROCESSED_CRYSTALS.put(uuid, gameTime);
         giveFragment(player);
      }
   }

   private static boolean isSummoningAltarCrystal(EndCrystal crystal) {
      if (crystal.getPersistentData().getBooleanOr("summoningCrystal", false)) {
         return true;
      }
      // Crystals standing on the four exit portal pillars
      int x = crystal.blockPosition().getX();
      int z = crystal.blockPosition().getZ();
      // Only the block X and Z are compared, so a crystal at any height above these four spots is
      // excluded.
      return x == 0 && z == -3 || x == 3 && z == 0 || x == 0 && z == 3 || x == -3 && z == 0;
   }

   private static void cleanupProcessedCrystals(long gameTime) {
      Iterator<Map.Entry<UUID, Long>> iterator = PROCESSED_CRYSTALS.entrySet().iterator();
      while (iterator.hasNext()) {
         if (gameTime - iterator.next().getValue() > PROCESSED_CRYSTAL_TIMEOUT) {
            iterator.remove();
         }
      }
   }

   private static void giveFragment(Player player) {
      // With a multiplier of 1.5 the chance is 0.3. With a multiplier of 6 it would be 1.2, which
      // is capped to 1.0, and since nextDouble is below 1.0 the drop then always happens.
      double chance = Math.min(CRYSTAL_FRAGMENT_CHANCE * SuperiorArmorAbilityProcedure.getRareDropChanceMultiplier(player), 1.0);
      if (player.getRandom().nextDouble() >= chance) {
         return;
      }
      // For example, 0.3 is shown as 30%.
      int displayedChance = (int)Math.round(chance * 100.0);
      player.sendSystemMessage(
         Component.literal("END CRYSTAL DESTROYED! ")
            .withStyle(ChatFormatting.GOLD)
            .withStyle(style -> style.withBold(true))
            .append(
               Component.literal("Crystal Fragment").withStyle(ChatFormatting.DARK_PURPLE).withStyle(style -> style.withBold(false))
            )
            .append(Component.literal(" (").withStyle(ChatFormatting.GRAY).withStyle(style -> style.withBold(false)))
            .append(
               Component.literal(displayedChance + "%").withStyle(ChatFormatting.GREEN).withStyle(style -> style.withBold(false))
            )
            .append(Component.literal(")").withStyle(ChatFormatting.GRAY).withStyle(style -> style.withBold(false)))
      );
      playPersonalSound(
         player,
         BuiltInRegistries.SOUND_EVENT.wrapAsHolder(HypixelSkyblockEndInSurvivalModSounds.RARE_DROP_CELEBRATION.get()),
         SoundSource.MASTER,
         1.0F,
         1.0F
      );
      ItemStack fragment = new ItemStack(HypixelSkyblockEndInSurvivalModItems.CRYSTAL_FRAGMENT.get());
      // Inventory.add shrinks the stack by the amount it stored, so an empty stack afterwards
      // means everything fit.
      player.getInventory().add(fragment);
      if (fragment.isEmpty()) {
         return;
      }

      // Inventory was full: drop what is left at the player's feet
      if (player.level() instanceof ServerLevel level) {
         ItemEntity item = new ItemEntity(level, player.getX(), player.getY(), player.getZ(), fragment);
         // The dropped item cannot be picked up for 10 ticks.
         item.setPickUpDelay(10);
         level.addFreshEntity(item);
      }
   }

   private static void playPersonalSound(Player player, Holder<SoundEvent> sound, SoundSource source, float volume, float pitch) {
      if (player instanceof ServerPlayer serverPlayer) {
         // The packet goes only to this player's connection at their position, so nearby players
         // do not hear it. A player that is not a ServerPlayer hears nothing.
         serverPlayer.connection
            .send(new ClientboundSoundPacket(sound, source, serverPlayer.getX(), serverPlayer.getY(), serverPlayer.getZ(), volume, pitch, serverPlayer.getRandom().nextLong()));
         return;
      }
   }
}
