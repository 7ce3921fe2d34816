/*
 * Stops End Crystals from being placed by right-click in the End when the block the crystal would
 * occupy lies within X and Z from -50 to 50 inclusive. It tells the player why in red chat and
 * plays a sound.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber
public class PreventEndCrystalPlacementProcedureProcedure {
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        // The main hand event already handles a crystal held in the main hand
        if (event.getHand() == InteractionHand.OFF_HAND && event.getEntity().getMainHandItem().is(Items.END_CRYSTAL))
            return;
        Player player = event.getEntity();
        Level level = player.level();
        // Returning on the client means the checks, cancel, message and sound all run on the
        // server.
        if (level.isClientSide())
            return;
        if (!(level.dimension().equals(Level.END)))
            return;
        if (!(player.getItemInHand(event.getHand()).is(Items.END_CRYSTAL)))
            return;
        BlockHitResult hitResult = event.getHitVec();
        BlockPos clickedPos = hitResult.getBlockPos();
        // The crystal goes on the face that was clicked. For example, clicking the top of the
        // block at (10, 64, 10) gives (10, 65, 10).
        BlockPos placementPos = clickedPos.relative(hitResult.getDirection());
        
        // Block crystals within 50 blocks of the End's center on X and Z
        if (placementPos.getX() >= -50 && placementPos.getX() <= 50 &&
            placementPos.getZ() >= -50 && placementPos.getZ() <= 50) {
            
            // Cancelling stops the right-click, so the crystal is not used.
            event.setCanceled(true);
            player.sendSystemMessage(Component.literal("A magical force is not letting you do that here").withStyle(ChatFormatting.RED));
            // A null player sends the sound to every nearby listener, this player included, at
            // half volume and pitch.
            level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.5F, 0.5F);
        }
    }
}
