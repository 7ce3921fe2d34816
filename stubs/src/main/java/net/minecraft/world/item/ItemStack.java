// Stand-in for the host: a stack of items with its own components.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
	public static final ItemStack EMPTY = new ItemStack((Item) null, 0);
	private final Item item;
	private final Map<DataComponentType<?>, Object> patch = new HashMap<>();
	private int count;

	public ItemStack(ItemLike item) {
		this(item, 1);
	}

	public ItemStack(ItemLike item, int count) {
		this.item = item == null ? null : item.asItem();
		this.count = count;
	}

	public ItemStack(Holder<Item> item) {
		this(item.value(), 1);
	}

	public boolean isEmpty() {
		return item == null || count <= 0;
	}

	public Item getItem() {
		return isEmpty() ? null : item;
	}

	public int getCount() {
		return isEmpty() ? 0 : count;
	}

	public void setCount(int count) {
		if (this != EMPTY)
			this.count = count;
	}

	public void grow(int amount) {
		setCount(count + amount);
	}

	public void shrink(int amount) {
		setCount(count - amount);
	}

	public int getMaxStackSize() {
		return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
	}

	public boolean is(Item other) {
		return !isEmpty() && item == other;
	}

	public boolean is(ItemLike other) {
		return !isEmpty() && item == other.asItem();
	}

	public boolean is(Holder<Item> other) {
		return is(other.value());
	}

	public boolean is(TagKey<Item> tag) {
		return !isEmpty() && tag.contains(item);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(DataComponentType<T> type) {
		if (isEmpty())
			return null;
		if (patch.containsKey(type))
			return (T) patch.get(type);
		return (T) item.components().get(type);
	}

	public <T> T getOrDefault(DataComponentType<T> type, T fallback) {
		T value = get(type);
		return value == null ? fallback : value;
	}

	public boolean has(DataComponentType<?> type) {
		return get(type) != null;
	}

	public <T> T set(DataComponentType<T> type, T value) {
		T old = get(type);
		patch.put(type, value);
		return old;
	}

	public <T> T remove(DataComponentType<T> type) {
		T old = get(type);
		patch.put(type, null);
		return old;
	}

	public ItemStack copy() {
		if (isEmpty())
			return EMPTY;
		ItemStack copy = new ItemStack(item, count);
		copy.patch.putAll(patch);
		return copy;
	}

	public ItemStack copyWithCount(int count) {
		ItemStack copy = copy();
		copy.setCount(count);
		return copy;
	}

	public ItemStack copyAndClear() {
		ItemStack copy = copy();
		setCount(0);
		return copy;
	}

	public ItemStack split(int amount) {
		int taken = Math.min(amount, count);
		ItemStack part = copyWithCount(taken);
		shrink(taken);
		return part;
	}

	public static boolean isSameItem(ItemStack a, ItemStack b) {
		return a.is(b.getItem()) || a.isEmpty() && b.isEmpty();
	}

	public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
		if (!isSameItem(a, b))
			return false;
		for (DataComponentType<?> type : BuiltInRegistries.DATA_COMPONENT_TYPE)
			if (!Objects.equals(a.get(type), b.get(type)))
				return false;
		return true;
	}

	public Component getHoverName() {
		Component custom = get(DataComponents.CUSTOM_NAME);
		if (custom != null)
			return custom;
		Component name = get(DataComponents.ITEM_NAME);
		return name != null ? name : isEmpty() ? Component.translatable("block.minecraft.air") : item.getName(this);
	}

	public boolean isDamageableItem() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0) > 0 && !has(DataComponents.UNBREAKABLE);
	}

	public int getMaxDamage() {
		return getOrDefault(DataComponents.MAX_DAMAGE, 0);
	}

	public int getDamageValue() {
		return Math.max(0, Math.min(getOrDefault(DataComponents.DAMAGE, 0), getMaxDamage()));
	}

	public void setDamageValue(int damage) {
		set(DataComponents.DAMAGE, Math.max(0, damage));
	}

	public boolean isDamaged() {
		return isDamageableItem() && getDamageValue() > 0;
	}

	/** Wears the stack by the amount; at full damage it breaks and is emptied. */
	public void hurtAndBreak(int amount, LivingEntity entity, EquipmentSlot slot) {
		// Unbreaking is never applied, the slot is ignored and wear happens on either side; the
		// host lowers the wear by the stack's enchantments, acts only on the server and reports
		// the break for that slot.
		if (!isDamageableItem() || entity instanceof Player player && player.getAbilities().instabuild)
			return;
		int damage = getDamageValue() + amount;
		setDamageValue(damage);
		if (damage >= getMaxDamage())
			shrink(1);
	}

	public void hurtAndBreak(int amount, LivingEntity entity, net.minecraft.world.InteractionHand hand) {
		hurtAndBreak(amount, entity, hand == net.minecraft.world.InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public boolean isEnchanted() {
		return !getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).isEmpty();
	}

	public int getEnchantmentLevel(Holder<Enchantment> enchantment) {
		return getEnchantments().getLevel(enchantment);
	}

	public ItemEnchantments getEnchantments() {
		return getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
	}

	public void enchant(Holder<Enchantment> enchantment, int level) {
		set(DataComponents.ENCHANTMENTS, getEnchantments().with(enchantment, level));
	}

	public Rarity getRarity() {
		return getOrDefault(DataComponents.RARITY, Rarity.COMMON);
	}

	/** The tooltip: name, the item's own lines, then the enchantment lines. */
	public List<Component> getTooltipLines(Item.TooltipContext context, Player player, TooltipFlag flag) {
		// The player and flag are not read here; the host also adds lines such as lore and
		// attribute modifiers, and for an advanced flag the durability and item id.
		List<Component> lines = new ArrayList<>();
		lines.add(getHoverName());
		if (!isEmpty()) {
			item.appendHoverText(this, context, TooltipDisplay.DEFAULT, lines::add, flag);
			getEnchantments().entrySet().forEach(entry -> lines.add(Enchantment.getFullname(entry.getKey(), entry.getValue())));
		}
		return lines;
	}

	@Override
	public String toString() {
		return getCount() + " " + (isEmpty() ? "air" : item);
	}
}
