/*
 * Cancels the server-side right-click use of a firework rocket by any player for whom
 * PrimalArmorAbilityProcedure.hasFullPrimalDragonSet returns true. Other items, and players
 * without that set, are left alone.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class PrimalArmorFireworkProcedure {

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        // Client-side events are ignored, so only the server-side event is cancelled.
        if (event != null && event.getEntity() != null && !event.getLevel().isClientSide()) {
            Player player = event.getEntity();

            // The armor check runs before the item check, so any right-click by a player without
            // the set returns early.
            if (!PrimalArmorAbilityProcedure.hasFullPrimalDragonSet(player)) return;

            // Disable firework usage while wearing the full set
            if (event.getItemStack().is(Items.FIREWORK_ROCKET)) {
                event.setCanceled(true);

            }
        }
    }
}
