// Stand-in for the host: display entities; a text display shows text, read from its saved values.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;

public abstract class Display extends Entity {
	/**
	 * A plain string here, where the game uses an enum of billboard constraints.
	 */
	private String billboard = "fixed";

	protected Display(EntityType<?> type, Level level) {
		super(type, level);
	}

	public String getBillboard() {
		return billboard;
	}

	/** Loads the display's saved values. */
	public void load(ValueInput input) {
		billboard = input.getStringOr("billboard", billboard);
	}

	public static class TextDisplay extends Display {
		private Component text = Component.empty();
		private int background;

		public TextDisplay(EntityType<?> type, Level level) {
			super(type, level);
		}

		public Component getText() {
			return text;
		}

		public int getBackgroundColor() {
			return background;
		}

		@Override
		public void load(ValueInput input) {
			super.load(input);
			text = input.read("text", ComponentSerialization.CODEC).orElse(text);
			background = input.getIntOr("background", background);
		}
	}
}
