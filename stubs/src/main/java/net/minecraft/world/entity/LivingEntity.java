// Stand-in for the host: an entity with health, attributes, equipment and effects.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.equipment.Equippable;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.ArmorHurtEvent;
import net.neoforged.neoforge.event.entity.living.LivingBreatheEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
	private final Map<Holder<Attribute>, AttributeInstance> attributes = new LinkedHashMap<>();
	private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
	private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
	private float health;
	private boolean dead;
	private boolean fallFlying;
	public int deathTime;
	public boolean swinging;
	public int swingTime;
	protected ItemStack useItem = ItemStack.EMPTY;
	protected int useItemRemaining;
	private InteractionHand usedItemHand = InteractionHand.MAIN_HAND;

	protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
		super(type, level);
		// Every registered attribute gets an instance here, so getAttribute never returns null for
		// one; in the game an entity has only the attributes its type's defaults supply.
		for (Holder<Attribute> attribute : BuiltInRegistries.ATTRIBUTE.holders()) {
			AttributeInstance instance = new AttributeInstance(attribute);
			instance.setBaseValue(type.getBaseAttributes().getOrDefault(attribute, attribute.value().getDefaultValue()));
			attributes.put(attribute, instance);
		}
		health = getMaxHealth();
	}

	public AttributeInstance getAttribute(Holder<Attribute> attribute) {
		return attributes.get(attribute);
	}

	public double getAttributeValue(Holder<Attribute> attribute) {
		AttributeInstance instance = getAttribute(attribute);
		return instance == null ? 0.0 : instance.getValue();
	}

	public double getAttributeBaseValue(Holder<Attribute> attribute) {
		AttributeInstance instance = getAttribute(attribute);
		return instance == null ? 0.0 : instance.getBaseValue();
	}

	public float getHealth() {
		return health;
	}

	public void setHealth(float health) {
		this.health = Math.max(0.0F, Math.min(health, getMaxHealth()));
	}

	public float getMaxHealth() {
		return (float) getAttributeValue(Attributes.MAX_HEALTH);
	}

	public void heal(float amount) {
		// No LivingHealEvent is fired here, unlike the game under NeoForge.
		if (getHealth() > 0.0F)
			setHealth(getHealth() + amount);
	}

	public boolean isDeadOrDying() {
		return health <= 0.0F;
	}

	@Override
	public boolean isAlive() {
		return !isRemoved() && health > 0.0F;
	}

	public int getArmorValue() {
		return (int) Math.floor(getAttributeValue(Attributes.ARMOR));
	}

	// ---- equipment

	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return equipment.getOrDefault(slot, ItemStack.EMPTY);
	}

	/** Puts the stack in the slot; the attribute modifiers of the old and new item move with it. */
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		equipment.put(slot, stack);
		detectEquipmentUpdates();
	}

	/** Moves attribute modifiers for every slot whose stack changed since the last look, as the game does each tick. */
	protected void detectEquipmentUpdates() {
		for (EquipmentSlot slot : EquipmentSlot.values()) {
			ItemStack current = getItemBySlot(slot);
			ItemStack last = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
			// Compares stacks by identity, so a new but equal stack still swaps modifiers; the
			// game compares stack contents.
			if (current != last) {
				applyItemModifiers(last, slot, false);
				applyItemModifiers(current, slot, true);
				lastEquipment.put(slot, current);
			}
		}
	}

	private void applyItemModifiers(ItemStack stack, EquipmentSlot slot, boolean add) {
		if (stack.isEmpty())
			return;
		for (ItemAttributeModifiers.Entry entry : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
			AttributeInstance instance = getAttribute(entry.attribute());
			if (entry.slot() != slot || instance == null)
				continue;
			if (add)
				instance.addOrUpdateTransientModifier(entry.modifier());
			else
				instance.removeModifier(entry.modifier().id());
		}
	}

	public ItemStack getMainHandItem() {
		return getItemBySlot(EquipmentSlot.MAINHAND);
	}

	public ItemStack getOffhandItem() {
		return getItemBySlot(EquipmentSlot.OFFHAND);
	}

	public ItemStack getItemInHand(InteractionHand hand) {
		return getItemBySlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
	}

	public void setItemInHand(InteractionHand hand, ItemStack stack) {
		setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
	}

	// ---- effects

	public boolean addEffect(MobEffectInstance effect) {
		// A stronger old effect stays; any other is replaced whole, even by a shorter one, where
		// the game merges durations and fires effect events.
		MobEffectInstance old = effects.get(effect.getEffect());
		if (old != null && old.getAmplifier() > effect.getAmplifier())
			return false;
		effects.put(effect.getEffect(), effect);
		return true;
	}

	public boolean hasEffect(Holder<MobEffect> effect) {
		return effects.containsKey(effect);
	}

	public MobEffectInstance getEffect(Holder<MobEffect> effect) {
		return effects.get(effect);
	}

	public boolean removeEffect(Holder<MobEffect> effect) {
		return effects.remove(effect) != null;
	}

	// ---- use and swing

	public void swing(InteractionHand hand) {
		swinging = true;
		swingTime = 0;
	}

	public void startUsingItem(InteractionHand hand) {
		ItemStack stack = getItemInHand(hand);
		if (stack.isEmpty() || isUsingItem())
			return;
		useItem = stack;
		usedItemHand = hand;
		useItemRemaining = stack.getItem().getUseDuration(stack, this);
	}

	public boolean isUsingItem() {
		return !useItem.isEmpty();
	}

	public ItemStack getUseItem() {
		return useItem;
	}

	public InteractionHand getUsedItemHand() {
		return usedItemHand;
	}

	public int getTicksUsingItem() {
		return isUsingItem() ? useItem.getItem().getUseDuration(useItem, this) - useItemRemaining : 0;
	}

	/** Lets go of the use key: the item gets its release call with the ticks left. */
	public void releaseUsingItem() {
		if (isUsingItem())
			useItem.getItem().releaseUsing(useItem, level(), this, useItemRemaining);
		stopUsingItem();
	}

	public void stopUsingItem() {
		useItem = ItemStack.EMPTY;
		useItemRemaining = 0;
	}

	// ---- gliding

	protected boolean canGlide() {
		// The game also refuses gliding while levitating; this stub does not.
		if (onGround() || isPassenger())
			return false;
		for (EquipmentSlot slot : EquipmentSlot.values())
			if (canGlideUsing(getItemBySlot(slot), slot))
				return true;
		return false;
	}

	public static boolean canGlideUsing(ItemStack stack, EquipmentSlot slot) {
		Equippable equippable = stack.get(DataComponents.EQUIPPABLE);
		return stack.has(DataComponents.GLIDER) && equippable != null && equippable.slot() == slot;
	}

	public boolean isFallFlying() {
		return fallFlying;
	}

	public void setFallFlying(boolean fallFlying) {
		this.fallFlying = fallFlying;
	}

	// ---- tick

	@Override
	protected double getGravity() {
		return 0.08;
	}

	@Override
	public void tick() {
		detectEquipmentUpdates();
		super.tick();
		if (isAlive())
			tickBreath();
		if (fallFlying && !canGlide())
			fallFlying = false;
		// A swing lasts a fixed 6 ticks here; in the game haste and mining fatigue change its
		// length.
		if (swinging && ++swingTime >= 6) {
			swinging = false;
			swingTime = 0;
		}
		// When the use time runs out this releases the item; the game finishes it instead, as when
		// eating completes.
		if (isUsingItem() && --useItemRemaining <= 0)
			releaseUsingItem();
		effects.values().removeIf(effect -> !effect.tick());
		if (isDeadOrDying() && level() instanceof ServerLevel)
			tickDeath();
	}

	protected void tickDeath() {
		if (++deathTime >= 20 && !isRemoved())
			remove(RemovalReason.KILLED);
	}

	// ---- damage

	public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
		return isInvulnerableToBase(source);
	}

	/**
	 * Damage as the game deals it: LivingIncomingDamageEvent (cancel to stop), armour, LivingDamageEvent.Pre, health lowered,
	 * LivingDamageEvent.Post, and death at 0 health.
	 */
	@Override
	public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
		// No invulnerability window after a hit, shield blocking, knockback, absorption or
		// enchantment and effect reduction here, unlike the game.
		if (isInvulnerableTo(level, source) || isDeadOrDying())
			return false;
		DamageContainer container = new DamageContainer(source, amount);
		if (NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container)).isCanceled())
			return false;
		float damage = container.getNewDamage();
		if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) {
			hurtArmor(source, damage);
			container.setReduction(DamageContainer.Reduction.ARMOR, damage - getDamageAfterArmor(damage, source));
		}
		container.setNewDamage(Math.max(0.0F, damage - container.getReduction(DamageContainer.Reduction.ARMOR)));
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
		float dealt = container.getNewDamage();
		if (dealt > 0.0F)
			setHealth(getHealth() - dealt);
		NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
		if (isDeadOrDying())
			die(source);
		return true;
	}

	/** The armour formula: armour less damage over (2 + toughness / 4), held between a fifth of the armour and 20, each point 4%. */
	protected float getDamageAfterArmor(float damage, DamageSource source) {
		float armor = (float) getAttributeValue(Attributes.ARMOR);
		float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
		float effective = Math.max(armor * 0.2F, Math.min(armor - damage / (2.0F + toughness / 4.0F), 20.0F));
		return damage * (1.0F - effective / 25.0F);
	}

	public void die(DamageSource source) {
		if (dead || isRemoved())
			return;
		if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled())
			return;
		dead = true;
		if (level() instanceof ServerLevel) {
			List<ItemEntity> drops = new ArrayList<>();
			for (ItemStack stack : getDeathLoot(source))
				drops.add(new ItemEntity(level(), getX(), getY(), getZ(), stack));
			LivingDropsEvent event = NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, source.getEntity() != null));
			if (!event.isCanceled())
				event.getDrops().forEach(level()::addFreshEntity);
		}
	}

	/** What the entity's loot gives on death; none in the stand-in unless a type says so. */
	protected List<ItemStack> getDeathLoot(DamageSource source) {
		return List.of();
	}

	@Override
	public boolean canBeHitByProjectile() {
		return isAlive() && !isSpectator();
	}

	public boolean isDeadFlagSet() {
		return dead;
	}

	/** A landing: LivingFallEvent may change the distance and multiplier, or cancel; each block past the safe 3 hurts by one. */
	@Override
	public boolean causeFallDamage(double fallDistance, float multiplier, DamageSource source) {
		LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
		if (event.isCanceled())
			return false;
		// The safe distance is a fixed 3 here; the game takes it from the safe fall distance
		// attribute.
		int damage = (int) Math.ceil((event.getDistance() - 3.0) * event.getDamageMultiplier());
		return damage > 0 && hurt(source, damage);
	}

	/**
	 * Air each tick: LivingBreatheEvent says whether the entity can breathe (not with its eyes under water); air drops by the
	 * consumed amount or refills, and at -20 the entity drowns for 2 damage.
	 */
	protected void tickBreath() {
		LivingBreatheEvent event = NeoForge.EVENT_BUS.post(new LivingBreatheEvent(this, !isUnderWater(), 1, 4));
		if (!event.canBreathe())
			setAirSupply(getAirSupply() - event.getConsumeAirAmount());
		else if (getAirSupply() < getMaxAirSupply())
			setAirSupply(Math.min(getAirSupply() + event.getRefillAirAmount(), getMaxAirSupply()));
		if (getAirSupply() <= -20) {
			setAirSupply(0);
			hurt(damageSources().drown(), 2.0F);
		}
	}

	/** Wear of worn armour from a hit it absorbs; only players' armour wears. */
	protected void hurtArmor(DamageSource source, float damage) {
	}

	/** Each damageable piece in the slots loses a quarter of the damage, at least 1; ArmorHurtEvent may change each slot's wear or cancel. */
	protected void doHurtEquipment(DamageSource source, float damage, EquipmentSlot... slots) {
		if (damage <= 0.0F)
			return;
		Map<EquipmentSlot, ArmorHurtEvent.ArmorEntry> armor = new EnumMap<>(EquipmentSlot.class);
		for (EquipmentSlot slot : slots)
			if (getItemBySlot(slot).isDamageableItem())
				armor.put(slot, new ArmorHurtEvent.ArmorEntry(getItemBySlot(slot), (int) Math.max(1.0F, damage / 4.0F)));
		if (armor.isEmpty() || NeoForge.EVENT_BUS.post(new ArmorHurtEvent(armor, this)).isCanceled())
			return;
		armor.forEach((slot, entry) -> entry.armorItemStack.hurtAndBreak((int) entry.newDamage, this, slot));
	}
}
