// Stand-in for the host: one attribute of one entity: a base value and modifiers by id.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public class AttributeInstance {
	private final Holder<Attribute> attribute;
	private final Map<Identifier, AttributeModifier> modifiers = new LinkedHashMap<>();
	private final Map<Identifier, Boolean> permanent = new LinkedHashMap<>();
	private double baseValue;

	/**
	 * Unlike Minecraft's AttributeInstance, this stub's constructor takes no callback for when the
	 * instance changes, so base value or modifier changes notify nothing.
	 */
	public AttributeInstance(Holder<Attribute> attribute) {
		this.attribute = attribute;
		this.baseValue = attribute.value().getDefaultValue();
	}

	public Holder<Attribute> getAttribute() {
		return attribute;
	}

	public double getBaseValue() {
		return baseValue;
	}

	public void setBaseValue(double baseValue) {
		this.baseValue = baseValue;
	}

	public AttributeModifier getModifier(Identifier id) {
		return modifiers.get(id);
	}

	public boolean hasModifier(Identifier id) {
		return modifiers.containsKey(id);
	}

	public Collection<AttributeModifier> getModifiers() {
		return modifiers.values();
	}

	public void addTransientModifier(AttributeModifier modifier) {
		if (modifiers.containsKey(modifier.id()))
			throw new IllegalArgumentException("Modifier is already applied on this attribute!");
		modifiers.put(modifier.id(), modifier);
	}

	public void addOrUpdateTransientModifier(AttributeModifier modifier) {
		modifiers.put(modifier.id(), modifier);
	}

	public void addPermanentModifier(AttributeModifier modifier) {
		addTransientModifier(modifier);
		permanent.put(modifier.id(), true);
	}

	public boolean removeModifier(Identifier id) {
		permanent.remove(id);
		return modifiers.remove(id) != null;
	}

	public void removeModifier(AttributeModifier modifier) {
		removeModifier(modifier.id());
	}

	/** Base plus ADD_VALUE, then times (1 + the ADD_MULTIPLIED_BASE sum), then times each (1 + ADD_MULTIPLIED_TOTAL). */
	public double getValue() {
		double base = baseValue;
		for (AttributeModifier modifier : modifiers.values())
			if (modifier.operation() == AttributeModifier.Operation.ADD_VALUE)
				base += modifier.amount();
		double value = base;
		for (AttributeModifier modifier : modifiers.values())
			if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE)
				value += base * modifier.amount();
		for (AttributeModifier modifier : modifiers.values())
			if (modifier.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL)
				value *= 1.0 + modifier.amount();
		// This is worked out again on every call, whereas Minecraft caches the value until a
		// change marks it dirty.
		return attribute.value().sanitizeValue(value);
	}
}
