// Stand-in for the host: a client's request about its player, such as to start gliding.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public record ServerboundPlayerCommandPacket(int id, Action action) implements Packet<Object> {
	public ServerboundPlayerCommandPacket(Entity entity, Action action) {
		this(entity.getId(), action);
	}

	public enum Action {
		START_FALL_FLYING
	}
}
