// Stand-in for the host: who runs a command, where, and where its replies go.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class CommandSourceStack {
	private final Entity entity;
	private final ServerLevel level;
	private final Vec3 position;

	public CommandSourceStack(Entity entity, ServerLevel level, Vec3 position) {
		this.entity = entity;
		this.level = level;
		this.position = position;
	}

	/** The source of a player typing a command. */
	public static CommandSourceStack of(ServerPlayer player) {
		return new CommandSourceStack(player, player.level(), player.position());
	}

	public Entity getEntity() {
		return entity;
	}

	public ServerPlayer getPlayer() {
		return entity instanceof ServerPlayer player ? player : null;
	}

	public ServerLevel getLevel() {
		return level;
	}

	public MinecraftServer getServer() {
		return level.getServer();
	}

	public Vec3 getPosition() {
		return position;
	}

	/**
	 * Grants every level, unlike the game, which compares it with the source's permission level.
	 */
	public boolean hasPermission(int level) {
		return true;
	}

	/**
	 * broadcastToAdmins is ignored here, where the game may also relay the message to operators.
	 */
	public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
		if (entity instanceof Player player)
			player.sendSystemMessage(message.get());
	}

	public void sendFailure(Component message) {
		if (entity instanceof Player player)
			player.sendSystemMessage(Component.empty().append(message).withStyle(ChatFormatting.RED));
	}
}
