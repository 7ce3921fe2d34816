// Stand-in for the host: a tooltip line that is not text, such as an image.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {
}
