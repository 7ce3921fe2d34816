/*
 * Handles right-clicking with the End travel scroll. On the server it builds the End platform and
 * teleports the player onto the End spawn point; if the player is already in the End, it sends a
 * red message and plays a sound instead. The event is cancelled in both cases, so the item's
 * normal use does not run.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import java.util.Set;

import net.mcreator.hypixelskyblockendinsurvival.init.HypixelSkyblockEndInSurvivalModItems;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.feature.EndPlatformFeature;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

@EventBusSubscriber(modid = "hypixel_skyblock_end_in_survival")
public class TravelScrollTheEndRightclickedOnBlockProcedure {
	@SubscribeEvent
	public static void onRightClick(PlayerInteractEvent.RightClickItem event) {
		// Only server players are handled, so the teleport happens on the server.
		if (!(event.getEntity() instanceof ServerPlayer player))
			return;

		ItemStack stack = event.getItemStack();
		if (!stack.is(HypixelSkyblockEndInSurvivalModItems.TRAVEL_SCROLL_THE_END.get()))
			return;

		Level level = player.level();

		if (level.dimension() == Level.END) {
			player.sendSystemMessage(Component.literal("You are already in The End!").withStyle(ChatFormatting.RED));
			// A null player argument plays the sound for everyone nearby, including the user.
			level.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.5f, 0.5f);
			event.setCanceled(true);
			return;
		}

		// Returns without cancelling when there is no server or End level.
		if (level.getServer() == null)
			return;

		ServerLevel endLevel = level.getServer().getLevel(Level.END);
		if (endLevel == null)
			return;

		// The platform is placed one block below the spawn point so the player lands standing on
		// it.
		BlockPos platformPos = ServerLevel.END_SPAWN_POINT.below();
		EndPlatformFeature.createEndPlatform(endLevel, platformPos, false);

		// Adding 0.5 centres the player on the block; the empty relative set makes all coordinates
		// absolute, and the player's current rotation is kept.
		player.teleportTo(endLevel, ServerLevel.END_SPAWN_POINT.getX() + 0.5, ServerLevel.END_SPAWN_POINT.getY(), ServerLevel.END_SPAWN_POINT.getZ() + 0.5,
				Set.of(), player.getYRot(), player.getXRot(), true);

		// The player has already moved, so the sound plays at their new position in the End.
		endLevel.playSound(null, player.blockPosition(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.MASTER, 0.5f, 0.5f);

		event.setCanceled(true);
	}

	public static void execute() {
	}
}
