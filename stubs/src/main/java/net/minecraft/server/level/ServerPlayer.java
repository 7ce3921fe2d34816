// Stand-in for the host: a player on the server; what the player is shown (chat, action bar, titles) is kept in order.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
	/** Where the start prints what players are shown; null when nobody watches. */
	public static BiConsumer<ServerPlayer, String> display;
	public final MinecraftServer server;
	public final ServerGamePacketListenerImpl connection = new ServerGamePacketListenerImpl(this);
	public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode(this);
	public final List<Message> shown = new ArrayList<>();
	private final PlayerAdvancements advancements = new PlayerAdvancements();

	public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
		super(level, profile);
		this.server = server;
	}

	@Override
	public ServerLevel level() {
		return (ServerLevel) super.level();
	}

	public ServerLevel serverLevel() {
		return level();
	}

	@Override
	public MinecraftServer getServer() {
		return server;
	}

	public PlayerAdvancements getAdvancements() {
		return advancements;
	}

	public void show(Shown kind, Component text) {
		shown.add(new Message(kind, text));
		if (display != null)
			display.accept(this, (kind == Shown.CHAT ? "" : "[" + kind.name().toLowerCase().replace('_', ' ') + "] ") + text.getString());
	}

	/** The plain text of everything of that kind the player was shown, oldest first. */
	public List<String> shownText(Shown kind) {
		return shown.stream().filter(message -> message.kind() == kind).map(message -> message.text().getString()).toList();
	}

	@Override
	public void sendSystemMessage(Component message) {
		show(Shown.CHAT, message);
	}

	@Override
	public void displayClientMessage(Component message, boolean actionBar) {
		show(actionBar ? Shown.ACTION_BAR : Shown.CHAT, message);
	}

	/** Teleports within the level, or into another level as a dimension change. */
	public boolean teleportTo(ServerLevel target, double x, double y, double z, Set<Relative> relatives, float yRot, float xRot, boolean setCamera) {
		if (target != level()) {
			level().removeEntity(this);
			target.addDuringTeleport(this);
		}
		snapTo(x, y, z, yRot, xRot);
		return true;
	}

	public enum Shown {
		CHAT, ACTION_BAR, TITLE, SUBTITLE
	}

	public record Message(Shown kind, Component text) {
	}
}
