// Stand-in for the host: the client: its player and level (mirrors of the integrated server's), key bindings and font.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
	private static final Minecraft INSTANCE = new Minecraft();
	public final Options options = new Options();
	public final Font font = new Font();
	public LocalPlayer player;
	public ClientLevel level;

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	/** Joins the integrated server as the given player. */
	public void join(ServerPlayer serverPlayer) {
		level = new ClientLevel(serverPlayer.level());
		player = new LocalPlayer(level, serverPlayer);
	}

	/** One client tick: ClientTickEvent.Pre, the player's state taken from the server, block animations near the player, ClientTickEvent.Post. */
	public void tick() {
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
		if (player != null) {
			if (player.getSource().level() != level.getSource()) {
				level = new ClientLevel(player.getSource().level());
				player.setLevel(level);
			}
			player.copyFromServer();
			player.aiStep();
			for (BlockPos pos : level.changedBlocks()) {
				if (pos.distSqr(player.blockPosition()) <= 32 * 32) {
					BlockState state = level.getBlockState(pos);
					state.getBlock().animateTick(state, level, pos, level.random);
				}
			}
		}
		NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
	}
}
