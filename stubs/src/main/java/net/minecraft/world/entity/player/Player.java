// Stand-in for the host: a player, with inventory, abilities and item cooldowns.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;

public abstract class Player extends LivingEntity {
	private final Inventory inventory = new Inventory(this);
	private final Abilities abilities = new Abilities();
	private final ItemCooldowns cooldowns = new ItemCooldowns();
	private final GameProfile gameProfile;
	private GameType gameType = GameType.SURVIVAL;
	public int experienceLevel;
	public int totalExperience;

	protected Player(Level level, GameProfile gameProfile) {
		super(EntityType.PLAYER, level);
		this.gameProfile = gameProfile;
		setUUID(gameProfile.id());
	}

	public GameProfile getGameProfile() {
		return gameProfile;
	}

	@Override
	public Component getName() {
		return Component.literal(gameProfile.name());
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Abilities getAbilities() {
		return abilities;
	}

	public ItemCooldowns getCooldowns() {
		return cooldowns;
	}

	public GameType gameMode() {
		return gameType;
	}

	public boolean setGameMode(GameType type) {
		gameType = type;
		abilities.instabuild = type == GameType.CREATIVE;
		abilities.invulnerable = type == GameType.CREATIVE || type == GameType.SPECTATOR;
		abilities.mayfly = abilities.invulnerable;
		return true;
	}

	public boolean isCreative() {
		return gameType == GameType.CREATIVE;
	}

	@Override
	public boolean isSpectator() {
		return gameType == GameType.SPECTATOR;
	}

	@Override
	public boolean isInvulnerableToBase(DamageSource source) {
		return super.isInvulnerableToBase(source) || abilities.invulnerable && !source.is(net.minecraft.world.damagesource.DamageTypes.FELL_OUT_OF_WORLD);
	}

	@Override
	public ItemStack getItemBySlot(EquipmentSlot slot) {
		return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot);
	}

	@Override
	public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
		if (slot == EquipmentSlot.MAINHAND) {
			inventory.setItem(inventory.getSelectedSlot(), stack);
			detectEquipmentUpdates();
		} else {
			super.setItemSlot(slot, stack);
		}
	}

	/** Puts the stack in the inventory; false when it did not all fit. */
	public boolean addItem(ItemStack stack) {
		return inventory.add(stack);
	}

	/** Throws the stack from the player's eyes as an item entity. */
	public ItemEntity drop(ItemStack stack, boolean includeThrowerName) {
		if (stack.isEmpty())
			return null;
		ItemEntity item = new ItemEntity(level(), getX(), getEyeY() - 0.3, getZ(), stack.copy());
		item.setPickUpDelay(40);
		if (includeThrowerName)
			item.setThrower(this);
		item.setDeltaMovement(getLookAngle().scale(0.3));
		level().addFreshEntity(item);
		return item;
	}

	public void startFallFlying() {
		setFallFlying(true);
	}

	public void stopFallFlying() {
		setFallFlying(false);
	}

	public void sendSystemMessage(Component message) {
	}

	public void displayClientMessage(Component message, boolean actionBar) {
	}

	@Override
	public void tick() {
		cooldowns.tick();
		super.tick();
	}

	@Override
	protected void hurtArmor(DamageSource source, float damage) {
		doHurtEquipment(source, damage, EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD);
	}

	/** Starts gliding when the player is not gliding yet, can glide and is out of water. */
	public boolean tryToStartFallFlying() {
		if (isFallFlying() || !canGlide() || isInWater())
			return false;
		startFallFlying();
		return true;
	}

	/**
	 * How fast the player breaks the block: bare-hand speed 1 (the stand-in has no tools), times the submerged mining speed (a fifth)
	 * with the eyes under water and a fifth again off the ground; PlayerEvent.BreakSpeed may change it, and a cancelled one gives -1.
	 */
	public float getDestroySpeed(BlockState state) {
		float speed = 1.0F;
		if (isUnderWater())
			speed *= (float) getAttributeValue(Attributes.SUBMERGED_MINING_SPEED);
		if (!onGround())
			speed /= 5.0F;
		PlayerEvent.BreakSpeed event = NeoForge.EVENT_BUS.post(new PlayerEvent.BreakSpeed(this, state, speed));
		return event.isCanceled() ? -1.0F : event.getNewSpeed();
	}

	/** A melee hit: AttackEntityEvent (cancel to stop it), then the target takes the player's attack damage. */
	public void attack(Entity target) {
		if (NeoForge.EVENT_BUS.post(new AttackEntityEvent(this, target)).isCanceled())
			return;
		if (level() instanceof ServerLevel level)
			target.hurtServer(level, damageSources().playerAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
	}

	/** A right-click on an entity, aimed at the middle of its box: EntityInteractSpecific answers when cancelled, else nothing happens. */
	public InteractionResult interactOn(Entity entity, InteractionHand hand) {
		Vec3 localPos = entity.getBoundingBox().getCenter().subtract(entity.position());
		PlayerInteractEvent.EntityInteractSpecific event = NeoForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteractSpecific(this, hand, entity, localPos));
		return event.isCanceled() ? event.getCancellationResult() : InteractionResult.PASS;
	}
}
