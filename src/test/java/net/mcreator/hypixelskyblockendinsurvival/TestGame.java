package net.mcreator.hypixelskyblockendinsurvival;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

/**
 * The host's part in a test, as the start plays it: the mod loaded by the stand-in loader on the
 * client side, a server, and one player standing in the End.
 */
public final class TestGame {
	public final MinecraftServer server;
	public final ServerLevel end;
	public final ServerPlayer player;

	private TestGame() {
		ModLoader.load(Dist.CLIENT);
		server = ModLoader.startServer();
		end = server.getLevel(Level.END);
		player = server.addPlayer("Steve", end, new Vec3(0.5, Level.END_FLOOR_Y + 1, 8.5));
		Minecraft.getInstance().join(player);
	}

	public static TestGame start() {
		return new TestGame();
	}

	/** Server ticks, each followed by a client tick. */
	public void tick(int ticks) {
		for (int i = 0; i < ticks; i++) {
			server.tickServer();
			Minecraft.getInstance().tick();
		}
	}

	/** The player types a command. */
	public void command(String line) {
		server.getCommands().performPrefixedCommand(CommandSourceStack.of(player), line);
	}

	/** The player right-clicks the air with the stack in the main hand. */
	public InteractionResult use(ItemStack stack) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return player.gameMode.useItem(player, player.level(), stack, InteractionHand.MAIN_HAND);
	}

	/** The player right-clicks the top of the block with the stack in the main hand. */
	public InteractionResult useOn(ItemStack stack, BlockPos pos) {
		player.setItemInHand(InteractionHand.MAIN_HAND, stack);
		return player.gameMode.useItemOn(player, player.level(), stack, InteractionHand.MAIN_HAND,
				new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false));
	}
}
