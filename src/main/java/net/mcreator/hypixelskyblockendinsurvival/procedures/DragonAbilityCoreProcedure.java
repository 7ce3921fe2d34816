/*
 * Runs a per-tick ability loop for an ender dragon and keeps all of its state in the dragon's
 * persistent data tags, so the state carries over between ticks. Each tick first runs the
 * silent-summon tick. It then does one of three things: hands off to the active ability's own tick
 * (1 rush, 2 fireball, 3 lightning), counts the cooldown down, or rolls a new ability against the
 * nearest living non-spectator player. finishAbility clears every ability tag and sets a fresh
 * cooldown scaled by the dragon type's speed multiplier. The player lookup helpers here are public
 * and static.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class DragonAbilityCoreProcedure {

    /**
     * Cooldown bounds in ticks before speed scaling; both ends can be drawn.
     */
    private static final int MIN_COOLDOWN = 200;
    private static final int MAX_COOLDOWN = 400;
    /**
     * Added to every side of the dragon's bounding box, so the search area is a box rather than a
     * sphere.
     */
    public static final double ABILITY_TARGET_RANGE = 512.0;

    public static void tickAbilitySystem(EnderDragon dragon, String dragonType) {
        DragonSilentSummonProcedure.tick(dragon, dragonType);

        int ability = dragon.getPersistentData().getIntOr("dragonAbility", 0);
        int cooldown = dragon.getPersistentData().getIntOr("dragonAbilityCooldown", 0);

        // While an ability is active, the cooldown is frozen and no new roll happens; this method
        // never clears the ability itself.
        if (ability != 0) {
            if (ability == 1) {
                DragonRushAbilityProcedure.tick(dragon);
            } else if (ability == 2) {
                DragonFireballProcedure.tick(dragon);
            } else if (ability == 3) {
                DragonLightningProcedure.tick(dragon);
            }
            return;
        }

        // Decrements by one per idle tick; the roll happens on the first tick that reads zero, so
        // a cooldown of 1 means one tick of decrement and a roll on the next.
        if (cooldown > 0) {
            dragon.getPersistentData().putInt("dragonAbilityCooldown", cooldown - 1);
            return;
        }

        Player target = findNearestPlayer(dragon, ABILITY_TARGET_RANGE);
        // A missing "dragonType" tag reads as empty and blocks abilities; in these early returns
        // the cooldown stays 0, so the checks repeat every tick until they pass.
        if (target == null || dragonType.isEmpty()) return;
        if (dragon.getHealth() < 10) return;

        int selectedAbility = selectAbility(dragon, dragonType);
        startAbility(dragon, dragonType, target, selectedAbility);
    }

    private static int selectAbility(EnderDragon dragon, String dragonType) {
        // Roll is 0..99, so each threshold gap is a percentage: Unstable 45 rush, 40 lightning, 15
        // fireball; Wise 20 rush, 40 fireball, 40 lightning; any other type 50 rush, 25 fireball,
        // 25 lightning. For example, roll 70 on Wise falls past 60 and gives 3.
        int roll = dragon.getRandom().nextInt(100);
        if (dragonType.equals("Unstable")) {
            if (roll < 45) return 1;
            if (roll < 85) return 3;
            return 2;
        }
        if (dragonType.equals("Wise")) {
            if (roll < 20) return 1;
            if (roll < 60) return 2;
            return 3;
        }
        if (roll < 50) return 1;
        if (roll < 75) return 2;
        return 3;
    }

    private static void startAbility(EnderDragon dragon, String dragonType, Player target, int ability) {
        // Stored before the per-ability setup, so the fireball case with no players is immediately
        // undone by finishAbility, which also starts a new cooldown.
        dragon.getPersistentData().putInt("dragonAbility", ability);

        double multiplier = getSpeedMultiplier(dragon);
        if (ability == 1) {
            dragon.getPersistentData().putString("dragonAbilityTarget", target.getUUID().toString());
            dragon.getPersistentData().putInt("dragonAbilityTimer", 1);
            dragon.getPersistentData().putBoolean("dragonRushHit", false);
            announceAbility(dragon, dragonType, "Rush", target);
            return;
        } else if (ability == 2) {
            // Targets are captured once, at cast time, as comma-joined UUID strings and walked
            // later through the target index.
            List<Player> targets = findPlayersInRange(dragon, ABILITY_TARGET_RANGE);
            if (targets.isEmpty()) {
                finishAbility(dragon);
                return;
            }
            StringBuilder targetList = new StringBuilder();
            for (Player player : targets) {
                if (targetList.length() > 0) targetList.append(",");
                targetList.append(player.getUUID());
            }
            dragon.getPersistentData().putString("dragonFireballTargets", targetList.toString());
            dragon.getPersistentData().putInt("dragonFireballTargetIndex", 0);
            dragon.getPersistentData().putInt("dragonFireballShots", 0);
            int interval = DragonFireballProcedure.getScaledInterval(multiplier);
            int totalShots = targets.size() * DragonFireballProcedure.FIREBALL_COUNT_PER_PLAYER;
            // One timer tick per shot interval plus one, e.g. 2 players with interval 10 gives 2 ×
            // FIREBALL_COUNT_PER_PLAYER × 10 + 1.
            dragon.getPersistentData().putInt("dragonAbilityTimer", totalShots * interval + 1);
            dragon.getPersistentData().putInt("dragonFireballElapsed", 0);
            announceAbility(dragon, dragonType, "Fireball", null);
            return;
        } else if (ability == 3) {
            // The lightning timer is the charge length returned for this dragon's multiplier.
            dragon.getPersistentData().putInt("dragonAbilityTimer", DragonLightningProcedure.getScaledCharge(multiplier));
            announceAbility(dragon, dragonType, "Lightning", null);
            return;
        }
    }

    /**
     * Resets every ability tag to its idle value, so the next cast does not inherit a previous
     * target list, index or hit flag.
     */
    public static void finishAbility(EnderDragon dragon) {
        dragon.getPersistentData().putInt("dragonAbility", 0);
        dragon.getPersistentData().putInt("dragonAbilityTimer", 0);
        dragon.getPersistentData().putString("dragonAbilityTarget", "");
        dragon.getPersistentData().putBoolean("dragonRushHit", false);
        dragon.getPersistentData().putString("dragonFireballTargets", "");
        dragon.getPersistentData().putInt("dragonFireballTargetIndex", 0);
        dragon.getPersistentData().putInt("dragonFireballShots", 0);
        dragon.getPersistentData().putInt("dragonFireballElapsed", 0);

        // nextInt(201) yields 200..400. Dividing by the multiplier shortens or lengthens it: 300
        // on Young (2.0) becomes 150, and 300 on Old (0.7) becomes 429 after rounding 428.57;
        // max(1) keeps it at least one tick.
        int cooldown = MIN_COOLDOWN + dragon.getRandom().nextInt(MAX_COOLDOWN - MIN_COOLDOWN + 1);
        cooldown = Math.max(1, (int) Math.round(cooldown / getSpeedMultiplier(dragon)));
        dragon.getPersistentData().putInt("dragonAbilityCooldown", cooldown);
    }

    private static void announceAbility(EnderDragon dragon, String dragonType, String abilityName, @Nullable Player rushTarget) {
        // Every player in the same search box gets the announcement; a target name is appended
        // only when a rush target is passed.
        List<Player> players = findPlayersInRange(dragon, ABILITY_TARGET_RANGE);
        for (Player player : players) {
            MutableComponent message = Component.literal(dragonType + " Dragon").withStyle(ChatFormatting.RED);
            message.append(Component.literal(" has cast ").withStyle(ChatFormatting.RED));
            message.append(Component.literal(abilityName).withStyle(ChatFormatting.GOLD));
            if (rushTarget != null) {
                message.append(Component.literal(" Targeting: ").withStyle(ChatFormatting.RED));
                message.append(Component.literal(rushTarget.getGameProfile().name()).withStyle(ChatFormatting.GREEN));
            }
            player.sendSystemMessage(message);
        }
    }

    public static List<Player> findPlayersInRange(EnderDragon dragon, double range) {
        // inflate grows each side by the range, so with 512 the box reaches 512 blocks past the
        // hitbox on every axis.
        AABB box = dragon.getBoundingBox().inflate(range);
        List<Player> found = dragon.level().getEntitiesOfClass(Player.class, box);
        List<Player> result = new ArrayList<>();
        for (Player player : found) if (player.isAlive() && !player.isSpectator()) result.add(player);
        return result;
    }

    @Nullable
    public static Player findNearestPlayer(EnderDragon dragon, double range) {
        List<Player> players = findPlayersInRange(dragon, range);
        Player nearest = null;
        // The strict comparison keeps the earlier player on a distance tie; with no players in
        // range, null is returned.
        double nearestDistanceSqr = Double.MAX_VALUE;
        for (Player player : players) {
            double distanceSqr = dragon.distanceToSqr(player);
            if (distanceSqr < nearestDistanceSqr) {
                nearestDistanceSqr = distanceSqr;
                nearest = player;
            }
        }
        return nearest;
    }

    @Nullable
    public static Player getAbilityTarget(EnderDragon dragon) {
        // After finishAbility the tag is empty, which resolves to null.
        String uuid = dragon.getPersistentData().getStringOr("dragonAbilityTarget", "");
        return getPlayerFromUUID(dragon.level(), uuid);
    }

    @Nullable
    public static Player getPlayerFromUUID(Level level, String uuidString) {
        if (uuidString == null || uuidString.isEmpty()) return null;
        try {
            UUID uuid = UUID.fromString(uuidString);
            // Returns null when the level has no entity with this UUID or it is not a player; a
            // malformed string throws IllegalArgumentException, which is caught below.
            Entity entity = level.getEntity(uuid);
            return entity instanceof Player player ? player : null;
        } catch (IllegalArgumentException exception) {
            return null;
        }
    }

    public static String getDragonType(EnderDragon dragon) {
        return dragon.getPersistentData().getStringOr("dragonType", "");
    }

    public static double getSpeedMultiplier(EnderDragon dragon) {
        // Any type not listed, including the empty default, scales by 1.0.
        String type = dragon.getPersistentData().getStringOr("dragonType", "");
        return switch (type) {
            case "Young" -> 2.0;      // 2x faster
            case "Old" -> 0.7;        // slower
            case "Holy" -> 1.2;       // slightly faster
            case "Superior", "Primal" -> 1.3;   // 30% faster
            case "Wise", "Unstable", "Strong", "Protector" -> 1.0;
            default -> 1.0;
        };
    }
}
