/*
 * Spawns groups of Endermen tagged as Zealots, and Endermites, around the End's portal-frame altar
 * on a cooldown kept in the dragon's persistent data. tick counts the cooldown down by one each
 * call. At zero it either draws a new delay for a weak dragon, retries in 20 ticks if no players
 * are in range, or calls summonSilentMobs and then draws a new delay. summonSilentMobs sizes both
 * groups by player count and finds a spot for each mob. It tags each mob with the dragon's UUID
 * and a target index that DragonSummonedMobProcedure reads, applies type stats and adds the mob to
 * the level. A shared cap of seven living summoned mobs can stop spawning early.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class DragonSilentSummonProcedure {
    /**
     * Cooldowns are in ticks, from 600 to 900, that is 30 to 45 seconds before the speed scaling
     * in getRandomSilentSummonCooldown.
     */
    private static final int SILENT_SUMMON_MIN_COOLDOWN = 20 * 30;
    private static final int SILENT_SUMMON_MAX_COOLDOWN = 20 * 45;

    private static final int SILENT_SUMMON_MIN_ZEALOTS = 3;
    private static final int SILENT_SUMMON_MAX_ZEALOTS = 6;

    private static final int SILENT_SUMMON_MIN_ENDERMITE = 4;
    private static final int SILENT_SUMMON_MAX_ENDERMITE = 9;

    private static final int ZEALOTS_PER_EXTRA_PLAYER = 1;
    private static final int ENDERMITES_PER_EXTRA_PLAYER = 2;

    private static final double SILENT_SUMMON_MIN_RADIUS = 5.0;
    private static final double SILENT_SUMMON_MAX_RADIUS = 11.0;

    /**
     * Counts every living mob flagged dragonSummonedMob near the world origin, whichever dragon
     * summoned it.
     */
    private static final int MAX_DRAGON_SUMMONED_MOBS = 7;

    public static void tick(EnderDragon dragon, String dragonType) {
        // -1 marks a dragon with no cooldown yet. Its first tick only draws a delay, so no summon
        // happens on that tick.
        int cooldown = dragon.getPersistentData().getIntOr("dragonSilentSummonCooldown", -1);

        if (cooldown < 0) {
            dragon.getPersistentData().putInt("dragonSilentSummonCooldown", getRandomSilentSummonCooldown(dragon));
            return;
        }

        if (cooldown > 0) {
            dragon.getPersistentData().putInt("dragonSilentSummonCooldown", cooldown - 1);
            return;
        }

        // Below 10 health the summon is skipped and a full new delay is drawn, rather than a retry
        // on the next tick.
        if (dragon.getHealth() < 10.0F) {
            dragon.getPersistentData().putInt("dragonSilentSummonCooldown", getRandomSilentSummonCooldown(dragon));
            return;
        }

        List<Player> players = DragonAbilityCoreProcedure.findPlayersInRange(dragon, 512.0);

        if (players.isEmpty()) {
            dragon.getPersistentData().putInt("dragonSilentSummonCooldown", 20);
            return;
        }

        summonSilentMobs(dragon, dragonType, players);

        dragon.getPersistentData().putInt("dragonSilentSummonCooldown", getRandomSilentSummonCooldown(dragon));
    }

    /**
     * Draws a whole number from 600 to 900 and divides it by the speed multiplier, rounding. For
     * example, a base of 750 at multiplier 1.5 gives 500 ticks. The result is floored at 20, so a
     * large multiplier cannot make the summon fire every tick.
     */
    private static int getRandomSilentSummonCooldown(EnderDragon dragon) {
        int base = SILENT_SUMMON_MIN_COOLDOWN + dragon.getRandom().nextInt(
                SILENT_SUMMON_MAX_COOLDOWN - SILENT_SUMMON_MIN_COOLDOWN + 1
        );

        return Math.max(20, (int) Math.round(base / DragonAbilityCoreProcedure.getSpeedMultiplier(dragon)));
    }

    private static void summonSilentMobs(EnderDragon dragon, String dragonType, List<Player> players) {
        ServerLevel level = (ServerLevel) dragon.level();

        // Each player past the first adds one Zealot and two Endermites to both ends of the range:
        // with three players, 5 to 8 Zealots and 8 to 13 Endermites are rolled.
        int extraPlayers = Math.max(0, players.size() - 1);

        int zealotCount = randomBetween(
                SILENT_SUMMON_MIN_ZEALOTS + extraPlayers * ZEALOTS_PER_EXTRA_PLAYER,
                SILENT_SUMMON_MAX_ZEALOTS + extraPlayers * ZEALOTS_PER_EXTRA_PLAYER,
                dragon
        );

        int endermiteCount = randomBetween(
                SILENT_SUMMON_MIN_ENDERMITE + extraPlayers * ENDERMITES_PER_EXTRA_PLAYER,
                SILENT_SUMMON_MAX_ENDERMITE + extraPlayers * ENDERMITES_PER_EXTRA_PLAYER,
                dragon
        );

        // One index runs through both loops, so targets rotate over the player list across Zealots
        // and Endermites alike. With two players, the Zealots take 0, 1, 0 and the first Endermite
        // carries on from there. Each mob also stores the index as its starting point in its later
        // target cycle.
        int targetIndex = 0;

        for (int i = 0; i < zealotCount; i++) {
            // The cap is checked again before each spawn, so the loop can stop short of the rolled
            // count. Zealots are spawned first, so they fill the room before any Endermite.
            if (countLivingDragonSummonedMobs(level) >= MAX_DRAGON_SUMMONED_MOBS) {
                break;
            }

            // No altar, or a column with no standing room, skips this one mob without a retry, so
            // fewer mobs than rolled may appear.
            BlockPos spawnPos = findSilentSummonSpawnPosition(dragon);

            if (spawnPos == null) {
                continue;
            }

            EnderMan zealot = EntityType.ENDERMAN.create(level, null, spawnPos, EntitySpawnReason.TRIGGERED, false, false);

            if (zealot == null) {
                continue;
            }

            // Centres the mob on the block horizontally, standing on the block's floor.
            zealot.setPos(
                    spawnPos.getX() + 0.5,
                    spawnPos.getY(),
                    spawnPos.getZ() + 0.5
            );

            // countLivingDragonSummonedMobs, handleChangeTarget and tickSummonedMob look for these
            // tags; the UUID links the mob back to the dragon that summoned it.
            zealot.getPersistentData().putBoolean("dragonSummonedMob", true);
            zealot.getPersistentData().putString("dragonSummonDragon", dragon.getUUID().toString());
            zealot.getPersistentData().putString("endermanType", "Zealot");
            zealot.getPersistentData().putInt("dragonSummonTargetIndex", targetIndex);
            zealot.getPersistentData().putInt("dragonSummonTargetTimer", 0);

            DragonSummonedMobProcedure.applyDragonTypeMobStats(zealot, dragonType);

            if (!players.isEmpty()) {
                zealot.setTarget(players.get(targetIndex % players.size()));
                targetIndex++;
            }

            zealot.setPersistenceRequired();
            level.addFreshEntity(zealot);
        }

        for (int i = 0; i < endermiteCount; i++) {
            if (countLivingDragonSummonedMobs(level) >= MAX_DRAGON_SUMMONED_MOBS) {
                break;
            }

            BlockPos spawnPos = findSilentSummonSpawnPosition(dragon);

            if (spawnPos == null) {
                continue;
            }

            Endermite endermite = EntityType.ENDERMITE.create(level, null, spawnPos, EntitySpawnReason.TRIGGERED, false, false);

            if (endermite == null) {
                continue;
            }

            endermite.setPos(
                    spawnPos.getX() + 0.5,
                    spawnPos.getY(),
                    spawnPos.getZ() + 0.5
            );

            endermite.getPersistentData().putBoolean("dragonSummonedMob", true);
            endermite.getPersistentData().putString("dragonSummonDragon", dragon.getUUID().toString());
            endermite.getPersistentData().putInt("dragonSummonTargetIndex", targetIndex);
            endermite.getPersistentData().putInt("dragonSummonTargetTimer", 0);

            DragonSummonedMobProcedure.applyDragonTypeMobStats(endermite, dragonType);

            if (!players.isEmpty()) {
                endermite.setTarget(players.get(targetIndex % players.size()));
                targetIndex++;
            }

            endermite.setPersistenceRequired();
            level.addFreshEntity(endermite);
        }
    }

    /**
     * Searches 2048 blocks each way from the origin through the full world height. It returns as
     * soon as MAX_DRAGON_SUMMONED_MOBS living mobs are seen, so the result never exceeds that cap.
     */
    private static int countLivingDragonSummonedMobs(ServerLevel level) {
        AABB searchBox = new AABB(
                -2048.0,
                level.getMinY(),
                -2048.0,
                2048.0,
                level.getMaxY(),
                2048.0
        );

        int count = 0;

        // Entities without the dragonSummonedMob flag read as false and are filtered out before
        // the loop.
        for (Entity entity : level.getEntities((Entity) null, searchBox, e -> e.getPersistentData().getBoolean("dragonSummonedMob").orElse(false))) {
            if (!entity.isAlive() || entity.isRemoved()) {
                continue;
            }

            count++;

            if (count >= MAX_DRAGON_SUMMONED_MOBS) {
                return MAX_DRAGON_SUMMONED_MOBS;
            }
        }

        return count;
    }

    /**
     * Picks a random point on a ring 5 to 11 blocks from the world origin, not from the dragon, at
     * the altar's height. It then scans that column from 20 above to 20 below the altar for the
     * highest spot with two empty blocks over a solid one. It returns null when no altar is found
     * or no such spot exists.
     */
    @Nullable
    private static BlockPos findSilentSummonSpawnPosition(EnderDragon dragon) {
        Level level = dragon.level();
        int altarY = findAltarY(level);

        if (altarY == Integer.MIN_VALUE) {
            return null;
        }

        double angle = dragon.getRandom().nextDouble() * Math.PI * 2.0;
        double radius = SILENT_SUMMON_MIN_RADIUS + dragon.getRandom().nextDouble() * (SILENT_SUMMON_MAX_RADIUS - SILENT_SUMMON_MIN_RADIUS);

        BlockPos calculated = BlockPos.containing(
                Math.cos(angle) * radius,
                altarY,
                Math.sin(angle) * radius
        );

        int x = calculated.getX();
        int z = calculated.getZ();

        // Clamps the scan to the world's height limits.
        int minY = Math.max(level.getMinY(), altarY - 20);
        int maxY = Math.min(level.getMaxY(), altarY + 20);

        for (int y = maxY; y >= minY; y--) {
            BlockPos pos = new BlockPos(x, y, z);

            if (level.isEmptyBlock(pos) && level.isEmptyBlock(pos.above()) && level.getBlockState(pos.below()).isSolid()) {
                return pos;
            }
        }

        return null;
    }

    /**
     * Looks through four columns three blocks from the origin along each axis, from the bottom of
     * the world upward, and returns the height of the first End portal frame found;
     * Integer.MIN_VALUE means none.
     */
    private static int findAltarY(Level level) {
        int[][] positions = new int[][]{
                {0, -3},
                {3, 0},
                {0, 3},
                {-3, 0}
        };

        for (int[] position : positions) {
            for (int y = level.getMinY(); y <= level.getMaxY(); y++) {
                BlockPos pos = new BlockPos(position[0], y, position[1]);

                if (level.getBlockState(pos).is(Blocks.END_PORTAL_FRAME)) {
                    return y;
                }
            }
        }

        return Integer.MIN_VALUE;
    }

    /**
     * Inclusive on both ends: randomBetween(3, 6) gives 3, 4, 5 or 6. If max is not above min, min
     * is returned without a roll.
     */
    private static int randomBetween(int min, int max, EnderDragon dragon) {
        if (max <= min) {
            return min;
        }

        return min + dragon.getRandom().nextInt(max - min + 1);
    }
}
