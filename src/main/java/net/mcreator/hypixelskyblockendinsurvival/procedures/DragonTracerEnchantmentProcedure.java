/*
 * Makes arrows shot from a weapon with the dragon tracer enchantment steer toward a living ender
 * dragon on the server. Each tick, the tick handler reads the enchantment level from the arrow's
 * weapon, lets the arrow fly unguided for a few ticks, then calls homeTowardTarget. That method
 * picks and remembers one dragon, turns the arrow and resets its velocity toward it, or hurts the
 * dragon directly once the arrow is close. All state lives in the arrow's persistent data: a
 * stopped flag, a tick counter for the delay, and the chosen dragon's UUID as a string.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.ProjectileImpactEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class DragonTracerEnchantmentProcedure {
    /**
     * Search radius grows linearly with enchantment level: level 1 searches 3 blocks around the
     * arrow's bounding box, level 3 searches 9.
     */
    private static final double RANGE_PER_LEVEL = 3.0D;
    /**
     * Number of ticks the arrow flies unguided before homing starts.
     */
    private static final int TARGET_DELAY_TICKS = 5;
    /**
     * Each homing tick replaces the arrow's velocity with a vector of exactly this length,
     * whatever its speed was before.
     */
    private static final double HOMING_SPEED = 1.75D;
    /**
     * When the arrow is within this distance of the dragon's bounding-box center, it is removed
     * and the damage is applied directly instead of through a normal collision.
     */
    private static final double MANUAL_HIT_RANGE = 2.0D;
    /**
     * Multiplied by the arrow's current speed to get the damage of a direct hit.
     */
    private static final double BASE_ARROW_DAMAGE = 2.0D;
    /**
     * Key compared against every enchantment on the weapon in getDragonTracerLevel.
     */
    private static final ResourceKey<Enchantment> DRAGON_TRACER = ResourceKey.create(Registries.ENCHANTMENT,
            Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "dragon_tracer"));

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        // Only server-side arrows home, so velocity changes are made once, where the simulation
        // runs.
        if (event.getEntity() instanceof Arrow arrow && arrow.level() instanceof ServerLevel serverLevel) {
            ItemStack weaponItem = arrow.getWeaponItem();
            if (weaponItem != null && !weaponItem.isEmpty()) {
                int tracerLevel = getDragonTracerLevel(weaponItem);
                if (tracerLevel > 0) {
                    // Once set, the stopped flag is never cleared, so an arrow that has landed or
                    // hit something never homes again.
                    if (arrow.getPersistentData().getBooleanOr("dragonTracerStopped", false)) {
                        return;
                    }
                    // An arrow that is stuck in the ground or blocked sideways is marked stopped
                    // and left alone from then on.
                    if (arrow.onGround() || arrow.horizontalCollision) {
                        arrow.getPersistentData().putBoolean("dragonTracerStopped", true);
                        return;
                    }
                    // The counter is 0 when the key is missing. With a delay of 5, the first five
                    // ticks only count up to 5, and homing first runs on the sixth tick.
                    int ticksSinceShot = arrow.getPersistentData().getIntOr("dragonTracerTargetDelay", 0);
                    if (ticksSinceShot < TARGET_DELAY_TICKS) {
                        arrow.getPersistentData().putInt("dragonTracerTargetDelay", ticksSinceShot + 1);
                        return;
                    }
                    homeTowardTarget(serverLevel, arrow, tracerLevel);
                }
            }
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        if (event.getProjectile() instanceof Arrow arrow) {
            ItemStack weaponItem = arrow.getWeaponItem();
            if (weaponItem != null && !weaponItem.isEmpty()) {
                int tracerLevel = getDragonTracerLevel(weaponItem);
                if (tracerLevel > 0) {
                    // Any impact stops homing, including a hit on something that is not a dragon.
                    // The event itself is left unchanged.
                    arrow.getPersistentData().putBoolean("dragonTracerStopped", true);
                }
            }
        }
    }

    private static void homeTowardTarget(ServerLevel serverLevel, Arrow arrow, int tracerLevel) {
        if (arrow.getPersistentData().getBooleanOr("dragonTracerStopped", false)) {
            return;
        }
        // An empty string means no dragon has been chosen yet.
        String savedTarget = arrow.getPersistentData().getStringOr("dragonTracerTarget", "");
        EnderDragon target = null;
        if (!savedTarget.isEmpty()) {
            try {
                Entity savedEntity = serverLevel.getEntity(UUID.fromString(savedTarget));
                if (savedEntity instanceof EnderDragon dragon && dragon.isAlive()) {
                    target = dragon;
                }
            } catch (IllegalArgumentException illegalArgumentException) {
            }
        }

        // A search runs only when no UUID has been saved. Once one is stored, a dead or missing
        // dragon leaves target null and the arrow keeps flying unguided instead of picking another
        // dragon.
        if (target == null && savedTarget.isEmpty()) {
            double searchRange = tracerLevel * RANGE_PER_LEVEL;
            // The inflated box is a cube, so dragons in its corners can be slightly farther away
            // than searchRange. The nearest one is chosen by squared distance.
            List<EnderDragon> nearbyDragons = serverLevel.getEntitiesOfClass(EnderDragon.class,
                    arrow.getBoundingBox().inflate(searchRange));
            double bestDistanceSqr = Double.MAX_VALUE;
            for (EnderDragon candidate : nearbyDragons) {
                if (!candidate.isAlive()) {
                    continue;
                }
                double candidateDistanceSqr = arrow.distanceToSqr(candidate);
                if (candidateDistanceSqr < bestDistanceSqr) {
                    bestDistanceSqr = candidateDistanceSqr;
                    target = candidate;
                }
            }
            if (target != null) {
                // The choice is saved so later ticks follow the same dragon even if another comes
                // closer.
                arrow.getPersistentData().putString("dragonTracerTarget", target.getUUID().toString());
            }
        }

        if (target == null || !target.isAlive()) {
            return;
        }

        // The arrow aims at the center of the dragon's bounding box, not at its feet position.
        Vec3 targetCenter = target.getBoundingBox().getCenter();
        Vec3 toTarget = targetCenter.subtract(arrow.position());
        double distanceToTarget = toTarget.length();

        // This avoids normalizing a vector of nearly zero length.
        if (distanceToTarget <= 0.001D) {
            return;
        }

        if (distanceToTarget <= MANUAL_HIT_RANGE) {
            Entity owner = arrow.getOwner();
            // Damage scales with speed: at the homing speed of 1.75 it is 2.0 * 1.75 = 3.5. An
            // arrow with zero velocity falls back to 2.0.
            float damage = (float) (BASE_ARROW_DAMAGE * arrow.getDeltaMovement().length());
            if (damage <= 0.0F) {
                damage = (float) BASE_ARROW_DAMAGE;
            }
            // The arrow is discarded before the dragon is hurt. The arrow damage source still
            // names this arrow and its owner.
            arrow.discard();
            target.hurtServer(serverLevel, serverLevel.damageSources().arrow(arrow, owner), damage);
            return;
        }

        // The direction is normalized and then scaled, so the speed is always 1.75 however far
        // away the dragon is.
        Vec3 homingDirection = toTarget.normalize();
        faceDirection(arrow, homingDirection);
        arrow.setDeltaMovement(homingDirection.scale(HOMING_SPEED));
    }

    /**
     * Converts a direction into Minecraft yaw and pitch. For example, (0,0,1) gives a yaw of
     * 90-90=0, and straight up (0,1,0) gives a pitch of -atan2(1,0) = -90.
     */
    private static void faceDirection(Arrow arrow, Vec3 direction) {
        double horizontal = Math.sqrt(direction.x * direction.x + direction.z * direction.z);
        float yRot = (float) (Math.toDegrees(Math.atan2(direction.z, direction.x)) - 90.0D);
        float xRot = (float) -Math.toDegrees(Math.atan2(direction.y, horizontal));
        arrow.setYRot(yRot);
        arrow.setXRot(xRot);
        // Setting the previous-tick rotation as well keeps interpolation from showing a turn from
        // the old heading.
        arrow.yRotO = yRot;
        arrow.xRotO = xRot;
    }

    /**
     * Returns the weapon's dragon tracer level, or 0 when the weapon has no enchantments
     * component, does not have this enchantment, or has only holders without a registry key.
     */
    private static int getDragonTracerLevel(ItemStack weaponItem) {
        ItemEnchantments enchantments = weaponItem.getOrDefault(DataComponents.ENCHANTMENTS,
                ItemEnchantments.EMPTY);
        for (Map.Entry<Holder<Enchantment>, Integer> entry : enchantments.entrySet()) {
            Optional<ResourceKey<Enchantment>> key = entry.getKey().unwrapKey();
            if (key.isPresent() && key.get().equals(DRAGON_TRACER)) {
                return entry.getValue();
            }
        }
        return 0;
    }
}
