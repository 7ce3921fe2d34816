/*
 * When an ender dragon tagged "Unstable" in its persistent data dies on the server, it has a 30%
 * chance, rolled once, to implode. The implosion shows a tiny explosion that breaks no blocks,
 * deals half of each nearby player's max health as explosion damage, and throws them away with a
 * force that weakens with distance. handleDeath receives the death event as a parameter; this
 * class has no subscriber annotation of its own.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;

public class DragonUnstableImplosionProcedure {
    private static final int UNSTABLE_IMPLOSION_CHANCE = 30;
    private static final double UNSTABLE_IMPLOSION_RADIUS = 12.0D;
    private static final double UNSTABLE_IMPLOSION_DAMAGE = 0.5D;
    private static final double UNSTABLE_IMPLOSION_KNOCKBACK = 2.5D;
    private static final double UNSTABLE_IMPLOSION_VERTICAL_KNOCKBACK = 0.75D;

    public static void handleDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon) || dragon.level().isClientSide()) {
            return;
        }
        if (!dragon.getPersistentData().getStringOr("dragonType", "").equals("Unstable")) {
            return;
        }
        if (dragon.getPersistentData().getBooleanOr("unstableImplosionTriggered", false)) {
            return;
        }
        // The flag is set before the roll, so a failed roll also counts and repeated death events
        // never roll again.
        dragon.getPersistentData().putBoolean("unstableImplosionTriggered", true);
        if (dragon.getRandom().nextInt(100) >= UNSTABLE_IMPLOSION_CHANCE) {
            return;
        }
        performUnstableImplosion(dragon);
    }

    private static void performUnstableImplosion(EnderDragon dragon) {
        ServerLevel serverLevel = (ServerLevel) dragon.level();
        Vec3 center = dragon.position();
        // Power 0.1, no fire, and interaction NONE give the effect without damaging any blocks.
        serverLevel.explode(dragon, center.x, center.y, center.z, 0.1F, false, Level.ExplosionInteraction.NONE);
        // The box query is a cube; the distance check below trims it to a 12-block sphere around
        // the dragon's position.
        List<Player> players = serverLevel.getEntitiesOfClass(Player.class, dragon.getBoundingBox().inflate(UNSTABLE_IMPLOSION_RADIUS));
        for (Player player : players) {
            if (!player.isAlive() || player.isSpectator()) {
                continue;
            }
            double distanceSq = player.distanceToSqr(center);
            if (distanceSq > UNSTABLE_IMPLOSION_RADIUS * UNSTABLE_IMPLOSION_RADIUS) {
                continue;
            }
            float damage = (float) (player.getMaxHealth() * UNSTABLE_IMPLOSION_DAMAGE);
            // The flag is true only while this hurtServer call runs, so anything reading it from
            // the dragon during that hit sees it set.
            dragon.getPersistentData().putBoolean("dragonCustomDamage", true);
            player.hurtServer(serverLevel, dragon.damageSources().explosion(null, dragon), damage);
            dragon.getPersistentData().putBoolean("dragonCustomDamage", false);
            // The player is told about the damage even when the hit did nothing.
            DragonDamageProcedure.sendAbilityDamageMessage(player, damage, "Unstable Implosion");
            Vec3 push = player.position().subtract(center);
            // A player exactly at the center is damaged but not pushed, because the push direction
            // cannot be normalized.
            if (push.lengthSqr() <= 0.001D) {
                continue;
            }
            push = push.normalize();
            // Worked example: at 6 blocks the factor is 0.5, so the push is 1.25 horizontally and
            // 0.375 upward. At 11 blocks the factor is 0.083, which is raised to the 0.25 floor,
            // giving 0.625 and 0.1875.
            double distanceFactor = 1.0D - Math.min(1.0D, Math.sqrt(distanceSq) / UNSTABLE_IMPLOSION_RADIUS);
            double horizontalStrength = UNSTABLE_IMPLOSION_KNOCKBACK * Math.max(0.25D, distanceFactor);
            double verticalStrength = UNSTABLE_IMPLOSION_VERTICAL_KNOCKBACK * Math.max(0.25D, distanceFactor);
            player.push(push.x * horizontalStrength, verticalStrength, push.z * horizontalStrength);
        }
    }
}
