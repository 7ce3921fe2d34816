/*
 * Runs a staged ender dragon event in a single server level: several waves of dragons, then two
 * primal dragons, with progress announced in chat to players near the main End island. All
 * progress lives in static fields shared by every method. Each summoned dragon carries
 * persistent-data tags (rush membership, wave number, primal, death handled, final primal) that
 * the death handler reads back. start arms the event. The server tick then adopts the first dragon
 * as wave 1, spawns the rest of each wave on random delays, and advances once every dragon of the
 * current wave has been spawned and counted dead. Deaths reach the counters only through
 * handleDragonRushDragonDeath, and the event ends when a primal dies with no other living primal
 * left.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.command.HsbTestCMDCommand;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class DragonRushProcedure {
   /**
    * True from start until the last primal dies or reset runs; gates wave processing and the
    * counting of non-primal deaths.
    */
   private static boolean dragonRushActive = false;
   /**
    * While true, tick does nothing for the event except search for a dragon to adopt as the first
    * dragon of wave 1.
    */
   private static boolean dragonRushWaitingForInitialDragon = false;
   /**
    * The one level the event runs in; onServerTick ticks only this level. It stays set after the
    * event ends, so the pending queues keep draining until reset clears it.
    */
   private static ServerLevel dragonRushLevel = null;
   /**
    * Chosen in start as 4 + nextInt(3), so 4 to 6; primal dragons are tagged with this value plus
    * one as their wave.
    */
   private static int dragonRushTotalWaves = 0;
   /**
    * One-based; the death handler counts a non-primal kill only when the dragon's wave tag equals
    * this value.
    */
   private static int dragonRushCurrentWave = 1;
   /**
    * A wave completes when both the spawned and killed counts reach this target and no spawn is
    * pending.
    */
   private static int dragonRushCurrentWaveTarget = 0;
   private static int dragonRushCurrentWaveSpawned = 0;
   private static int dragonRushCurrentWaveKilled = 0;
   /**
    * Countdown in server ticks, decremented once per tick while dragonRushSpawnPending is true.
    */
   private static int dragonRushSpawnDelayTicks = 0;
   private static boolean dragonRushSpawnPending = false;
   /**
    * Delays are drawn inclusively from 100 to 300 ticks, which is 5 to 15 seconds at the standard
    * 20 ticks per second.
    */
   private static final int DRAGON_RUSH_MIN_SPAWN_DELAY_TICKS = 100;
   private static final int DRAGON_RUSH_MAX_SPAWN_DELAY_TICKS = 300;
   /**
    * Spawn messages go out on the second processed tick after a dragon is queued.
    */
   private static final int DRAGON_SPAWN_ANNOUNCEMENT_DELAY_TICKS = 2;
   private static final List<PendingDragonAnnouncement> pendingDragonAnnouncements = new ArrayList<>();
   /**
    * Keyed by dragon UUID, so registering the same dragon twice replaces its countdown rather than
    * queueing it twice.
    */
   private static final Map<UUID, PendingPrimalInitialization> pendingPrimalInitializations = new HashMap<>();
   private static final int PRIMAL_INITIALIZATION_DELAY_TICKS = 5;
   /**
    * Centre of the spawn area; reset to (0.5, 120, 0.5) and then moved to the adopted first
    * dragon, with Y capped at 120.
    */
   private static double dragonRushX = 0.5;
   private static double dragonRushY = 120.0;
   private static double dragonRushZ = 0.5;
   /**
    * Spawn offsets range up to ±12 blocks on X and Z and ±6 on Y around the centre.
    */
   private static final double DRAGON_RUSH_SPAWN_SPREAD = 12.0;
   private static final double DRAGON_RUSH_VERTICAL_SPREAD = 6.0;
   /**
    * Horizontal radius around x=0.5, z=0.5; height is ignored when choosing recipients.
    */
   private static final double MAIN_END_ISLAND_ANNOUNCEMENT_RADIUS = 128.0;
   /**
    * Once set, tick stops staggered spawning and wave-completion checks; from then on only the
    * death handler can end the event.
    */
   private static boolean dragonRushFinalPrimalSpawned = false;
   private static int dragonRushPrimalDeaths = 0;
   /**
    * Stops the wave-1 setup from running twice if the initial search runs again.
    */
   private static boolean dragonRushInitialWaveSpawned = false;
   private static final String DRAGON_RUSH_KEY = "dragonRush";
   private static final String DRAGON_RUSH_WAVE_KEY = "dragonRushWave";
   private static final String DRAGON_RUSH_PRIMAL_KEY = "dragonRushPrimal";
   private static final String DRAGON_RUSH_DEATH_HANDLED_KEY = "dragonRushDeathHandled";
   private static final String DRAGON_RUSH_FINAL_PRIMAL_KEY = "dragonRushFinalPrimal";

   /**
    * The pending queues are processed first, for whatever level is passed and even when the event
    * is inactive; only then does the wave logic run, and only for the event level.
    */
   public static void tick(ServerLevel world) {
      processPendingPrimalInitializations(world);
      processPendingDragonAnnouncements(world);
      if (dragonRushActive && dragonRushLevel != null && world == dragonRushLevel) {
         if (dragonRushWaitingForInitialDragon) {
            findAndTagInitialDragon(world);
         } else if (!dragonRushFinalPrimalSpawned) {
            handleStaggeredSpawning(world);
            handleDragonRushWaveCompletion(world);
         }
      }
   }

   /**
    * Post fires once per server tick. Only the stored level is ticked, so nothing happens before
    * the first start or after reset.
    */
   @SubscribeEvent
   public static void onServerTick(ServerTickEvent.Post event) {
      if (dragonRushLevel != null) {
         tick(dragonRushLevel);
      }

   }

   /**
    * Does not check whether an event is already running, so a second call restarts every counter.
    * The first dragon is not tagged here: findAndTagInitialDragon looks for one on later ticks.
    * Wave 1's target is drawn here from 2 to 4, the same range getDragonRushWaveTarget uses for
    * wave 1.
    */
   public static void start(ServerLevel world, List<EndCrystal> summoningCrystals) {
      dragonRushActive = true;
      dragonRushWaitingForInitialDragon = true;
      dragonRushLevel = world;
      pendingDragonAnnouncements.clear();
      pendingPrimalInitializations.clear();
      dragonRushFinalPrimalSpawned = false;
      dragonRushPrimalDeaths = 0;
      dragonRushInitialWaveSpawned = false;
      dragonRushCurrentWave = 1;
      dragonRushCurrentWaveSpawned = 0;
      dragonRushCurrentWaveKilled = 0;
      dragonRushSpawnDelayTicks = 0;
      dragonRushSpawnPending = false;
      dragonRushTotalWaves = 4 + world.getRandom().nextInt(3);
      dragonRushCurrentWaveTarget = randomBetween(world, 2, 4);
      dragonRushX = 0.5;
      dragonRushY = 120.0;
      dragonRushZ = 0.5;
      HsbTestCMDCommand.spawnDragonFromSummoningCrystals(world, summoningCrystals);
   }

   /**
    * Inclusive on both ends: randomBetween(2, 4) calls nextInt(3), which gives 0 to 2, so the
    * result is 2, 3 or 4. If max is not above min, min is returned without drawing.
    */
   private static int randomBetween(ServerLevel world, int min, int max) {
      return max <= min ? min : min + world.getRandom().nextInt(max - min + 1);
   }

   // Only the first dragon found near the main island is taken as the initial wave-1 dragon.
   private static void findAndTagInitialDragon(ServerLevel world) {
      if (dragonRushLevel != null && world == dragonRushLevel) {
         // Box spans ±128 on X and Z and Y from -64 to 256. If no dragon is inside, the waiting
         // flag stays set and the search repeats on the next tick.
         AABB searchArea = new AABB(-128.0, -64.0, -128.0, 128.0, 256.0, 128.0);
         Iterator<EnderDragon> iterator = world.getEntitiesOfClass(EnderDragon.class, searchArea).iterator();
         if (iterator.hasNext()) {
            EnderDragon dragon = iterator.next();
            // A dragon that already carries the rush tag keeps its tags as they are; only its
            // position and the wave-1 counters are taken over.
            if (getPersistentBoolean(dragon, "dragonRush")) {
               dragonRushX = dragon.getX();
               // Capping Y at 120 keeps the spawn centre at or below 120, so with the ±6 spread
               // new dragons appear no higher than 126.
               dragonRushY = Math.min(dragon.getY(), 120.0);
               dragonRushZ = dragon.getZ();
               dragonRushWaitingForInitialDragon = false;
               if (!dragonRushInitialWaveSpawned) {
                  // The adopted dragon counts as the first of wave 1. Since the wave-1 target is
                  // at least 2, scheduleNextWaveDragonSpawn then starts a delay for the next one.
                  dragonRushCurrentWaveSpawned = 1;
                  dragonRushCurrentWaveKilled = 0;
                  dragonRushInitialWaveSpawned = true;
                  announceWaveStarted(world, 1, dragonRushCurrentWaveTarget);
                  scheduleDragonSpawnAnnouncement(world, dragon);
                  scheduleNextWaveDragonSpawn(world);
               }
               return;
            }

            // An untagged dragon receives the full tag set as a wave-1, non-primal dragon before
            // the same wave-1 setup as above.
            dragon.getPersistentData().putBoolean("dragonRush", true);
            dragon.getPersistentData().putInt("dragonRushWave", 1);
            dragon.getPersistentData().putBoolean("dragonRushPrimal", false);
            dragon.getPersistentData().putBoolean("dragonRushDeathHandled", false);
            dragon.getPersistentData().putBoolean("dragonRushFinalPrimal", false);
            dragonRushX = dragon.getX();
            dragonRushY = Math.min(dragon.getY(), 120.0);
            dragonRushZ = dragon.getZ();
            dragonRushWaitingForInitialDragon = false;
            dragonRushCurrentWaveSpawned = 1;
            dragonRushCurrentWaveKilled = 0;
            dragonRushInitialWaveSpawned = true;
            announceWaveStarted(world, 1, dragonRushCurrentWaveTarget);
            scheduleDragonSpawnAnnouncement(world, dragon);
            scheduleNextWaveDragonSpawn(world);
         }

      }
   }

   /**
    * Each offset is uniform in [-spread, spread); for example a draw of 0.75 on X gives (1.5 - 1)
    * * 12 = 6 blocks east of the centre.
    */
   private static Vec3 getDragonRushSpawnPosition(ServerLevel world) {
      double offsetX = (world.getRandom().nextDouble() * 2.0 - 1.0) * DRAGON_RUSH_SPAWN_SPREAD;
      double offsetZ = (world.getRandom().nextDouble() * 2.0 - 1.0) * DRAGON_RUSH_SPAWN_SPREAD;
      double offsetY = (world.getRandom().nextDouble() * 2.0 - 1.0) * DRAGON_RUSH_VERTICAL_SPREAD;
      return new Vec3(dragonRushX + offsetX, dragonRushY + offsetY, dragonRushZ + offsetZ);
   }

   /**
    * Clears the pending state when the wave is full; otherwise draws a fresh 100 to 300 tick delay
    * and marks a spawn as pending.
    */
   private static void scheduleNextWaveDragonSpawn(ServerLevel world) {
      if (dragonRushCurrentWaveSpawned >= dragonRushCurrentWaveTarget) {
         dragonRushSpawnPending = false;
         dragonRushSpawnDelayTicks = 0;
      } else {
         dragonRushSpawnDelayTicks = randomBetween(world, DRAGON_RUSH_MIN_SPAWN_DELAY_TICKS, DRAGON_RUSH_MAX_SPAWN_DELAY_TICKS);
         dragonRushSpawnPending = true;
      }
   }

   /**
    * The countdown reaches zero and one dragon is summoned. On success another delay is drawn
    * while the wave is short; on failure a new delay is drawn and the spawn is retried later.
    * Example with target 3 and spawned 1: wait, spawn (2), wait, spawn (3), then pending is
    * cleared.
    */
   private static void handleStaggeredSpawning(ServerLevel world) {
      if (dragonRushSpawnPending) {
         if (dragonRushCurrentWaveSpawned >= dragonRushCurrentWaveTarget) {
            dragonRushSpawnPending = false;
            dragonRushSpawnDelayTicks = 0;
         } else {
            --dragonRushSpawnDelayTicks;
            if (dragonRushSpawnDelayTicks <= 0) {
               boolean spawned = spawnOneDragonRushDragon(world, dragonRushCurrentWave);
               if (spawned) {
                  if (dragonRushCurrentWaveSpawned < dragonRushCurrentWaveTarget) {
                     scheduleNextWaveDragonSpawn(world);
                  } else {
                     dragonRushSpawnPending = false;
                     dragonRushSpawnDelayTicks = 0;
                  }
               } else {
                  scheduleNextWaveDragonSpawn(world);
               }

            }
         }
      }
   }

   /**
    * The spawned count rises only when a dragon was actually created, so a failed summon does not
    * use up a slot of the wave.
    */
   private static boolean spawnOneDragonRushDragon(ServerLevel world, int wave) {
      if (dragonRushLevel != null && world == dragonRushLevel) {
         Vec3 spawnPosition = getDragonRushSpawnPosition(world);
         EnderDragon dragon = summonDragonWithVanillaCommand(world, spawnPosition.x, spawnPosition.y, spawnPosition.z);
         if (dragon == null) {
            return false;
         } else {
            tagDragonRushDragon(dragon, wave, false);
            ++dragonRushCurrentWaveSpawned;
            scheduleDragonSpawnAnnouncement(world, dragon);
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * The killed count rises only in the death handler, so a wave finishes on the first tick after
    * its last counted death with nothing pending.
    */
   private static void handleDragonRushWaveCompletion(ServerLevel world) {
      if (dragonRushActive && !dragonRushFinalPrimalSpawned && dragonRushLevel != null && world == dragonRushLevel) {
         if (!dragonRushSpawnPending) {
            if (dragonRushCurrentWaveSpawned >= dragonRushCurrentWaveTarget && dragonRushCurrentWaveKilled >= dragonRushCurrentWaveTarget) {
               advanceAfterNormalWaveDeath(world);
            }

         }
      }
   }

   /**
    * With waves left, the next wave's first dragon is summoned at once and the rest are staggered.
    * If that immediate summon fails, spawned stays 0 and scheduleNextWaveDragonSpawn retries after
    * a delay. Example: with 4 total waves, finishing wave 4 finds 4 not below 4 and moves to the
    * primal stage.
    */
   private static void advanceAfterNormalWaveDeath(ServerLevel world) {
      if (dragonRushActive && !dragonRushFinalPrimalSpawned && dragonRushLevel != null && world == dragonRushLevel) {
         if (dragonRushCurrentWaveSpawned >= dragonRushCurrentWaveTarget && dragonRushCurrentWaveKilled >= dragonRushCurrentWaveTarget) {
            dragonRushSpawnPending = false;
            dragonRushSpawnDelayTicks = 0;
            if (dragonRushCurrentWave < dragonRushTotalWaves) {
               ++dragonRushCurrentWave;
               dragonRushCurrentWaveTarget = getDragonRushWaveTarget(world, dragonRushCurrentWave);
               dragonRushCurrentWaveSpawned = 0;
               dragonRushCurrentWaveKilled = 0;
               announceWaveStarted(world, dragonRushCurrentWave, dragonRushCurrentWaveTarget);
               spawnOneDragonRushDragon(world, dragonRushCurrentWave);
               scheduleNextWaveDragonSpawn(world);
            } else {
               spawnBothPrimalDragons(world);
            }

         }
      }
   }

   /**
    * Targets grow with the wave: 2–4, 3–5, 4–6, 5–7, 7–8, and 6–9 for any other wave. Since at
    * most 6 waves are chosen, the default only covers wave 6.
    */
   private static int getDragonRushWaveTarget(ServerLevel world, int wave) {
      int target;
      switch (wave) {
         case 1 -> target = randomBetween(world, 2, 4);
         case 2 -> target = randomBetween(world, 3, 5);
         case 3 -> target = randomBetween(world, 4, 6);
         case 4 -> target = randomBetween(world, 5, 7);
         case 5 -> target = randomBetween(world, 7, 8);
         default -> target = randomBetween(world, 6, 9);
      }

      return target;
   }

   /**
    * The final-primal flag is set first, so tick stops all wave logic from this point. Both
    * primals get their tags at summon time, then a delayed type application.
    */
   private static void spawnBothPrimalDragons(ServerLevel world) {
      if (dragonRushActive && !dragonRushFinalPrimalSpawned && dragonRushLevel != null && world == dragonRushLevel) {
         dragonRushFinalPrimalSpawned = true;
         dragonRushPrimalDeaths = 0;
         dragonRushSpawnPending = false;
         dragonRushSpawnDelayTicks = 0;
         Vec3 firstSpawn = getDragonRushSpawnPosition(world);
         EnderDragon firstPrimal = summonDragonWithVanillaCommand(world, firstSpawn.x, firstSpawn.y, firstSpawn.z, true);
         Vec3 secondSpawn = getDragonRushSpawnPosition(world);
         EnderDragon secondPrimal = summonDragonWithVanillaCommand(world, secondSpawn.x, secondSpawn.y, secondSpawn.z, true);
         if (firstPrimal != null) {
            registerPendingPrimalInitialization(firstPrimal);
         }

         if (secondPrimal != null) {
            registerPendingPrimalInitialization(secondPrimal);
         }

         // Exactly one surviving primal gets the final-primal tag: a coin flip when both exist,
         // otherwise whichever was created.
         if (firstPrimal != null && secondPrimal != null) {
            EnderDragon randomPrimal = world.getRandom().nextBoolean() ? firstPrimal : secondPrimal;
            randomPrimal.getPersistentData().putBoolean("dragonRushFinalPrimal", true);
         } else if (firstPrimal != null) {
            firstPrimal.getPersistentData().putBoolean("dragonRushFinalPrimal", true);
         } else if (secondPrimal != null) {
            secondPrimal.getPersistentData().putBoolean("dragonRushFinalPrimal", true);
         }

         if (firstPrimal != null) {
            scheduleDragonSpawnAnnouncement(world, firstPrimal);
         }

         if (secondPrimal != null) {
            scheduleDragonSpawnAnnouncement(world, secondPrimal);
         }

      }
   }

   /**
    * Writes the primal tags at once, then queues the dragon for a second pass after 5 ticks.
    */
   private static void registerPendingPrimalInitialization(EnderDragon dragon) {
      if (dragon != null) {
         forcePrimalRushState(dragon, dragonRushTotalWaves + 1);
         pendingPrimalInitializations.put(dragon.getUUID(), new PendingPrimalInitialization(dragon, PRIMAL_INITIALIZATION_DELAY_TICKS));
      }
   }

   /**
    * Entries whose dragon is in another level are neither counted down nor removed. Removed
    * dragons are dropped without the type being applied.
    */
   private static void processPendingPrimalInitializations(ServerLevel world) {
      if (!pendingPrimalInitializations.isEmpty()) {
         List<UUID> completed = new ArrayList<>();

         for (Map.Entry<UUID, PendingPrimalInitialization> entry : pendingPrimalInitializations.entrySet()) {
            PendingPrimalInitialization pending = entry.getValue();
            EnderDragon dragon = pending.dragon;
            if (dragon != null && dragon.level() instanceof ServerLevel dragonLevel && dragonLevel == world) {
               if (dragon.isRemoved()) {
                  completed.add(entry.getKey());
               } else {
                  --pending.ticksRemaining;
                  if (pending.ticksRemaining <= 0) {
                     // The rush tags are written again right after applyDragonType, so they hold
                     // the primal values whatever that call does to persistent data.
                     SetDragonTypeProcedure.applyDragonType(dragon, "Primal");
                     forcePrimalRushState(dragon, dragonRushTotalWaves + 1);
                     completed.add(entry.getKey());
                  }
               }
            }
         }

         // Keys are removed after the loop because removing them from the map while iterating its
         // entry set would throw a ConcurrentModificationException.
         for (UUID uuid : completed) {
            pendingPrimalInitializations.remove(uuid);
         }
      }
   }

   /**
    * Leaves dragonRushFinalPrimal untouched, so the coin-flip choice in spawnBothPrimalDragons
    * survives the delayed re-tagging.
    */
   private static void forcePrimalRushState(EnderDragon dragon, int wave) {
      if (dragon != null) {
         dragon.getPersistentData().putBoolean("dragonRush", true);
         dragon.getPersistentData().putBoolean("dragonRushPrimal", true);
         dragon.getPersistentData().putBoolean("dragonRushDeathHandled", false);
         dragon.getPersistentData().putInt("dragonRushWave", wave);
         dragon.getPersistentData().putString("dragonType", "Primal");
      }
   }

   private static EnderDragon summonDragonWithVanillaCommand(ServerLevel world, double x, double y, double z) {
      return summonDragonWithVanillaCommand(world, x, y, z, false);
   }

   /**
    * Returns null when the level is not the event level or creation fails. Primal tags, including
    * dragonType, are written before addFreshEntity, so they are already present when the dragon
    * joins the world; non-primal dragons are tagged by the caller afterwards.
    */
   private static EnderDragon summonDragonWithVanillaCommand(ServerLevel world, double x, double y, double z, boolean primal) {
      if (world != null && dragonRushLevel != null && world == dragonRushLevel) {
         EnderDragon dragon = EntityType.ENDER_DRAGON.create(world, EntitySpawnReason.COMMAND);
         if (dragon == null) {
            return null;
         } else {
            // Places the dragon at the given point with yaw and pitch of zero.
            dragon.snapTo(x, y, z, 0.0F, 0.0F);
            if (primal) {
               dragon.getPersistentData().putBoolean("dragonRush", true);
               dragon.getPersistentData().putInt("dragonRushWave", dragonRushTotalWaves + 1);
               dragon.getPersistentData().putBoolean("dragonRushPrimal", true);
               dragon.getPersistentData().putBoolean("dragonRushDeathHandled", false);
               dragon.getPersistentData().putBoolean("dragonRushFinalPrimal", false);
               dragon.getPersistentData().putString("dragonType", "Primal");
            }

            world.addFreshEntity(dragon);
            return dragon;
         }
      } else {
         return null;
      }
   }

   /**
    * spawnOneDragonRushDragon calls this with primal false, so the dragonType branch does not run
    * for wave dragons.
    */
   private static void tagDragonRushDragon(EnderDragon dragon, int wave, boolean primal) {
      dragon.getPersistentData().putBoolean("dragonRush", true);
      dragon.getPersistentData().putInt("dragonRushWave", wave);
      dragon.getPersistentData().putBoolean("dragonRushPrimal", primal);
      dragon.getPersistentData().putBoolean("dragonRushDeathHandled", false);
      dragon.getPersistentData().putBoolean("dragonRushFinalPrimal", false);
      if (primal) {
         dragon.getPersistentData().putString("dragonType", "Primal");
      }

   }

   /**
    * Because dragonType is read only when the message is sent, a primal summoned with dragonType
    * "Primal" is announced as "Primal Dragon" at tick 2, before its delayed initialization at tick
    * 5.
    */
   private static void scheduleDragonSpawnAnnouncement(ServerLevel world, EnderDragon dragon) {
      if (world != null && dragon != null) {
         pendingDragonAnnouncements.add(new PendingDragonAnnouncement(world, dragon, DRAGON_SPAWN_ANNOUNCEMENT_DELAY_TICKS));
      }
   }

   private static void processPendingDragonAnnouncements(ServerLevel world) {
      if (!pendingDragonAnnouncements.isEmpty()) {
         // Walking backwards lets remove(i) run without shifting entries not yet visited. An entry
         // goes 2 → 1 → 0 and fires on the second processed tick in its own level. A dragon
         // removed by then is silently dropped.
         for(int i = pendingDragonAnnouncements.size() - 1; i >= 0; --i) {
            PendingDragonAnnouncement pending = pendingDragonAnnouncements.get(i);
            if (pending.level == world) {
               --pending.ticksRemaining;
               if (pending.ticksRemaining <= 0) {
                  EnderDragon dragon = pending.dragon;
                  pendingDragonAnnouncements.remove(i);
                  if (dragon != null && !dragon.isRemoved()) {
                     announceDragonSpawned(world, dragon);
                  }
               }
            }
         }

      }
   }

   /**
    * Ignores non-dragons, untagged dragons and other levels. The death-handled tag is set before
    * anything else, so repeated death events for one dragon are counted once.
    */
   public static void handleDragonRushDragonDeath(LivingDeathEvent event) {
      if (event != null) {
         if (event.getEntity() instanceof EnderDragon dragon) {
            if (dragon.level() instanceof ServerLevel world) {
               if (getPersistentBoolean(dragon, "dragonRush") && dragonRushLevel != null && world == dragonRushLevel) {
                  if (!getPersistentBoolean(dragon, "dragonRushDeathHandled")) {
                     dragon.getPersistentData().putBoolean("dragonRushDeathHandled", true);
                     boolean primal = getPersistentBoolean(dragon, "dragonRushPrimal");
                     if (primal) {
                        // While another living primal remains, this one passes on the final-primal
                        // tag if it held it, and its body is discarded at once.
                        ++dragonRushPrimalDeaths;
                        EnderDragon remainingPrimal = findLivingPrimalExcept(world, dragon);
                        if (remainingPrimal != null) {
                           boolean wasFinalPrimal = getPersistentBoolean(dragon, "dragonRushFinalPrimal");
                           if (wasFinalPrimal) {
                              dragon.getPersistentData().putBoolean("dragonRushFinalPrimal", false);
                              remainingPrimal.getPersistentData().putBoolean("dragonRushFinalPrimal", true);
                           }

                           dragon.discard();
                        } else {
                           // When no other primal is alive, this dragon becomes the final primal
                           // and the event ends. It is not discarded, so its death is left to the
                           // game's own handling. dragonRushLevel stays set.
                           dragon.getPersistentData().putBoolean("dragonRushFinalPrimal", true);
                           dragonRushActive = false;
                           dragonRushWaitingForInitialDragon = false;
                           dragonRushSpawnPending = false;
                           dragonRushSpawnDelayTicks = 0;
                        }
                     } else if (dragonRushActive) {
                        int dragonWave = getPersistentInt(dragon, "dragonRushWave");
                        if (dragonWave != dragonRushCurrentWave) {
                           dragon.discard();
                        } else {
                           ++dragonRushCurrentWaveKilled;
                           dragon.discard();
                        }
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Searches ±2048 blocks on X and Z, and returns the first tagged primal that is not the
    * excluded dragon, not removed and has health above zero.
    */
   private static EnderDragon findLivingPrimalExcept(ServerLevel world, EnderDragon excludedDragon) {
      AABB searchArea = new AABB(-2048.0, -64.0, -2048.0, 2048.0, 256.0, 2048.0);

      for (EnderDragon dragon : world.getEntitiesOfClass(EnderDragon.class, searchArea)) {
         if (dragon != excludedDragon && getPersistentBoolean(dragon, "dragonRush") && getPersistentBoolean(dragon, "dragonRushPrimal")
               && !dragon.isRemoved() && !(dragon.getHealth() <= 0.0F)) {
            return dragon;
         }
      }

      return null;
   }

   /**
    * A missing or empty dragonType reads as "Dragon". "Primal" becomes "Primal Dragon", and any
    * casing of "dragon" is shown as plain "Dragon".
    */
   private static void announceDragonSpawned(ServerLevel world, EnderDragon dragon) {
      if (dragon == null) {
         return;
      }

      String dragonType = getPersistentString(dragon, "dragonType");
      if (dragonType == null || dragonType.isEmpty()) {
         dragonType = "Dragon";
      }

      String dragonName = dragonType.equalsIgnoreCase("Dragon") ? "Dragon" : dragonType + " Dragon";
      MutableComponent message = Component.literal(dragonName + " has spawned").withStyle(ChatFormatting.RED);
      announceToMainEndIsland(world, message);
   }

   private static void announceWaveStarted(ServerLevel world, int wave, int dragonCount) {
      // For example wave 2 with target 4 reads "Wave 2 has started with 4 dragons".
      MutableComponent message = Component.literal("Wave " + wave + " has started with " + dragonCount + " dragons").withStyle(ChatFormatting.RED);
      announceToMainEndIsland(world, message);
   }

   /**
    * Compares squared horizontal distance from (0.5, 0.5) to avoid a square root. A player at
    * x=100, z=90 gives 99.5² + 89.5² = 17910.5, above 128² = 16384, so no message is sent.
    */
   private static void announceToMainEndIsland(ServerLevel world, Component message) {
      if (world != null && message != null) {
         double radiusSquared = MAIN_END_ISLAND_ANNOUNCEMENT_RADIUS * MAIN_END_ISLAND_ANNOUNCEMENT_RADIUS;

         for (Player player : world.players()) {
            double dx = player.getX() - 0.5;
            double dz = player.getZ() - 0.5;
            if (dx * dx + dz * dz <= radiusSquared) {
               player.sendSystemMessage(message);
            }
         }

      }
   }

   /**
    * Missing keys read as "", false and 0, so an untagged dragon is treated as a non-rush,
    * non-primal dragon of wave 0.
    */
   private static String getPersistentString(Entity entity, String key) {
      return entity.getPersistentData().getString(key).orElse("");
   }

   private static boolean getPersistentBoolean(Entity entity, String key) {
      return entity.getPersistentData().getBoolean(key).orElse(false);
   }

   private static int getPersistentInt(Entity entity, String key) {
      return entity.getPersistentData().getInt(key).orElse(0);
   }

   /**
    * Runs only when the level has no dragons and no event is active. It jumps straight to the
    * primal stage with 0 total waves, so the primals are tagged as wave 1. If no dragon exists
    * after the summons, the event state is rolled back and false is returned.
    */
   public static boolean startFinalPrimalWaveForTest(ServerLevel world) {
      if (world != null && world.getDragons().isEmpty() && !dragonRushActive) {
         dragonRushActive = true;
         dragonRushWaitingForInitialDragon = false;
         dragonRushLevel = world;
         dragonRushTotalWaves = 0;
         dragonRushCurrentWave = 0;
         dragonRushCurrentWaveTarget = 0;
         dragonRushCurrentWaveSpawned = 0;
         dragonRushCurrentWaveKilled = 0;
         dragonRushSpawnPending = false;
         dragonRushSpawnDelayTicks = 0;
         dragonRushFinalPrimalSpawned = false;
         dragonRushPrimalDeaths = 0;
         dragonRushInitialWaveSpawned = false;
         dragonRushX = 0.5;
         dragonRushY = 120.0;
         dragonRushZ = 0.5;
         pendingDragonAnnouncements.clear();
         pendingPrimalInitializations.clear();
         spawnBothPrimalDragons(world);
         if (world.getDragons().isEmpty()) {
            dragonRushActive = false;
            dragonRushWaitingForInitialDragon = false;
            dragonRushLevel = null;
            dragonRushFinalPrimalSpawned = false;
            dragonRushPrimalDeaths = 0;
            pendingPrimalInitializations.clear();
            return false;
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   /**
    * Both accessors return the same flag, which stays false after the last primal dies even though
    * dragonRushLevel is still set.
    */
   public static boolean isActive() {
      return dragonRushActive;
   }

   public static boolean isDragonRushActive() {
      return dragonRushActive;
   }

   public static int getDragonRushCurrentWave() {
      return dragonRushCurrentWave;
   }

   public static int getDragonRushTotalWaves() {
      return dragonRushTotalWaves;
   }

   public static int getDragonRushCurrentWaveSpawned() {
      return dragonRushCurrentWaveSpawned;
   }

   public static int getDragonRushCurrentWaveKilled() {
      return dragonRushCurrentWaveKilled;
   }

   public static int getDragonRushCurrentWaveTarget() {
      return dragonRushCurrentWaveTarget;
   }

   /**
    * Clearing dragonRushLevel stops onServerTick from ticking anything, and queued announcements
    * and primal initializations are dropped. Tags already written on dragons in the world are left
    * as they are.
    */
   public static void reset() {
      dragonRushActive = false;
      dragonRushWaitingForInitialDragon = false;
      dragonRushLevel = null;
      dragonRushTotalWaves = 0;
      dragonRushCurrentWave = 1;
      dragonRushCurrentWaveSpawned = 0;
      dragonRushCurrentWaveKilled = 0;
      dragonRushCurrentWaveTarget = 0;
      dragonRushSpawnDelayTicks = 0;
      dragonRushSpawnPending = false;
      dragonRushX = 0.5;
      dragonRushY = 120.0;
      dragonRushZ = 0.5;
      dragonRushFinalPrimalSpawned = false;
      dragonRushPrimalDeaths = 0;
      dragonRushInitialWaveSpawned = false;
      pendingDragonAnnouncements.clear();
      pendingPrimalInitializations.clear();
   }

   /**
    * Holds a direct reference to the dragon plus a countdown that only
    * processPendingPrimalInitializations decrements.
    */
   private static class PendingPrimalInitialization {
      private final EnderDragon dragon;
      private int ticksRemaining;

      private PendingPrimalInitialization(EnderDragon dragon, int ticksRemaining) {
         this.dragon = dragon;
         this.ticksRemaining = ticksRemaining;
      }
   }

   /**
    * The level is stored so the countdown advances only on ticks of that level.
    */
   private static class PendingDragonAnnouncement {
      private final ServerLevel level;
      private final EnderDragon dragon;
      private int ticksRemaining;

      private PendingDragonAnnouncement(ServerLevel level, EnderDragon dragon, int ticksRemaining) {
         this.level = level;
         this.dragon = dragon;
         this.ticksRemaining = ticksRemaining;
      }
   }
}
