// Stand-in for the host: the start. A single-player game run from a terminal: the mod loaded on the client side with its
// integrated server, one player standing in the End, 20 ticks a second, each line of standard input a command the player
// types, and everything the player is shown printed as it arrives (HUD text when it changes). End of input stops it.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.ModLoader;

public class Main {
	private static final String END_OF_INPUT = "\u0000";

	public static void main(String[] args) throws Exception {
		ModLoader.load(Dist.CLIENT);
		MinecraftServer server = ModLoader.startServer();
		ServerPlayer.display = (player, text) -> System.out.println(text);
		ServerPlayer player = server.addPlayer("Player", server.getLevel(Level.END), new Vec3(0.5, Level.END_FLOOR_Y + 1, 8.5));
		Minecraft.getInstance().join(player);
		System.out.println("Loaded " + String.join(", ", ModLoader.modIds()) + ". " + player.getGameProfile().name() + " is in the End. Type commands, e.g. /hsb_test rush_final");
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine())
					lines.add(line);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
			lines.add(END_OF_INPUT);
		});
		reader.setDaemon(true);
		reader.start();
		long next = System.nanoTime();
		List<String> hud = List.of();
		while (true) {
			for (String line = lines.poll(); line != null; line = lines.poll()) {
				if (line.equals(END_OF_INPUT))
					return;
				if (!line.isBlank())
					server.getCommands().performPrefixedCommand(CommandSourceStack.of(player), line.trim());
			}
			server.tickServer();
			Minecraft.getInstance().tick();
			Minecraft.getInstance().render();
			List<String> drawn = Minecraft.getInstance().gui.drawnText.stream().map(GuiGraphics.DrawnText::text).toList();
			if (!drawn.equals(hud) && !drawn.isEmpty())
				System.out.println("[HUD] " + String.join(" | ", drawn));
			hud = drawn;
			next += TimeUnit.MILLISECONDS.toNanos(50);
			long wait = next - System.nanoTime();
			if (wait > 0)
				Thread.sleep(wait / 1_000_000, (int) (wait % 1_000_000));
		}
	}
}
