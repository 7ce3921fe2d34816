/*
 * Keeps Endermen whose persistent "endermanType" is "Special" passive, and stops them from placing
 * End portal frames. Three event hooks share the isSpecialZealot check. Every server tick clears
 * their current target and their anger target. Any target change is replaced with null. Any
 * placement they make of an End portal frame block is cancelled.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

@EventBusSubscriber
public class SpecialZealotBehaviourProcedure {
    @SubscribeEvent
    public static void onEntityTick(EntityTickEvent.Pre event) {
        Entity entity = event.getEntity();
        if (entity == null || entity.level().isClientSide()) return;
        if (!(entity instanceof EnderMan enderman)) return;
        
        // Clearing on every tick also drops any target that was set without going through the
        // change-target hook.
        if (isSpecialZealot(enderman)) {
            // Special Zealots should not attack players automatically
            enderman.setTarget(null);
            enderman.setPersistentAngerTarget(null);
        }
    }
    
    @SubscribeEvent
    public static void onLivingChangeTarget(LivingChangeTargetEvent event) {
        if (event.getEntity() instanceof EnderMan enderman && isSpecialZealot(enderman)) {
            // Prevent Special Zealots from targeting anyone
            event.setNewAboutToBeSetTarget(null);
        }
    }
    
    @SubscribeEvent
    public static void onEntityPlace(BlockEvent.EntityPlaceEvent event) {
        if (event.getEntity() instanceof EnderMan enderman) {
            // Only End portal frame placements are blocked, so other blocks such Endermen place
            // are allowed.
            if (isSpecialZealot(enderman) && event.getPlacedBlock().is(Blocks.END_PORTAL_FRAME)) {
                event.setCanceled(true);
            }
        }
    }
    
    private static boolean isSpecialZealot(EnderMan enderman) {
        return enderman.getPersistentData().getStringOr("endermanType", "").equals("Special");
    }
}
