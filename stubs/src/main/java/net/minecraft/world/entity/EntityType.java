// Stand-in for the host: a kind of entity: how to make one, its size and its base attributes.
package net.minecraft.world.entity;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Endermite;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.entity.projectile.hurtingprojectile.DragonFireball;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrownEnderpearl;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
	public static final EntityType<Player> PLAYER = register("player", null, 0.6F, 1.8F, Map.of(Attributes.ATTACK_DAMAGE, 1.0, Attributes.MOVEMENT_SPEED, 0.1));
	public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, 0.25F, 0.25F, Map.of());
	public static final EntityType<EnderMan> ENDERMAN = register("enderman", EnderMan::new, 0.6F, 2.9F,
			Map.of(Attributes.MAX_HEALTH, 40.0, Attributes.MOVEMENT_SPEED, 0.3, Attributes.ATTACK_DAMAGE, 7.0, Attributes.FOLLOW_RANGE, 64.0));
	public static final EntityType<Endermite> ENDERMITE = register("endermite", Endermite::new, 0.4F, 0.3F,
			Map.of(Attributes.MAX_HEALTH, 8.0, Attributes.MOVEMENT_SPEED, 0.25, Attributes.ATTACK_DAMAGE, 2.0));
	public static final EntityType<Zombie> ZOMBIE = register("zombie", Zombie::new, 0.6F, 1.95F,
			Map.of(Attributes.MAX_HEALTH, 20.0, Attributes.MOVEMENT_SPEED, 0.23, Attributes.ATTACK_DAMAGE, 3.0, Attributes.ARMOR, 2.0));
	public static final EntityType<EnderDragon> ENDER_DRAGON = register("ender_dragon", EnderDragon::new, 16.0F, 8.0F, Map.of(Attributes.MAX_HEALTH, 200.0));
	public static final EntityType<EndCrystal> END_CRYSTAL = register("end_crystal", EndCrystal::new, 2.0F, 2.0F, Map.of());
	public static final EntityType<ArmorStand> ARMOR_STAND = register("armor_stand", ArmorStand::new, 0.5F, 1.975F, Map.of());
	public static final EntityType<Display.TextDisplay> TEXT_DISPLAY = register("text_display", Display.TextDisplay::new, 0.0F, 0.0F, Map.of());
	public static final EntityType<LightningBolt> LIGHTNING_BOLT = register("lightning_bolt", LightningBolt::new, 0.0F, 0.0F, Map.of());
	public static final EntityType<AreaEffectCloud> AREA_EFFECT_CLOUD = register("area_effect_cloud", AreaEffectCloud::new, 6.0F, 0.5F, Map.of());
	public static final EntityType<Arrow> ARROW = register("arrow", Arrow::new, 0.5F, 0.5F, Map.of());
	public static final EntityType<DragonFireball> DRAGON_FIREBALL = register("dragon_fireball", DragonFireball::new, 1.0F, 1.0F, Map.of());
	public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, 0.5F, 0.5F, Map.of());
	public static final EntityType<ThrownEnderpearl> ENDER_PEARL = register("ender_pearl", ThrownEnderpearl::new, 0.25F, 0.25F, Map.of());

	private final EntityFactory<T> factory;
	private final float width;
	private final float height;
	/**
	 * Base attributes sit on the type here; the game keeps them in a separate default attribute
	 * table.
	 */
	private final Map<Holder<Attribute>, Double> baseAttributes;
	private final String descriptionId;

	private EntityType(EntityFactory<T> factory, float width, float height, Map<Holder<Attribute>, Double> baseAttributes, String descriptionId) {
		this.factory = factory;
		this.width = width;
		this.height = height;
		this.baseAttributes = baseAttributes;
		this.descriptionId = descriptionId;
	}

	private static <T extends Entity> EntityType<T> register(String name, EntityFactory<T> factory, float width, float height, Map<Holder<Attribute>, Double> attributes) {
		EntityType<T> type = new EntityType<>(factory, width, height, attributes, "entity.minecraft." + name);
		BuiltInRegistries.ENTITY_TYPE.register(Identifier.withDefaultNamespace(name), type);
		// Gives the type a title-case name from its id; the game reads names from language files.
		Language.getInstance().put(type.descriptionId, Language.titleCase(name));
		return type;
	}

	public T create(Level level, EntitySpawnReason reason) {
		return factory == null ? null : factory.create(this, level);
	}

	/** Creates the entity standing centred on the block (configured by the consumer if any); the two flags are the game's placement offsets. */
	public T create(ServerLevel level, java.util.function.Consumer<T> configure, BlockPos pos, EntitySpawnReason reason, boolean alignToTop, boolean invertY) {
		// alignToTop and invertY are ignored: the entity stands on the block's bottom, and mobs
		// get no spawn finalising, unlike the game.
		T entity = create(level, reason);
		if (entity == null)
			return null;
		entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
		if (configure != null)
			configure.accept(entity);
		return entity;
	}

	/** Creates the entity on the block, centred, and adds it to the level. */
	public T spawn(ServerLevel level, BlockPos pos, EntitySpawnReason reason) {
		T entity = create(level, reason);
		if (entity == null)
			return null;
		entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, level.getRandom().nextFloat() * 360.0F, 0.0F);
		return level.addFreshEntity(entity) ? entity : null;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public Map<Holder<Attribute>, Double> getBaseAttributes() {
		return baseAttributes;
	}

	public String getDescriptionId() {
		return descriptionId;
	}

	public Component getDescription() {
		return Component.translatable(descriptionId);
	}

	@Override
	public String toString() {
		return descriptionId;
	}

	@FunctionalInterface
	public interface EntityFactory<T extends Entity> {
		T create(EntityType<T> type, Level level);
	}
}
