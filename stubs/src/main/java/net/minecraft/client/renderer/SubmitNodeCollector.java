// Stand-in for the host: collects what a renderer submits to be drawn; nothing is drawn, the submissions are kept.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

public class SubmitNodeCollector {
	public final List<Object> submitted = new ArrayList<>();
	public final List<ArmorPiece> armor = new ArrayList<>();

	public void submit(Object renderState) {
		submitted.add(renderState);
	}

	public void submitArmor(LivingEntity wearer, EquipmentSlot slot, Identifier texture) {
		armor.add(new ArmorPiece(wearer, slot, texture));
	}

	/** A worn armour piece, drawn in the texture. */
	public record ArmorPiece(LivingEntity wearer, EquipmentSlot slot, Identifier texture) {
	}
}
