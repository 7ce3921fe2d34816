/*
 * Turns arrows shot from the Runaan Bow into a three-arrow volley. On the main arrow's first tick,
 * the bow's enchantment effects are applied and two extra arrows are spawned, angled to either
 * side; the extras cannot be picked up. Each extra waits a short delay, then locks onto the
 * nearest living entity and steers straight at it every tick until it hits something or lands.
 * Damage from extras is scaled down by a multiplier. All per-arrow state lives in persistent-data
 * flags, and an arrow counts as Runaan only through its weapon item, which the ExtraArrow subclass
 * keeps.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;
import java.util.UUID;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class RunaanBowAbilityProcedure {

    /**
     * Degrees of rotation about the vertical axis applied to the main arrow's velocity: one extra
     * gets -7 and the other +7.
     */
    private static final float EXTRA_ARROW_ANGLE = 7.0f;

    //Homing values:
    private static final double HOMING_RANGE = 8.0;
    private static final int TARGET_DELAY_TICKS = 5; // Ticks of flight before extra arrows start homing
    /**
     * Homing speed in blocks per tick. It is set as the whole velocity each tick, whatever the
     * power of the shot.
     */
    private static final double HOMING_SPEED = 1.75;
    /**
     * Example: 10 damage from an extra arrow becomes 4.
     */
    private static final float EXTRA_ARROW_DAMAGE_MULTIPLIER = 0.4f;

    @SubscribeEvent
    public static void onArrowTick(EntityTickEvent.Pre event) {
        // This handler fires for every entity each tick, so non-arrows and arrows from other
        // weapons are dropped first.
        if (!(event.getEntity() instanceof AbstractArrow arrow)) return;
        if (!isRunaanArrow(arrow)) return;

        if (!(arrow.level() instanceof ServerLevel level)) return;
        // Extras are created with the player as owner, so both kinds of arrow pass; arrows from
        // non-player shooters are ignored.
        if (!(arrow.getOwner() instanceof Player player)) return;

        if (arrow instanceof ExtraArrow extraArrow) {
            // Extras are removed as soon as they stick in the ground.
            if (extraArrow.isInGroundPublic()) {
                arrow.discard();
                return;
            }

            // Once stopped, an extra flies on plain physics and never homes again.
            if (arrow.getPersistentData().getBooleanOr("runaanStopped", false)) return;

            if (arrow.onGround() || arrow.horizontalCollision) {
                arrow.getPersistentData().putBoolean("runaanStopped", true);
                return;
            }

            // Counts ticks of flight. Values 0 to 4 are incremented and skipped, so homing first
            // runs on the sixth tick, when the count reads 5.
            int age = arrow.getPersistentData().getIntOr("runaanTargetDelay", 0);

            if (age < TARGET_DELAY_TICKS) {
                arrow.getPersistentData().putInt("runaanTargetDelay", age + 1);
                return;
            }

            // Extras return here, so they never reach the spawning code below and cannot spawn
            // further extras.
            homeTowardTarget(level, player, arrow);
            return;
        }

        // Apply held bow enchantments once to the main arrow.
        if (!arrow.getPersistentData().getBooleanOr("runaanEnchantmentsApplied", false)) {
            // The flag is set first so the handler, which runs every tick, applies enchantments
            // only once per arrow.
            arrow.getPersistentData().putBoolean("runaanEnchantmentsApplied", true);

            ItemStack weapon = arrow.getWeaponItem();

            if (weapon != null && !weapon.isEmpty()) {
                EnchantmentHelper.onProjectileSpawned(level, weapon, arrow, item -> {
                });
            }
        }

        if (arrow.getPersistentData().getBooleanOr("runaanExtrasSpawned", false)) return;

        // The flag is set before spawning, so each main arrow produces exactly two extras.
        arrow.getPersistentData().putBoolean("runaanExtrasSpawned", true);

        // The extras take the main arrow's position and velocity as they stand on this first tick.
        spawnExtraArrows(level, player, arrow);
    }


    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (!(event.getProjectile() instanceof AbstractArrow arrow)) return;

        if (!isRunaanArrow(arrow)) return;

        // Any impact, whether on a block or an entity, ends homing for an extra; the main arrow is
        // unaffected.
        if (arrow instanceof ExtraArrow) {
            arrow.getPersistentData().putBoolean("runaanStopped", true);
        }
    }

    private static void spawnExtraArrows(ServerLevel level, Player player, AbstractArrow originalArrow) {
        // Extra arrows cannot be picked up
        ItemStack arrowStack = new ItemStack(Items.ARROW);
        arrowStack.set(DataComponents.INTANGIBLE_PROJECTILE, Unit.INSTANCE);

        // Both extras keep the main arrow's speed; only the heading is rotated.
        Vec3 velocity = originalArrow.getDeltaMovement();

        level.addFreshEntity(createArrow(level, player, originalArrow, arrowStack, velocity, -EXTRA_ARROW_ANGLE));
        level.addFreshEntity(createArrow(level, player, originalArrow, arrowStack, velocity, EXTRA_ARROW_ANGLE));
    }

    private static Arrow createArrow(ServerLevel level, Player player, AbstractArrow originalArrow, ItemStack arrowStack, Vec3 velocity, float angle) {
        ItemStack weapon = originalArrow.getWeaponItem();
        // ExtraArrow keeps this weapon, so isRunaanArrow also recognises the extras.
        Arrow extra = new ExtraArrow(level, player, arrowStack.copy(), weapon);
        extra.setDeltaMovement(velocity.yRot((float) Math.toRadians(angle)));
        extra.setPos(originalArrow.getX(), originalArrow.getY(), originalArrow.getZ());
        // Crit state follows the main arrow.
        extra.setCritArrow(originalArrow.isCritArrow());
        // Marker read by onLivingDamage to apply the damage multiplier.
        extra.getPersistentData().putBoolean("runaanExtraArrow", true);
        // Resets the flight counter that onArrowTick uses for the homing delay.
        extra.getPersistentData().putInt("runaanTargetDelay", 0);

        // Apply enchantment effects
        if (weapon != null && !weapon.isEmpty()) {
            EnchantmentHelper.onProjectileSpawned(level, weapon, extra, item -> {});
        }

        // Point the arrow along its velocity
        faceDirection(extra, extra.getDeltaMovement().normalize());

        return extra;
    }

    private static void homeTowardTarget(ServerLevel level, Player player, AbstractArrow arrow) {
        if (arrow.getPersistentData().getBooleanOr("runaanStopped", false)) return;

        // An empty string means no target has been chosen yet.
        String targetUuidString = arrow.getPersistentData().getStringOr("runaanTarget", "");

        LivingEntity target = null;

        if (!targetUuidString.isEmpty()) {
            // A malformed stored UUID throws IllegalArgumentException. The exception is swallowed
            // and the target stays null.
            try {
                Entity cached = level.getEntity(UUID.fromString(targetUuidString));

                if (cached instanceof LivingEntity living
                        && living.isAlive()
                        && living != player
                        && !living.isSpectator()) {
                    target = living;
                }
            } catch (IllegalArgumentException ignored) {
            }
        }

        // The search runs only while no UUID is stored. Once one is saved, an invalid or vanished
        // target ends homing instead of prompting a new search.
        if (target == null && targetUuidString.isEmpty()) {
            // Inflating the box by 8 gives a cube, not a sphere, so a candidate near a corner can
            // be up to about 13.9 blocks away (8 × √3).
            List<LivingEntity> nearby = level.getEntitiesOfClass(
                    LivingEntity.class,
                    arrow.getBoundingBox().inflate(HOMING_RANGE)
            );

            double bestDistanceSqr = Double.MAX_VALUE;

            for (LivingEntity candidate : nearby) {
                if (!candidate.isAlive()) continue;
                if (candidate == player) continue;
                if (candidate.isSpectator()) continue;

                // Squared distance keeps the ordering without square roots; on a tie the first
                // candidate found is kept.
                double distanceSqr = arrow.distanceToSqr(candidate);

                if (distanceSqr < bestDistanceSqr) {
                    bestDistanceSqr = distanceSqr;
                    target = candidate;
                }
            }

            if (target != null) {
                arrow.getPersistentData().putString("runaanTarget", target.getUUID().toString());
            }
        }

        // With no target, the arrow keeps its current velocity.
        if (target == null || !target.isAlive()) return;

        Vec3 targetPos = target.getBoundingBox().getCenter();
        Vec3 direction = targetPos.subtract(arrow.position());

        // Skips normalising a near-zero vector when the arrow already sits at the target's centre.
        if (direction.length() <= 0.001) return;

        direction = direction.normalize();
        faceDirection(arrow, direction);
        // Velocity is replaced outright, not blended, so each tick the arrow turns fully toward
        // the target.
        arrow.setDeltaMovement(direction.scale(HOMING_SPEED));
    }

    /**
     * Yaw and pitch follow the projectile convention of shoot, where yaw 0 faces +Z. For (0,0,1)
     * the yaw is 0; for (1,0,0), the yaw is 90. Pitch is positive when rising. The previous rotations
     * are set too so rendering does not interpolate from the old heading.
     */
    private static void faceDirection(AbstractArrow arrow, Vec3 direction) {
        // Length of the direction projected onto the horizontal plane, so pitch is measured as the
        // angle above or below that plane.
        double horizontal = Math.sqrt(direction.x * direction.x + direction.z * direction.z);

        float yaw = (float) Math.toDegrees(Math.atan2(direction.x, direction.z));
        float pitch = (float) Math.toDegrees(Math.atan2(direction.y, horizontal));

        arrow.setYRot(yaw);
        arrow.setXRot(pitch);
        arrow.yRotO = yaw;
        arrow.xRotO = pitch;
    }

    /**
     * Lowest priority runs after other listeners have changed the damage, so the multiplier
     * applies to their result.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamage(LivingDamageEvent.Pre event) {
        // Only the arrow that directly hits counts, and the marker flag, not the weapon, decides
        // whether the damage is cut.
        if (!(event.getSource().getDirectEntity() instanceof Arrow arrow)) return;

        if (arrow.getPersistentData().getBooleanOr("runaanExtraArrow", false)) {
            event.setNewDamage(event.getNewDamage() * EXTRA_ARROW_DAMAGE_MULTIPLIER);
        }
    }

    private static boolean isRunaanArrow(AbstractArrow arrow) {
        ItemStack weapon = arrow.getWeaponItem();
        // An arrow with no weapon item is never a Runaan arrow.
        return weapon != null && weapon.is(HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get());
    }

    /**
     * An Arrow that holds its own weapon stack, so getWeaponItem returns the bow for extras too.
     */
    private static class ExtraArrow extends Arrow {

        private final ItemStack storedWeapon;

        private ExtraArrow(ServerLevel level, Player shooter, ItemStack pickupTemplate, ItemStack weapon) {
            // The superclass receives no weapon; the stored copy is returned through the override
            // instead.
            super(level, shooter, pickupTemplate, null);
            // A missing or empty weapon is replaced by a default Runaan Bow, so the extra still
            // counts as a Runaan arrow.
            this.storedWeapon = weapon != null && !weapon.isEmpty()
                    ? weapon.copy()
                    : HypixelSkyblockEndInSurvivalModItems.RUNAAN_BOW.get().getDefaultInstance();
        }

        @Override
        public ItemStack getWeaponItem() {
            return this.storedWeapon;
        }

        /**
         * Public wrapper so the outer handler can call isInGround.
         */
        public boolean isInGroundPublic() {
            return this.isInGround();
        }
    }
}
