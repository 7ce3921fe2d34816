/*
 * Adds a bold rarity and item-type line, after a blank line, to the end of client-side item
 * tooltips. The rarity comes from the first rarity colour code in the item's translated name, or
 * else from the stack's vanilla rarity component. The item type comes from the cleaned lowercase
 * name, matched first by exact name and then by keyword. The rarity code then picks both the label
 * and the RGB colour of the line.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import com.mojang.datafixers.util.Either;

import java.util.List;
import java.util.Locale;

import net.minecraft.client.resources.language.I18n;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.inventory.tooltip.TooltipComponent;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderTooltipEvent;

@EventBusSubscriber(value = Dist.CLIENT, modid = "hypixel_skyblock_end_in_survival")
public class ItemRarityTooltipProcedure {

	@SubscribeEvent
	public static void onTooltipGather(RenderTooltipEvent.GatherComponents event) {
		ItemStack stack = event.getItemStack();

		if (stack.isEmpty())
			return;

		Component nameComponent = stack.getHoverName();
		// Only names backed by a translation key are handled; a stack whose hover name is not
		// translatable gets no rarity line.
		if (!(nameComponent.getContents() instanceof TranslatableContents contents))
			return;

		String translatedName = I18n.get(contents.getKey());
		if (translatedName == null || translatedName.isEmpty())
			return;

		char rarityCode = 'f';
		boolean hasCustomRarity = false;
		// Stops one character short of the end so charAt(i + 1) stays in range. A § followed by a
		// non-rarity code, such as a formatting code, is skipped and the scan goes on: §l§6Ember
		// Bow skips l and settles on 6.
		for (int i = 0; i < translatedName.length() - 1; i++) {
			if (translatedName.charAt(i) != '§')
				continue;

			char code = Character.toLowerCase(translatedName.charAt(i + 1));
			if (isRarityCode(code)) {
				rarityCode = code;
				hasCustomRarity = true;
				break;
			}
		}

		if (!hasCustomRarity)
			rarityCode = getRarityCode(stack.get(DataComponents.RARITY));

		// Strips § codes and lowercases the name for matching; in the example this gives ember
		// bow, and the added line reads LEGENDARY BOW in 0xFFAA00.
		String cleanName = translatedName.replaceAll("§[0-9a-fk-or]", "").trim().toLowerCase(Locale.ROOT);
		String itemType = getItemType(cleanName);
		String finalText = itemType.isEmpty() ? getRarityName(rarityCode) : getRarityName(rarityCode) + " " + itemType;

		List<Either<FormattedText, TooltipComponent>> tooltip = event.getTooltipElements();

		// The blank literal separates the rarity line from the rest of the tooltip.
		tooltip.add(Either.left(Component.literal("")));

		tooltip.add(Either.left(Component.literal(finalText).setStyle(Style.EMPTY.withBold(true).withColor(TextColor.fromRgb(getRarityColor(rarityCode))))));
	}

	private static boolean isRarityCode(char code) {
		return code == 'f' || code == 'a' || code == '9' || code == '5' || code == '6' || code == 'd' || code == 'b' || code == '4' || code == 'c';
	}

	private static char getRarityCode(Rarity rarity) {
		if (rarity == null)
			return 'f';

		return switch (rarity) {
		case COMMON -> 'f';
		case UNCOMMON -> 'a';
		case RARE -> '9';
		case EPIC -> '5';
		};
	}

	/**
	 * Any code outside the eight listed, including f, falls to COMMON here and to white below.
	 */
	private static String getRarityName(char code) {
		return switch (code) {
		case 'a' -> "UNCOMMON";
		case '9' -> "RARE";
		case '5' -> "EPIC";
		case '6' -> "LEGENDARY";
		case 'd' -> "MYTHIC";
		case 'b' -> "DIVINE";
		case '4' -> "SUPREME";
		case 'c' -> "SPECIAL";
		default -> "COMMON";
		};
	}

	private static int getRarityColor(char code) {
		return switch (code) {
		case 'a' -> 0x55FF55;
		case '9' -> 0x5555FF;
		case '5' -> 0xAA00AA;
		case '6' -> 0xFFAA00;
		case 'd' -> 0xFF55FF;
		case 'b' -> 0x55FFFF;
		case '4' -> 0xAA0000;
		case 'c' -> 0xFF5555;
		default -> 0xFFFFFF;
		};
	}

	/**
	 * Exact names are mapped first, because they either carry no type keyword or would match the
	 * wrong one; every other name falls back to keyword search.
	 */
	private static String getItemType(String name) {
		return switch (name) {
		case "stonk" -> "PICKAXE";
		case "aspect of the end", "aspect of the dragons", "aspect of the void", "warped aspect of the end", "warped aspect of the void", "blade of dragonfire", "dante's will" -> "SWORD";
		case "terminator" -> "SHORTBOW";
		default -> detectItemType(name);
		};
	}

	/**
	 * Order matters because these are substring tests: shortbow comes before bow, pickaxe before
	 * axe and fishing rod before fishing, or the longer names would take the shorter type. No
	 * match returns empty, and the line then shows the rarity alone.
	 */
	private static String detectItemType(String name) {
		if (name.contains("shortbow"))
			return "SHORTBOW";
		if (name.contains("chestplate"))
			return "CHESTPLATE";
		if (name.contains("leggings"))
			return "LEGGINGS";
		if (name.contains("helmet"))
			return "HELMET";
		if (name.contains("boots"))
			return "BOOTS";
		if (name.contains("sword"))
			return "SWORD";
		if (name.contains("bow"))
			return "BOW";
		if (name.contains("pickaxe"))
			return "PICKAXE";
		if (name.contains("axe"))
			return "AXE";
		if (name.contains("shovel"))
			return "SHOVEL";
		if (name.contains("hoe"))
			return "HOE";
		if (name.contains("fishing rod"))
			return "FISHING ROD";
		if (name.contains("fishing"))
			return "FISHING WEAPON";
		return "";
	}
}
