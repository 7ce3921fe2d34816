/*
 * Gives each server-side Ender Dragon a type on its first processed tick and rewrites its health,
 * armor and related attributes from fixed base values. The type comes from a weighted random roll
 * unless a dragonRushPrimal flag forces Primal. The type and a speed multiplier are stored in
 * persistent data. The pre-tick hook assigns the type, and the post-tick hook reads the multiplier
 * and adds a move along the dragon's velocity. applyDragonType is public, so other code can also
 * set a type, and any stored type stops the random roll.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class SetDragonTypeProcedure {

    // Base stats before dragon type multipliers
    private static final double BASE_HEALTH = 200.0;
    private static final double BASE_ARMOR = 5.0;
    /**
     * Base movement-speed attribute. Type speed is applied through the extra movement in
     * applySpeedModifier, not through this value.
     */
    private static final double BASE_SPEED = 0.7;
    private static final double BASE_ATTACK_DAMAGE = 15.0;

    // =========================
    // EVENT HOOK
    // =========================

    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        // Runs for every entity each tick; execute filters for dragons.
        execute(event, event.getEntity());
    }

    // =========================
    // Speed logic
    // =========================
    @SubscribeEvent
    public static void onEntityTickPost(EntityTickEvent.Post event) {
        applySpeedModifier(event.getEntity());
    }


    // =========================
    // MAIN EXECUTION
    // =========================

    public static void execute(Entity entity) {
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        // Client copies are skipped, so attributes and data change only on the server.
        if (entity == null || entity.level().isClientSide()) return;
        if (!(entity instanceof EnderDragon dragon)) return;

        // Forced Primal dragon
        if (dragon.getPersistentData().getBooleanOr("dragonRushPrimal", false)) {
            String existingType = dragon.getPersistentData().getStringOr("dragonType", "");

            // Only apply stats if this dragon actually changed type
            if (!existingType.equals("Primal")) {
                applyDragonType(dragon, "Primal");
            }

            return;
        }

        // Prevent reapplying if already typed
        if (!dragon.getPersistentData().getStringOr("dragonType", "").equals("")) return;

        // nextInt(100) returns 0..99, so each threshold gap equals its percentage. For example,
        // roll 95 gives Holy, and 96..99 give Superior.
        int roll = dragon.getRandom().nextInt(100);
        String type;

        if (roll < 15) type = "Protector";        // 15%
        else if (roll < 30) type = "Old";         // 15%
        else if (roll < 45) type = "Wise";        // 15%
        else if (roll < 60) type = "Unstable";    // 15%
        else if (roll < 75) type = "Young";       // 15%
        else if (roll < 90) type = "Strong";      // 15%
        else if (roll < 96) type = "Holy";        // 6%
        else type = "Superior";                   // 4%

        applyDragonType(dragon, type);
    }

    // =========================
    // DRAGON TYPE APPLICATION
    // =========================

    public static void applyDragonType(EnderDragon dragon, String type) {
        if (dragon == null || dragon.level().isClientSide()) return;

        // Matches any capitalisation to the canonical spelling; unknown names return null and
        // leave the dragon unchanged.
        type = normalizeDragonType(type);
        if (type == null) return;

        // The type is stored before the stats, and execute checks this key to avoid rolling again.
        dragon.getPersistentData().putString("dragonType", type);

        double healthMul;
        double armorMul;
        double speedMul;

        switch (type) {
            case "Protector" -> {
                // 500 Health | 10 Armor
                healthMul = 2.5;
                armorMul = 2.0;
                speedMul = 1.0;
            }

            case "Old" -> {
                // 750 Health | 4 Armor
                healthMul = 3.75;
                armorMul = 0.8;
                speedMul = 0.7;
            }

            case "Wise", "Unstable", "Strong" -> {
                // 500 Health | 5 Armor
                healthMul = 2.5;
                armorMul = 1.0;
                speedMul = 1.0;
            }

            case "Young" -> {
                // 350 Health | 4 Armor
                healthMul = 1.75;
                armorMul = 0.8;
                speedMul = 2.0;
            }

            case "Holy" -> {
                // 750 Health | 6 Armor
                healthMul = 3.75;
                armorMul = 1.2;
                speedMul = 1.2;
            }

            case "Superior" -> {
                // 625 Health | 6.5 Armor
                healthMul = 3.125;
                armorMul = 1.3;
                speedMul = 1.3;
            }

            case "Primal" -> {
                // 15625 Health | 6.5 Armor
                healthMul = 78.125;
                armorMul = 1.3;
                speedMul = 1.3;
            }


            default -> {
                healthMul = 1.0;
                armorMul = 1.0;
                speedMul = 1.0;
            }
        }

        // Store speed multiplier for scaled flight speed
        dragon.getPersistentData().putDouble("dragonSpeedMultiplier", speedMul);

        // Keep movement-speed attribute at the base value

        if (dragon.getAttribute(Attributes.MOVEMENT_SPEED) != null) {
            dragon.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(BASE_SPEED);
        }

        // Apply health
        if (dragon.getAttribute(Attributes.MAX_HEALTH) != null) {
            // Example: Old uses 3.75, so 200 × 3.75 = 750 maximum health.
            double newMaxHealth = BASE_HEALTH * healthMul;

            dragon.getAttribute(Attributes.MAX_HEALTH).setBaseValue(newMaxHealth);
            // Health is set to the new maximum, so applying a type also fully heals the dragon.
            dragon.setHealth((float) newMaxHealth);
        }

        // Apply armor
        if (dragon.getAttribute(Attributes.ARMOR) != null) {
            // Example: Young gives 5 × 0.8 = 4 armor.
            dragon.getAttribute(Attributes.ARMOR).setBaseValue(BASE_ARMOR * armorMul);
        }

        // Keep attack damage stable
        if (dragon.getAttribute(Attributes.ATTACK_DAMAGE) != null) {
            dragon.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(BASE_ATTACK_DAMAGE);
        }

        // Keep knockback resistance stable
        if (dragon.getAttribute(Attributes.KNOCKBACK_RESISTANCE) != null) {
            // 1.0 is full knockback resistance for this attribute.
            dragon.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setBaseValue(1.0);
        }

        // Visuals / clarity
        dragon.setCustomName(Component.literal(type + " Dragon").withStyle(ChatFormatting.RED));
        dragon.setCustomNameVisible(true);

    }

    private static void applySpeedModifier(Entity entity) {
        if (entity == null || entity.level().isClientSide()) return;
        if (!(entity instanceof EnderDragon dragon)) return;

        // Dragons that were never typed have no key and are left alone.
        if (!dragon.getPersistentData().contains("dragonSpeedMultiplier")) return;

        double multiplier = dragon.getPersistentData().getDoubleOr("dragonSpeedMultiplier", 1.0);

        // Multipliers within a tiny tolerance of 1 skip the extra move.
        if (Math.abs(multiplier - 1.0) < 0.000001) return;

        Vec3 movement = dragon.getDeltaMovement();
        // A nearly stationary dragon is skipped.
        if (movement.lengthSqr() < 0.000001) return;

        // Adds a second move along the current velocity. A multiplier of 1.3 moves an extra 0.3 ×
        // velocity; 0.7 moves −0.3 × velocity, against the direction of travel.
        if (multiplier > 1.0) {
            dragon.move(MoverType.SELF, movement.scale(multiplier - 1.0));
        } else {
            double reduction = 1.0 - multiplier;
            dragon.move(MoverType.SELF, movement.scale(-reduction));
        }
    }

    private static String normalizeDragonType(String type) {
        if (type == null) return null;

        // Returns the capitalised form that is stored in persistent data and shown in the name;
        // anything else maps to null.
        return switch (type.toLowerCase()) {
            case "protector" -> "Protector";
            case "old" -> "Old";
            case "wise" -> "Wise";
            case "unstable" -> "Unstable";
            case "young" -> "Young";
            case "strong" -> "Strong";
            case "holy" -> "Holy";
            case "superior" -> "Superior";
            case "primal" -> "Primal";
            default -> null;
        };
    }
}
