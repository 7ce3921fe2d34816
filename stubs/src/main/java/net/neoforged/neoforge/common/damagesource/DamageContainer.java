// Stand-in for the loader: the damage of one hit as it is worked out: the amount, and the reductions with the mods' changes to them.
package net.neoforged.neoforge.common.damagesource;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.damagesource.DamageSource;

public class DamageContainer {
	private final DamageSource source;
	private final float originalDamage;
	private final Map<Reduction, List<IReductionFunction>> reductionFunctions = new EnumMap<>(Reduction.class);
	private final Map<Reduction, Float> reductions = new EnumMap<>(Reduction.class);
	private float newDamage;

	public DamageContainer(DamageSource source, float originalDamage) {
		this.source = source;
		this.originalDamage = originalDamage;
		this.newDamage = originalDamage;
	}

	public DamageSource getSource() {
		return source;
	}

	public float getOriginalDamage() {
		return originalDamage;
	}

	public float getNewDamage() {
		return newDamage;
	}

	public void setNewDamage(float damage) {
		newDamage = damage;
	}

	public void addModifier(Reduction type, IReductionFunction function) {
		reductionFunctions.computeIfAbsent(type, key -> new ArrayList<>()).add(function);
	}

	/** Sets a reduction as the game computes it, then lets each added modifier change it in turn. */
	public void setReduction(Reduction type, float reduction) {
		float value = reduction;
		for (IReductionFunction function : reductionFunctions.getOrDefault(type, List.of()))
			value = function.modify(this, value);
		reductions.put(type, Math.max(0.0F, value));
	}

	public float getReduction(Reduction type) {
		return reductions.getOrDefault(type, 0.0F);
	}

	public enum Reduction {
		INVULNERABILITY, MOB_EFFECTS, ARMOR, ENCHANTMENTS, ABSORPTION
	}

	@FunctionalInterface
	public interface IReductionFunction {
		float modify(DamageContainer container, float reductionIn);
	}
}
