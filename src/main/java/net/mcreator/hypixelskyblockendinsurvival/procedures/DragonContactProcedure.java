/*
 * Applies the dragon's contact attack: a small hit and push to the single nearest living,
 * non-spectator player within range of the dragon's hitbox. After each hit, a cooldown in the
 * dragon's persistent data blocks the next attempts.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class DragonContactProcedure {

    /**
     * Measured in blocks from the nearest point of the dragon's bounding box, not from its centre.
     */
    private static final double CONTACT_RANGE = 10.0;

    /**
     * Number of tick calls skipped after a hit.
     */
    private static final int CONTACT_COOLDOWN = 60;

    /**
     * Fraction of the target's max health; 20 max health gives 0.2 damage, or 0.24 for a Strong
     * dragon.
     */
    private static final double CONTACT_HEALTH_DAMAGE = 0.01;

    private static final double CONTACT_KNOCKBACK = 0.02;

    private static final double CONTACT_VERTICAL_KNOCKBACK = 0.01;

    private static final double STRONG_CONTACT_DAMAGE_MULTIPLIER = 1.2;

    /**
     * Returns true only when a hit lands; with no target, no cooldown is set and the next call
     * searches again.
     */
    public static boolean tick(EnderDragon dragon, String dragonType) {
        int cooldown = dragon.getPersistentData().getIntOr("dragonContactCooldown", 0);
        if (cooldown > 0) {
            dragon.getPersistentData().putInt("dragonContactCooldown", cooldown - 1);
            return false;
        }

        Player target = null;
        double closestDistanceSqr = CONTACT_RANGE * CONTACT_RANGE;
        AABB dragonBox = dragon.getBoundingBox();

        for (Player player : dragon.level().players()) {
            if (!player.isAlive() || player.isSpectator())
                continue;

            // Clamping the player's position into the box gives the box's nearest point, so a
            // player inside the box has distance 0.
            double closestX = Mth.clamp(player.getX(), dragonBox.minX, dragonBox.maxX);
            double closestY = Mth.clamp(player.getY(), dragonBox.minY, dragonBox.maxY);
            double closestZ = Mth.clamp(player.getZ(), dragonBox.minZ, dragonBox.maxZ);
            double dx = player.getX() - closestX;
            double dy = player.getY() - closestY;
            double dz = player.getZ() - closestZ;
            double distanceSqr = dx * dx + dy * dy + dz * dz;

            // Uses <=, so a player exactly 10 blocks away counts and ties go to the later player
            // in the list.
            if (distanceSqr <= closestDistanceSqr) {
                closestDistanceSqr = distanceSqr;
                target = player;
            }
        }

        if (target == null)
            return false;

        double damage = target.getMaxHealth() * CONTACT_HEALTH_DAMAGE;
        if ("Strong".equalsIgnoreCase(dragonType)) {
            damage *= STRONG_CONTACT_DAMAGE_MULTIPLIER;
        }

        // Assumes the dragon is in a ServerLevel; the cast throws otherwise.
        DragonDamageProcedure.dealCustomMobDamage(dragon, target, (ServerLevel) dragon.level(), (float) damage, "Contact");

        Vec3 knockbackDirection = target.position().subtract(dragon.position());
        // Skips the push when the two positions are under 0.01 blocks apart, which avoids
        // normalizing a near-zero vector.
        if (knockbackDirection.lengthSqr() > 0.0001D) {
            knockbackDirection = knockbackDirection.normalize();
            target.push(knockbackDirection.x * CONTACT_KNOCKBACK, CONTACT_VERTICAL_KNOCKBACK, knockbackDirection.z * CONTACT_KNOCKBACK);
        }

        // The counter then drops by one per call, so the next hit check comes on the 61st call.
        dragon.getPersistentData().putInt("dragonContactCooldown", CONTACT_COOLDOWN);
        return true;
    }
}
