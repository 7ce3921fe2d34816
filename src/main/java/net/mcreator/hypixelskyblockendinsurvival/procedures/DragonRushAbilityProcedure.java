/*
 * Runs one tick of a charge ability in which an ender dragon flies straight at the player picked
 * by DragonAbilityCoreProcedure and strikes once when close. Each tick steers the dragon at a
 * speed scaled by the core's speed multiplier. While the charge is under way, each tick holds
 * dragonAbilityTimer at 1 and stops nearby players. The first tick within hit range deals damage,
 * records dragonRushHit, sets the dragon a short way off and calls finishAbility. A missing, dead
 * or spectating target ends the ability at once.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DragonRushAbilityProcedure {
    private static final double RUSH_SPEED = 1.0;
    private static final double RUSH_HIT_DISTANCE = 8.0;
    private static final float RUSH_DAMAGE = 2.0F;
    private static final double STRONG_RUSH_DAMAGE_MULTIPLIER = 1.2;
    private static final double SUPERIOR_DAMAGE_MULTIPLIER = 1.15;

    public static void tick(EnderDragon dragon) {
        int abilityTimer = dragon.getPersistentData().getIntOr("dragonAbilityTimer", 0);

        if (abilityTimer <= 0) {
            dragon.getPersistentData().putInt("dragonAbilityTimer", 1);
        }

        Player target = DragonAbilityCoreProcedure.getAbilityTarget(dragon);

        if (target == null || !target.isAlive() || target.isSpectator()) {
            DragonAbilityCoreProcedure.finishAbility(dragon);
            return;
        }

        double speedMultiplier = DragonAbilityCoreProcedure.getSpeedMultiplier(dragon);
        Vec3 direction = target.position().subtract(dragon.position());
        double distance = direction.length();

        if (distance > 0.001) {
            dragon.setDeltaMovement(direction.normalize().scale(RUSH_SPEED * speedMultiplier));

            // Turns the flat direction into a yaw: a target straight along +Z gives atan2(1, 0) =
            // 90 degrees, minus 90 plus 180, so 180.
            float rushYaw = (float) (Math.toDegrees(Math.atan2(direction.z, direction.x)) - 90.0 + 180.0);

            dragon.setYRot(rushYaw);
            dragon.setYBodyRot(rushYaw);
            dragon.setYHeadRot(rushYaw);
        }

        boolean alreadyHit = dragon.getPersistentData().getBooleanOr("dragonRushHit", false);

        // The hit lands only while dragonRushHit is unset. The distance is measured between entity
        // positions in three dimensions, so height counts toward the 8 blocks.
        if (!alreadyHit && distance <= RUSH_HIT_DISTANCE) {
            ServerLevel serverLevel = (ServerLevel) dragon.level();

            float damage = RUSH_DAMAGE;
            String dragonType = DragonAbilityCoreProcedure.getDragonType(dragon);

            // Only two types change damage: Strong turns 2.0 into 2.4 and Superior turns it into
            // 2.3; any other type keeps 2.0.
            if (dragonType.equals("Strong")) {
                damage *= (float) STRONG_RUSH_DAMAGE_MULTIPLIER;
            }

            if (dragonType.equals("Superior")) {
                damage *= (float) SUPERIOR_DAMAGE_MULTIPLIER;
            }

            DragonDamageProcedure.dealCustomMobDamage(dragon, target, serverLevel, damage, "Rush");

            dragon.getPersistentData().putBoolean("dragonRushHit", true);

            // Both entities are stopped before the reposition, so the charge speed is not carried
            // into later ticks.
            dragon.setDeltaMovement(Vec3.ZERO);
            target.setDeltaMovement(Vec3.ZERO);

            // Puts the dragon 4 blocks from the player along the line between them: a dragon 6
            // blocks east ends 4 blocks east. If both share one position, this step is skipped.
            Vec3 awayFromPlayer = dragon.position().subtract(target.position());

            if (awayFromPlayer.lengthSqr() > 0.001) {
                awayFromPlayer = awayFromPlayer.normalize();
                dragon.setPos(
                        target.getX() + awayFromPlayer.x * 4.0,
                        target.getY() + awayFromPlayer.y * 4.0,
                        target.getZ() + awayFromPlayer.z * 4.0
                );
            }

            suppressRushCollision(dragon);

            DragonAbilityCoreProcedure.finishAbility(dragon);
            return;
        }

        // Keep the dragon moving toward its saved target, but do not let its rush
        // create accidental knockback or movement pushes on the player.
        suppressRushCollision(dragon);

        dragon.getPersistentData().putInt("dragonAbilityTimer", 1);
    }

    /**
     * Zeroes the velocity of each living, non-spectating player within 3 blocks of the dragon's
     * box. It sets hurtMarked so the server sends that velocity to the client, and it does nothing
     * on the client side.
     */
    public static void suppressRushCollision(EnderDragon dragon) {
        if (dragon.level().isClientSide()) {
            return;
        }

        AABB area = dragon.getBoundingBox().inflate(3.0D);
        List<Player> players = dragon.level().getEntitiesOfClass(Player.class, area);

        for (Player player : players) {
            if (!player.isAlive() || player.isSpectator()) {
                continue;
            }

            player.setDeltaMovement(Vec3.ZERO);
            player.hurtMarked = true;
        }
    }
}
