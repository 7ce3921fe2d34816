// Stand-in for the host: a player's connection; it keeps what is sent, shows titles to the player and handles the client's requests.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
	public final List<Packet<?>> sent = new ArrayList<>();
	private final ServerPlayer player;

	public ServerGamePacketListenerImpl(ServerPlayer player) {
		this.player = player;
	}

	public void send(Packet<?> packet) {
		sent.add(packet);
		if (packet instanceof ClientboundSetTitleTextPacket title)
			player.show(ServerPlayer.Shown.TITLE, title.text());
		else if (packet instanceof ClientboundSetSubtitleTextPacket subtitle)
			player.show(ServerPlayer.Shown.SUBTITLE, subtitle.text());
	}

	/** A client's request to start gliding: the player glides where it can, and stops otherwise. */
	public void handlePlayerCommand(ServerboundPlayerCommandPacket packet) {
		if (packet.action() == ServerboundPlayerCommandPacket.Action.START_FALL_FLYING && !player.tryToStartFallFlying())
			player.stopFallFlying();
	}
}
