/*
 * Decides, each time it is called for an ender dragon, whether to hit the nearest player within 10
 * blocks because the dragon just moved closer to them. When it fires, the player loses 15% of
 * their max health through the custom damage helper and is pushed away. It returns true only when
 * the ability fired. A cooldown and the last squared distance are kept in the dragon's persistent
 * data between calls.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DragonUnstableApproachProcedure {
    private static final double UNSTABLE_APPROACH_RANGE = 10.0D;
    private static final double UNSTABLE_APPROACH_DAMAGE = 0.15D;
    private static final double UNSTABLE_APPROACH_KNOCKBACK = 0.75D;
    private static final int UNSTABLE_APPROACH_COOLDOWN = 40;
    private static final int UNSTABLE_APPROACH_CHANCE = 20;

    /**
     * The cooldown goes down on every call, even when no player is nearby. The distance is stored
     * only while a target exists.
     */
    public static boolean tick(EnderDragon dragon) {
        int cooldown = dragon.getPersistentData().getIntOr("unstableApproachCooldown", 0);
        if (cooldown > 0) {
            dragon.getPersistentData().putInt("unstableApproachCooldown", --cooldown);
        }
        Player target = DragonAbilityCoreProcedure.findNearestPlayer(dragon, UNSTABLE_APPROACH_RANGE);
        if (target == null) {
            return false;
        }
        double distanceSqr = dragon.distanceToSqr(target);
        double lastDistanceSqr = dragon.getPersistentData().getDoubleOr("unstableApproachDistance", -1.0D);
        dragon.getPersistentData().putDouble("unstableApproachDistance", distanceSqr);
        // -1 marks a first call with no baseline yet. "Closer" means the squared distance fell by
        // more than 0.01. This check uses the cooldown after it was decremented, so a cooldown of
        // 1 reaches 0 and the ability can fire on that same call.
        if (lastDistanceSqr < 0.0D || distanceSqr >= lastDistanceSqr - 0.01D || cooldown > 0) {
            return false;
        }
        // 20% chance per eligible call.
        if (dragon.getRandom().nextInt(100) >= UNSTABLE_APPROACH_CHANCE) {
            return false;
        }
        // A player with 20 max health takes 3.
        float damage = (float) (target.getMaxHealth() * UNSTABLE_APPROACH_DAMAGE);
        DragonDamageProcedure.dealCustomMobDamage(dragon, target, (ServerLevel) dragon.level(), damage, "Unstable Approach");
        Vec3 push = target.position().subtract(dragon.position());
        // A player standing on the dragon's position takes damage but is not pushed.
        if (push.lengthSqr() > 0.001D) {
            push = push.normalize();
            target.push(push.x * UNSTABLE_APPROACH_KNOCKBACK, 0.25D, push.z * UNSTABLE_APPROACH_KNOCKBACK);
        }
        // The ability cannot fire again for the next 40 calls.
        dragon.getPersistentData().putInt("unstableApproachCooldown", UNSTABLE_APPROACH_COOLDOWN);
        return true;
    }
}
