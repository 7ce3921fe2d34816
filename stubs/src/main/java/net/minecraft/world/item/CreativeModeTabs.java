// Stand-in for the host: the vanilla creative tabs the mod names.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class CreativeModeTabs {
	public static final ResourceKey<CreativeModeTab> OP_BLOCKS = ResourceKey.create(Registries.CREATIVE_MODE_TAB, Identifier.withDefaultNamespace("op_blocks"));

	static {
		// The game's operator tab shows a command block icon and lists operator blocks; this one
		// lists nothing.
		BuiltInRegistries.CREATIVE_MODE_TAB.register(OP_BLOCKS.location(),
				CreativeModeTab.builder().title(Component.translatable("itemGroup.op")).icon(() -> new ItemStack(Items.END_PORTAL_FRAME)).build());
	}
}
