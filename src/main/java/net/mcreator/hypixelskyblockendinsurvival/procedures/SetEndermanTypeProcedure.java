/*
 * Gives each Enderman a type once, on server-side entity ticks, and stores it as the
 * "endermanType" string in its persistent data. About 5% become Zealots with 2.5 times their base
 * max health and a visible red name, and the rest are marked "Normal". Once the string is
 * non-empty, later ticks return early, so each Enderman is rolled only once. Dragon-summoned mobs
 * are skipped while their flag is set.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.EnderMan;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class SetEndermanTypeProcedure {
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        execute(event, event.getEntity());
    }

    public static void execute(Entity entity) {
        // Lets callers outside the event bus run the same logic without an event object.
        execute(null, entity);
    }

    private static void execute(@Nullable Event event, Entity entity) {
        if (entity == null || entity.level().isClientSide()) return;
        if (!(entity instanceof EnderMan enderman)) return;

        // Don't set type for dragon-summoned mobs
        if (enderman.getPersistentData().getBooleanOr("dragonSummonedMob", false)) {
            return;
        }

        // Don't set type if already set
        if (!enderman.getPersistentData().getStringOr("endermanType", "").equals("")) {
            return;
        }

        // 5% chance to be a Zealot
        if (enderman.getRandom().nextFloat() < 0.05f) {
            enderman.getPersistentData().putString("endermanType", "Zealot");
            
            // Zealots have 2.5x health
            if (enderman.getAttribute(Attributes.MAX_HEALTH) != null) {
                // The new value is based on the current base value, for example 40 becomes 100.
                // This only happens once, because the type is stored just before.
                double zealotMaxHealth = enderman.getAttribute(Attributes.MAX_HEALTH).getBaseValue() * 2.5;
                enderman.getAttribute(Attributes.MAX_HEALTH).setBaseValue(zealotMaxHealth);
                // Health is raised to the new maximum here; otherwise the Zealot would spawn at
                // its old health.
                enderman.setHealth((float)zealotMaxHealth);
            }
            
            // Set name with red color
            enderman.setCustomName(Component.literal("Zealot").withStyle(ChatFormatting.RED));
            enderman.setCustomNameVisible(true);
        } else {
            enderman.getPersistentData().putString("endermanType", "Normal");
        }
    }
}
