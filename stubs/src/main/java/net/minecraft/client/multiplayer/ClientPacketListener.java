// Stand-in for the host: the client's connection to the integrated server; what it sends is handled there at once.
package net.minecraft.client.multiplayer;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerboundPlayerCommandPacket;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
	private final ServerPlayer player;

	public ClientPacketListener(ServerPlayer player) {
		this.player = player;
	}

	public void send(Packet<?> packet) {
		if (packet instanceof ServerboundPlayerCommandPacket command)
			player.connection.handlePlayerCommand(command);
	}
}
