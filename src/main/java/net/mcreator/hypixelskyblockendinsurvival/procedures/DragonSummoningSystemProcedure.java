/*
 * Checks the End each server tick for the four placed summoning crystals. Once all four are
 * present, it starts either a direct dragon spawn or a DragonRushProcedure wave event. The static
 * summonTriggered flag makes that start happen once per full set. The flag is set when the set is
 * first seen and cleared when the set breaks up, or when a dragon exists and no rush is running.
 * Starting a summon also turns every Sleeping Eye and Awakened Sleeping Eye held by players in the
 * End into Remnants of the Eye. The other public methods forward queries and resets to
 * DragonRushProcedure or report the flag.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.hypixelskyblockendinsurvival.command.HsbTestCMDCommand;
import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class DragonSummoningSystemProcedure {
    /**
     * Held in memory only and shared by every caller; it is cleared only by the tick checks below
     * and by resetSummoningState.
     */
    private static boolean summonTriggered = false;

    private static final String SUMMONING_CRYSTAL_KEY = "summoningCrystal";
    private static final String SUMMONING_AWAKENED_KEY = "summoningAwakened";
    private static final String SUMMONING_POSITION_KEY = "summoningPosition";

    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        ServerLevel level = event.getServer().getLevel(Level.END);

        if (level == null) {
            return;
        }

        // Frames are kept every tick, even while a dragon is alive.
        DragonAltarProcedure.ensureFrames(level);

        // While any ender dragon is in the searched area, the altar displays are removed and no
        // summon is checked. The flag is cleared here, unless a rush is active, so a later full
        // set can trigger again.
        if (hasDragon(level)) {
            DragonAltarProcedure.removeInstructionDisplays(level);
            if (!DragonRushProcedure.isActive()) {
                summonTriggered = false;
            }
            return;
        }

        // During a rush no displays are shown, crystals are not checked and summonTriggered stays
        // set.
        if (DragonRushProcedure.isActive()) {
            return;
        }

        DragonAltarProcedure.updateInstructionDisplays(level);

        List<EndCrystal> crystals = findSummoningCrystals(level);

        // The start fires on the first tick that findSummoningCrystals returns a full set. A tick
        // with fewer than four, or with a duplicate position, clears the flag, so the set can
        // trigger again.
        if (crystals.size() == 4 && !summonTriggered) {
            summonTriggered = true;

            // The awakened choice comes from the crystal at position 0 alone; the other three
            // crystals' flags are not read.
            boolean awakened = getPersistentBoolean(crystals.get(0), SUMMONING_AWAKENED_KEY);

            // Eyes are converted before either path runs, so they are used up on both paths.
            turnSleepingEyesIntoRemnants(level);

            if (awakened) {
                DragonRushProcedure.start(level, crystals);
            } else {
                HsbTestCMDCommand.spawnDragonFromSummoningCrystals(level, crystals);
            }
        } else if (crystals.size() != 4) {
            summonTriggered = false;
        }
    }

    public static boolean isSummonInProgress(ServerLevel level) {
        return summonTriggered;
    }

    public static boolean isSummonInProgress() {
        return summonTriggered;
    }

    public static boolean isDragonRushActive() {
        return DragonRushProcedure.isDragonRushActive();
    }

    public static int getDragonRushCurrentWave() {
        return DragonRushProcedure.getDragonRushCurrentWave();
    }

    public static int getDragonRushTotalWaves() {
        return DragonRushProcedure.getDragonRushTotalWaves();
    }

    public static int getDragonRushCurrentWaveSpawned() {
        return DragonRushProcedure.getDragonRushCurrentWaveSpawned();
    }

    public static int getDragonRushCurrentWaveKilled() {
        return DragonRushProcedure.getDragonRushCurrentWaveKilled();
    }

    public static int getDragonRushCurrentWaveTarget() {
        return DragonRushProcedure.getDragonRushCurrentWaveTarget();
    }

    public static void onDragonRushDragonDeath(LivingDeathEvent event) {
        DragonRushProcedure.handleDragonRushDragonDeath(event);
    }

    public static void resetSummoningState() {
        summonTriggered = false;
        DragonRushProcedure.reset();
    }

    /**
     * Counts flagged crystals in a small box around the origin, -6 to 7 on X and Z, stopping at 4,
     * so extra crystals there never raise the result above 4.
     */
    public static int getSummoningCrystalCount(ServerLevel level) {
        AABB area = new AABB(
                -6.0,
                -64.0,
                -6.0,
                7.0,
                256.0,
                7.0
        );

        int count = 0;

        for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, area)) {
            if (!getPersistentBoolean(crystal, SUMMONING_CRYSTAL_KEY)) {
                continue;
            }

            count++;

            if (count >= 4) {
                return 4;
            }
        }

        return count;
    }

    /**
     * Empties each eye stack and gives a Remnant stack of the same size: 3 eyes become 3 Remnants.
     * If the inventory reports it could not add the stack, it is dropped at the player. Dead
     * players are skipped.
     */
    private static void turnSleepingEyesIntoRemnants(ServerLevel level) {
        for (ServerPlayer player : level.players()) {
            if (!player.isAlive()) {
                continue;
            }

            for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                ItemStack stack = player.getInventory().getItem(slot);

                if (stack.isEmpty()) {
                    continue;
                }

                if (!stack.is(HypixelSkyblockEndInSurvivalModItems.SLEEPING_EYE.get())
                        && !stack.is(HypixelSkyblockEndInSurvivalModItems.AWAKENED_SLEEPING_EYE.get())) {
                    continue;
                }

                int count = stack.getCount();

                stack.setCount(0);

                ItemStack remnant = new ItemStack(
                        HypixelSkyblockEndInSurvivalModItems.REMNANT_OF_THE_EYE.get(),
                        count
                );

                if (!player.getInventory().add(remnant)) {
                    player.drop(remnant, false);
                }
            }
        }
    }

    /**
     * A missing key reads as false.
     */
    private static boolean getPersistentBoolean(Entity entity, String key) {
        return entity.getPersistentData().getBoolean(key).orElse(false);
    }

    /**
     * Returns the crystals for positions 0 to 3 in that order, or an empty list if any position
     * has no crystal or more than one. A flagged crystal with no stored position counts as
     * position 0. The entity query runs again for each position.
     */
    public static List<EndCrystal> findSummoningCrystals(ServerLevel level) {
        List<EndCrystal> result = new ArrayList<>();

        AABB area = new AABB(
                -128.0,
                -64.0,
                -128.0,
                128.0,
                256.0,
                128.0
        );

        for (int position = 0; position < 4; position++) {
            EndCrystal found = null;
            int foundCount = 0;

            for (EndCrystal crystal : level.getEntitiesOfClass(EndCrystal.class, area)) {
                if (!getPersistentBoolean(crystal, SUMMONING_CRYSTAL_KEY)) {
                    continue;
                }

                if (crystal.getPersistentData().getInt(SUMMONING_POSITION_KEY).orElse(0) != position) {
                    continue;
                }

                found = crystal;
                foundCount++;

                if (foundCount > 1) {
                    return new ArrayList<>();
                }
            }

            if (found == null) {
                return new ArrayList<>();
            }

            result.add(found);
        }

        return result;
    }

    /**
     * Any ender dragon within 2048 blocks of the origin, between heights -64 and 256, counts.
     */
    private static boolean hasDragon(ServerLevel level) {
        AABB area = new AABB(
                -2048.0,
                -64.0,
                -2048.0,
                2048.0,
                256.0,
                2048.0
        );

        return !level.getEntitiesOfClass(EnderDragon.class, area).isEmpty();
    }
}
