// Stand-in for the loader: an event about a player.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingEvent;

public abstract class PlayerEvent extends LivingEvent {
	protected PlayerEvent(Player player) {
		super(player);
	}

	@Override
	public Player getEntity() {
		return (Player) super.getEntity();
	}

	/** How fast a player breaks a block; change the speed, or cancel to stop the breaking. */
	public static class BreakSpeed extends PlayerEvent implements net.neoforged.bus.api.ICancellableEvent {
		/**
		 * NeoForge's BreakSpeed also carries the block's position as an Optional; this stub keeps
		 * only the state and the speeds.
		 */
		private final net.minecraft.world.level.block.state.BlockState state;
		private final float originalSpeed;
		private float newSpeed;

		public BreakSpeed(Player player, net.minecraft.world.level.block.state.BlockState state, float originalSpeed) {
			super(player);
			this.state = state;
			this.originalSpeed = originalSpeed;
			this.newSpeed = originalSpeed;
		}

		public net.minecraft.world.level.block.state.BlockState getState() {
			return state;
		}

		public float getOriginalSpeed() {
			return originalSpeed;
		}

		public float getNewSpeed() {
			return newSpeed;
		}

		public void setNewSpeed(float newSpeed) {
			this.newSpeed = newSpeed;
		}
	}

	public static class PlayerLoggedInEvent extends PlayerEvent {
		public PlayerLoggedInEvent(Player player) {
			super(player);
		}
	}
}
