/*
 * Manages mobs summoned by the dragon: keeps Endermen from targeting them, rotates each one's
 * target through the players near its dragon, and sets its health, damage and speed for the dragon
 * type. tickSummonedMob reads the dragonSummonDragon UUID, dragonSummonTargetIndex and
 * dragonSummonTargetTimer that DragonSilentSummonProcedure writes into each mob, and writes the
 * index and timer back as it cycles.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;

public class DragonSummonedMobProcedure {
    /**
     * Number of tickSummonedMob calls for which a valid target is kept before the cycle moves on.
     */
    private static final int SUMMON_TARGET_SWITCH_TIME = 40;

    /**
     * Only Endermen are filtered; a change to a null target, or to any target without the flag,
     * goes through.
     */
    public static void handleChangeTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof EnderMan)) {
            return;
        }

        Entity newTarget = event.getNewAboutToBeSetTarget();

        // Endermen never turn on mobs summoned by the dragon.
        if (newTarget != null && newTarget.getPersistentData().getBooleanOr("dragonSummonedMob", false)) {
            event.setCanceled(true);
        }
    }

    /**
     * Any break in the link to the dragon clears the target and stops. That covers no UUID, a UUID
     * that does not parse, and no ender dragon with that UUID in this level.
     */
    public static void tickSummonedMob(Mob mob) {
        String dragonUUID = mob.getPersistentData().getStringOr("dragonSummonDragon", "");

        if (dragonUUID.isEmpty()) {
            mob.setTarget(null);
            return;
        }

        UUID uuid;

        try {
            uuid = UUID.fromString(dragonUUID);
        } catch (IllegalArgumentException e) {
            mob.setTarget(null);
            return;
        }

        if (!(mob.level().getEntity(uuid) instanceof EnderDragon dragon)) {
            mob.setTarget(null);
            return;
        }

        List<Player> players = DragonAbilityCoreProcedure.findPlayersInRange(dragon, 512.0D);

        if (players.isEmpty()) {
            mob.setTarget(null);
            return;
        }

        // Non-player targets are dropped first, so a mob never keeps one.
        if (mob.getTarget() != null && !(mob.getTarget() instanceof Player)) {
            mob.setTarget(null);
        }

        int timer = mob.getPersistentData().getIntOr("dragonSummonTargetTimer", 0);

        // Normal mobs should not swap targets instantly. Each summoned mob keeps its
        // target for a fixed delay, then the next player in its assigned cycle becomes
        // the target.
        if (timer > 0) {
            // A target is kept only while the timer runs and the target is alive, not spectating
            // and still in the range list. Otherwise the mob moves on even with time left.
            if (mob.getTarget() instanceof Player currentTarget
                    && currentTarget.isAlive()
                    && !currentTarget.isSpectator()
                    && players.contains(currentTarget)) {
                mob.getPersistentData().putInt("dragonSummonTargetTimer", timer - 1);
                return;
            }
        }

        // With three players and a stored index of 5, the mob targets player 2 and stores 3, which
        // wraps to player 0 next time. A negative stored index is treated as 0.
        int targetIndex = Math.max(0, mob.getPersistentData().getIntOr("dragonSummonTargetIndex", 0)) % players.size();
        Player nextTarget = players.get(targetIndex);

        mob.setTarget(nextTarget);

        mob.getPersistentData().putInt("dragonSummonTargetIndex", targetIndex + 1);
        mob.getPersistentData().putInt("dragonSummonTargetTimer", SUMMON_TARGET_SWITCH_TIME);
    }

    /**
     * Health is set to the new maximum as well as the maximum itself. Speed is multiplied onto its
     * current base value, so a base of 0.3 becomes 0.6 for Young, and each further call multiplies
     * again. Unlisted types keep speed unchanged.
     */
    public static void applyDragonTypeMobStats(Mob mob, String dragonType) {
        double speedMultiplier;

        switch (dragonType) {
            case "Old" -> speedMultiplier = 0.7;
            case "Young" -> speedMultiplier = 2.0;
            case "Superior", "Primal" -> speedMultiplier = 1.3;
            case "Holy" -> speedMultiplier = 1.2;
            default -> speedMultiplier = 1.0;
        }

        if (mob instanceof EnderMan) {
            AttributeInstance maxHealth = mob.getAttribute(Attributes.MAX_HEALTH);

            if (maxHealth != null) {
                maxHealth.setBaseValue(8.0);
                mob.setHealth(8.0F);
            }

            AttributeInstance attackDamage = mob.getAttribute(Attributes.ATTACK_DAMAGE);

            if (attackDamage != null) {
                attackDamage.setBaseValue(0.8);
            }
        } else if (mob instanceof Endermite) {
            AttributeInstance maxHealth = mob.getAttribute(Attributes.MAX_HEALTH);

            if (maxHealth != null) {
                maxHealth.setBaseValue(1.6);
                mob.setHealth(1.6F);
            }

            AttributeInstance attackDamage = mob.getAttribute(Attributes.ATTACK_DAMAGE);

            if (attackDamage != null) {
                attackDamage.setBaseValue(0.4);
            }
        }

        AttributeInstance movementSpeed = mob.getAttribute(Attributes.MOVEMENT_SPEED);

        if (movementSpeed != null) {
            movementSpeed.setBaseValue(movementSpeed.getBaseValue() * speedMultiplier);
        }
    }
}
