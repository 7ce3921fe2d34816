// Stand-in for the host: display entities; a text display shows a line of text.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public abstract class Display extends Entity {
	protected Display(EntityType<?> type, Level level) {
		super(type, level);
	}

	public static class TextDisplay extends Display {
		private Component text = Component.empty();

		public TextDisplay(EntityType<?> type, Level level) {
			super(type, level);
		}

		public Component getText() {
			return text;
		}

		public void setText(Component text) {
			this.text = text;
		}
	}
}
