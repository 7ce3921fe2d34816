// Stand-in for the host: an item type, with the components every stack of it starts with.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public class Item implements ItemLike {
	public static final Identifier BASE_ATTACK_DAMAGE_ID = Identifier.withDefaultNamespace("base_attack_damage");
	public static final Identifier BASE_ATTACK_SPEED_ID = Identifier.withDefaultNamespace("base_attack_speed");
	private final Map<DataComponentType<?>, Object> components;
	private final ResourceKey<Item> id;
	private final String descriptionPrefix;

	public Item(Properties properties) {
		if (properties.id == null)
			throw new NullPointerException("Item id not set");
		this.id = properties.id;
		this.descriptionPrefix = properties.descriptionPrefix;
		this.components = Map.copyOf(properties.components);
	}

	Map<DataComponentType<?>, Object> components() {
		return components;
	}

	public String getDescriptionId() {
		return descriptionPrefix + id.location().getNamespace() + "." + id.location().getPath().replace('/', '.');
	}

	public Component getName(ItemStack stack) {
		return Component.translatable(getDescriptionId());
	}

	public Component getName() {
		return Component.translatable(getDescriptionId());
	}

	@Override
	public Item asItem() {
		return this;
	}

	public ItemStack getDefaultInstance() {
		return new ItemStack(this);
	}

	public void appendHoverText(ItemStack itemstack, TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> components, TooltipFlag flag) {
	}

	/** Right-click with the item in hand, not aimed at a block. */
	public InteractionResult use(Level level, Player player, InteractionHand hand) {
		ItemStack stack = player.getItemInHand(hand);
		Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
		// Only an empty slot takes the item here, while the game swaps with what the slot holds
		// and also starts eating or drinking consumables.
		if (equippable != null && player.getItemBySlot(equippable.slot()).isEmpty()) {
			player.setItemSlot(equippable.slot(), stack.copyAndClear());
			return InteractionResult.SUCCESS;
		}
		return InteractionResult.PASS;
	}

	/** Right-click on a block. */
	public InteractionResult useOn(UseOnContext context) {
		return InteractionResult.PASS;
	}

	public int getUseDuration(ItemStack stack, LivingEntity entity) {
		// Always 0 here, while the game takes the time from the stack's consumable component.
		return 0;
	}

	public boolean releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
		return false;
	}

	public void inventoryTick(ItemStack stack, ServerLevel level, Entity entity, EquipmentSlot slot) {
	}

	public boolean isFoil(ItemStack stack) {
		return stack.isEnchanted();
	}

	@Override
	public String toString() {
		return id.location().toString();
	}

	public interface TooltipContext {
		TooltipContext EMPTY = new TooltipContext() {
		};
	}

	public static class Properties {
		private final Map<DataComponentType<?>, Object> components = new HashMap<>();
		private ResourceKey<Item> id;
		private String descriptionPrefix = "item.";

		public Properties() {
			// Only these two are set here, while the game's default components also include empty
			// enchantments, lore and attribute modifiers and a zero repair cost.
			components.put(DataComponents.MAX_STACK_SIZE, 64);
			components.put(DataComponents.RARITY, Rarity.COMMON);
		}

		public Properties setId(ResourceKey<Item> id) {
			this.id = id;
			return this;
		}

		public Properties setId(Identifier id) {
			return setId(ResourceKey.create(Registries.ITEM, id));
		}

		/** The item's name key starts with block. instead of item., so a block's item takes the block's name. */
		public Properties useBlockDescriptionPrefix() {
			descriptionPrefix = "block.";
			return this;
		}

		public <T> Properties component(DataComponentType<T> type, T value) {
			components.put(type, value);
			return this;
		}

		public Properties stacksTo(int size) {
			return component(DataComponents.MAX_STACK_SIZE, size);
		}

		public Properties durability(int durability) {
			component(DataComponents.MAX_DAMAGE, durability);
			component(DataComponents.DAMAGE, 0);
			return stacksTo(1);
		}

		public Properties rarity(Rarity rarity) {
			return component(DataComponents.RARITY, rarity);
		}

		public Properties enchantable(int value) {
			return component(DataComponents.ENCHANTABLE, value);
		}

		public Properties attributes(ItemAttributeModifiers modifiers) {
			return component(DataComponents.ATTRIBUTE_MODIFIERS, modifiers);
		}

		/** A sword: the material's durability, and attack damage and speed modifiers in the main hand. */
		public Properties sword(ToolMaterial material, float attackDamage, float attackSpeed) {
			return tool(material, attackDamage, attackSpeed);
		}

		public Properties pickaxe(ToolMaterial material, float attackDamage, float attackSpeed) {
			return tool(material, attackDamage, attackSpeed);
		}

		/**
		 * Unlike the game, no tool component or repair items are set, so a sword and a pickaxe
		 * differ only in their numbers and neither mines anything faster.
		 */
		private Properties tool(ToolMaterial material, float attackDamage, float attackSpeed) {
			durability(material.durability());
			enchantable(material.enchantmentValue());
			return attributes(ItemAttributeModifiers.EMPTY
					.withModifierAdded(Attributes.ATTACK_DAMAGE,
							new AttributeModifier(BASE_ATTACK_DAMAGE_ID, attackDamage + material.attackDamageBonus(), AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND)
					.withModifierAdded(Attributes.ATTACK_SPEED, new AttributeModifier(BASE_ATTACK_SPEED_ID, attackSpeed, AttributeModifier.Operation.ADD_VALUE),
							EquipmentSlot.MAINHAND));
		}

		/** Armour: the type's share of the material's durability, its defence, toughness and knockback resistance in its slot. */
		public Properties humanoidArmor(ArmorMaterial material, ArmorType type) {
			durability(type.getDurability(material.durability()));
			enchantable(material.enchantmentValue());
			Identifier id = Identifier.withDefaultNamespace("armor." + type.name().toLowerCase(java.util.Locale.ROOT));
			ItemAttributeModifiers modifiers = ItemAttributeModifiers.EMPTY
					.withModifierAdded(Attributes.ARMOR, new AttributeModifier(id, material.defense().getOrDefault(type, 0), AttributeModifier.Operation.ADD_VALUE),
							type.getSlot())
					.withModifierAdded(Attributes.ARMOR_TOUGHNESS, new AttributeModifier(id, material.toughness(), AttributeModifier.Operation.ADD_VALUE), type.getSlot());
			if (material.knockbackResistance() > 0)
				modifiers = modifiers.withModifierAdded(Attributes.KNOCKBACK_RESISTANCE,
						new AttributeModifier(id, material.knockbackResistance(), AttributeModifier.Operation.ADD_VALUE), type.getSlot());
			attributes(modifiers);
			// The game's armour also gets the material's equip sound and repair ingredient;
			// neither is set here.
			return component(DataComponents.EQUIPPABLE, new Equippable(type.getSlot(), material.assetId()));
		}
	}
}
