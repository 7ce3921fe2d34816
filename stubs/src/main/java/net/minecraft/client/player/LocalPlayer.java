// Stand-in for the host: the client's player; each client tick it takes the state of the server player it mirrors.
package net.minecraft.client.player;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
	private final ServerPlayer source;

	public LocalPlayer(ClientLevel level, ServerPlayer source) {
		super(level, source.getGameProfile());
		this.source = source;
		copyFromServer();
	}

	public ServerPlayer getSource() {
		return source;
	}

	/** Takes position, look, motion, health, game mode and equipment from the server player, as the game's sync packets do. */
	public void copyFromServer() {
		snapTo(source.getX(), source.getY(), source.getZ(), source.getYRot(), source.getXRot());
		setDeltaMovement(source.getDeltaMovement());
		setGameMode(source.gameMode());
		setHealth(source.getHealth());
		setFallFlying(source.isFallFlying());
		getInventory().setSelectedSlot(source.getInventory().getSelectedSlot());
		for (EquipmentSlot slot : EquipmentSlot.values())
			setItemSlot(slot, source.getItemBySlot(slot));
	}

	private boolean wasJumping;

	/** The client's step: a jump pressed in the air starts gliding where the player can glide and asks the server to do the same. */
	public void aiStep() {
		boolean jumping = Minecraft.getInstance().options.keyJump.isDown();
		if (jumping && !wasJumping && !getAbilities().flying && !isPassenger() && tryToStartFallFlying() && !source.tryToStartFallFlying())
			source.stopFallFlying();
		wasJumping = jumping;
	}
}
