/*
 * Keeps one server-wide count of ender nodes in saved data under "ender_nodes", always within 0 to
 * 50; each change calls setDirty so it is saved.
 */
package net.mcreator.hypixelskyblockendinsurvival.procedures;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class EnderNodeDataProcedure extends SavedData {
	public static final int MAX_ENDER_NODES = 50;
	/**
	 * Fresh worlds use the no-argument constructor; loaded data passes through the clamping
	 * constructor.
	 */
	public static final SavedDataType<EnderNodeDataProcedure> TYPE = new SavedDataType<>(
			Identifier.fromNamespaceAndPath("hypixel_skyblock_end_in_survival", "ender_nodes"),
			EnderNodeDataProcedure::new,
			RecordCodecBuilder.create(instance -> instance.group(
					Codec.INT.fieldOf("count").forGetter(EnderNodeDataProcedure::getCount)
			).apply(instance, EnderNodeDataProcedure::new)),
			null
	);

	private int count;

	public EnderNodeDataProcedure() {
		this.count = 0;
	}

	public EnderNodeDataProcedure(int count) {
		// Loaded values are forced into range, e.g. 75 becomes 50 and -3 becomes 0.
		this.count = clamp(count);
	}

	public int getCount() {
		return count;
	}

	public void addNode() {
		// At the cap the call does nothing and does not mark the data dirty.
		if (count >= MAX_ENDER_NODES)
			return;
		count++;
		setDirty();
	}

	public void removeNode() {
		if (count <= 0)
			return;
		count--;
		setDirty();
	}

	public void setCount(int count) {
		int newCount = clamp(count);
		// An unchanged clamped value skips setDirty.
		if (this.count == newCount)
			return;
		this.count = newCount;
		setDirty();
	}

	private static int clamp(int value) {
		return Math.max(0, Math.min(MAX_ENDER_NODES, value));
	}
}
